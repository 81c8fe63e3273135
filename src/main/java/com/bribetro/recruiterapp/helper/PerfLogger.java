/*
 * Writes debug-only entries to a file-backed logger. A static initializer attaches a handler for a
 * file in the app's external files directory. log then records either the view category alone or,
 * for API requests after the first call, also the seconds since the previous call and the network
 * kind. lastLogTime is shared by every call, so a load time measures from whatever call came just
 * before, of any kind.
 */
package com.bribetro.recruiterapp.helper;

import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.AppFlags;
import com.bribetro.recruiterapp.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class PerfLogger {

    private static String viewCategoryLabel = "View Category:";
    private static String loadTimeLabel = "Load Time:";
    /**
     * Milliseconds of the previous debug log call; zero until the first call, so the first entry
     * never carries a load time.
     */
    private static long lastLogTime;

    /**
     * Left at the default 0 and compared with AppUtils.getNetworkType() beside cellular's 1; any
     * other value leaves the network label empty.
     */
    private static int wifiType;
    private static int cellularType = 1;
    private static String networkLabel = "Network:";


    private static final Logger logger = Logger.getLogger("myLogger");

    static {
        try {
            // An IOException is only printed, and the logger is still used without the file
            // handler.
            File logFile = new File(AppController.getAppContext().getExternalFilesDir(null), "nrLog.txt");
            FileHandler handler = new FileHandler(logFile.getAbsolutePath(), true);
            logger.addHandler(handler);
            handler.setFormatter(new SimpleFormatter());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void log(String viewCategory, boolean isApiRequest) {
        if (AppFlags.DEBUG) {

            long currentTime = System.currentTimeMillis();
            // Example: a previous call at 1000 ms and a current time of 3500 ms give 2.5 seconds.
            double loadTime = (currentTime - lastLogTime) / 1000D;
            String message;

            if (lastLogTime == 0 || !isApiRequest) {

                message = viewCategoryLabel + viewCategory;
                logger.log(Level.INFO, message);

            } else {

                String networkLabelValue = "";
                int networkType = AppUtils.getNetworkType();

                if(networkType == wifiType){
                    networkLabelValue = "WiFi";
                }

                else if(networkType == cellularType ) {
                    networkLabelValue = "Cellular";
                }

                message = viewCategoryLabel + viewCategory + "\n"
                        + loadTimeLabel + loadTime + "s" + "\n"
                        + networkLabel + networkLabelValue;
                logger.log(Level.INFO, message);
            }

            // Updated on every debug call, including those that log no load time, so the next API
            // entry measures from here.
            lastLogTime = currentTime;

        }
    }

}
