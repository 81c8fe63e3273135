/*
 * Measures elapsed time per named category and writes it to the Android log. logTiming subtracts
 * the category's start time if startTimes holds one, or else the time of the previous logTiming
 * call, and converts milliseconds to seconds. It appends the load time only when a previous call
 * exists and useStartTime is true, and each call becomes the new reference point. A static block
 * also attaches a file handler to a java.util.logging logger in the app's external files
 * directory.
 */
package com.bribetro.recruiterapp.timing;

import android.util.Log;

import com.bribetro.recruiterapp.AppController;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class TimingLogger {

    private static String viewCategoryLabel = "View Category:";
    private static String loadTimeLabel = "Load Time:";
    /**
     * 0 until the first logTiming call; logTiming checks this to skip the load time on that first
     * call.
     */
    private static long lastTimestamp;
    private static HashMap<String, Long> startTimes = new HashMap<String, Long>();
    private static final Logger logger = Logger.getLogger("recruiter_timing_logger");
    
    static {
        // Runs once when the class loads and needs AppController.getAppContext() to be available
        // then; an IOException from creating the file is printed and the class still loads without
        // the handler.
        try {
            File root = AppController.getAppContext().getExternalFilesDir(null);
            File logfile = new File(root, "recruiter_timing_logger");
            // The second argument, true, appends to an existing file instead of truncating it.
            FileHandler fh = new FileHandler(logfile.getAbsolutePath(), true);
            logger.addHandler(fh);
            SimpleFormatter formatter = new SimpleFormatter();
            fh.setFormatter(formatter);
        } catch (IOException e) {
            e.printStackTrace();
        }
   }
        

    public static void logTiming(String category, boolean useStartTime) {
        StringBuilder sb = new StringBuilder();
        long timestamp = System.currentTimeMillis();
        double difference;
        if (startTimes.containsKey(category)) {
            difference = timestamp - startTimes.get(category);
        } else {
            difference = timestamp - lastTimestamp;
        }
        // Example: a reference 1500 ms earlier gives 1.5, logged as "Load Time:1.5s".
        difference /= 1000.0;
        sb.append(viewCategoryLabel).append(category);
        // On the first call lastTimestamp is 0, and this check keeps that call from printing a
        // difference measured from zero.
        if (lastTimestamp != 0 && useStartTime) {
            sb.append("\n").append(loadTimeLabel).append(difference).append("s");
        }
        Log.i("TimerRunning", sb.toString());
        // Updated even when useStartTime is false, so every call resets the reference for the next
        // one.
        lastTimestamp = timestamp;
    }

}
