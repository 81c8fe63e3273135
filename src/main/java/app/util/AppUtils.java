package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import pelbedex.log.PelbedexLog;
import pelbedex.model.ErrorReport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Hold miscellaneous method-only utility functions
 *
 */
public class AppUtils {

    /**
     * Strip leading and trailing whitespace from a string.  Returns
     * an empty string if {@code str} is null or empty.
     *
     * @param str the string to trim
     * @return the trimmed {@code str}, or "" if {@code str} is null or empty
     */
    public static String trimToEmpty(String str) {
        if(str == null || str.length() == 0) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * Returns the text after the last '.', e.g. "app.util.Foo" gives "Foo". Empty tokens are
     * skipped, so "a..b." gives "b". An empty string, or one made only of dots, gives
     * "unknown_tag".
     */
    private static String lastSegment(String s) {
        String lastSegment = "unknown_tag";
        if(!s.isEmpty()) {
            StringTokenizer st = new StringTokenizer(s, ".");
            int segmentCount = st.countTokens();

            // If there is only one segment, then just return it as the last segment.
            if(segmentCount != 1) {
                // Skips every token but the last.
                for (int i = 0; i < segmentCount - 1; i++) {
                    if (st.hasMoreTokens()) {
                        st.nextToken();
                    }
                }
            }

            if(st.hasMoreTokens()) {
                lastSegment = st.nextToken();
            }
        }

        return lastSegment;
    }

    /**
     * Builds an {@link ErrorReport} object by sequencing the existing pieces of information
     *
     * @param t a throwable/error instance
     * @param tag the name of the tag that spawned the error
     * @return an {@link ErrorReport} object containing all the information about the app error
     */
    public static ErrorReport buildErrorReport(Throwable t, String tag) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        ErrorReport errorReport = new ErrorReport();
        // Trimming here means lastSegment never gets null. A null or blank tag becomes "" and
        // yields tagName "unknown_tag".
        tag = trimToEmpty(tag);

        errorReport.tagName = lastSegment(tag);

        errorReport.version = "1";

        //timestamp
        errorReport.timestamp = System.currentTimeMillis() / 1000;

        //crash category
        errorReport.type = (t == null) ? "unknown_type" : t.getClass().getName();

        //crash description
        errorReport.message = t.getMessage();

        errorReport.additionalInfo = "0";

        // Keeps the full trimmed tag, while tagName holds only its last segment.
        errorReport.tag = tag;

        errorReport.status = 0;

        errorReport.stackTrace = sw.toString();

        PelbedexLog.logInfo(sw.toString());

        return errorReport;
    }

    /**
     * FLAG_NO_CREATE returns null only when no matching PendingIntent exists, so the alarm is
     * scheduled once. Later calls with another minInterval leave the existing schedule unchanged.
     * The first run fires immediately, and minInterval is in milliseconds.
     */
    public static void scheduleRepeatingService(Context context, Class<? extends Service> cls, long minInterval) {
        Intent i = new Intent(context, cls);
        PendingIntent pendingIntent = getPendingService(context, 0, i, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            pendingIntent = getPendingService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), minInterval, pendingIntent);
        }
    }

    public static boolean isAndroidOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * On Oreo and later the service is started as a foreground service, so it must call
     * startForeground promptly.
     */
    public static PendingIntent getPendingService(Context context, int requestCode, Intent intent, int flags) {
        if (isAndroidOreoOrLater()) {
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        } else {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }

    /**
     * Only HTTP 202 and 204 count as accepted, so 200 returns false.
     */
    public static boolean isAcceptedStatus(int errorCode) {
        return (errorCode == 202 || errorCode == 204);
    }
}
