/*
 * Gates error logging behind a static switch that starts off, so nothing is logged until
 * setEnabled(true).
 */
package app.notify;

import android.util.Log;

public class Logger {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
