/*
 * Reads and writes the user's uid in the app's default shared preferences, which are looked up on
 * each call from the Pelbedex application context.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import crash.report.Pelbedex;

public class UserPrefs {

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(Pelbedex.getAppContext());
    }

    public static String getUid() {
        return getPrefs().getString("uid", "");
    }

    public static void setUid(String uid) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("uid", uid);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
