/*
 * Static getters and setters over BasicPrefrence that hold the blocker state (message, flag,
 * minimum and newest versions, optional-upgrade counter and time) plus a few boolean user flags.
 * Most take the preference key from the caller, so the key strings used in PullBlockerHelper must
 * match between each setter and its getter.
 */
package com.bribetro.settings;

import android.content.Context;

import com.bribetro.recruiterapp.preferencehelper.BasicPrefrence;

public class SettingsPreference extends BasicPrefrence {

    public static void setMessage(String boxName, String message, Context context) {
        putString(context,boxName,message);
    }

    public static void setMinVersion(String boxName, Integer minVersion, Context context) {
        putInt(context,boxName, minVersion);
    }


    public static String getBlockerMessage(String boxName,Context context) {
        return getString(context,boxName);
    }


    public static void setBlockerFlag(String boxName, int val, Context context) {
        putInt(context, boxName, val);
    }


    public static int getBlockerFlag(String boxName, Context context) {
        return getInt(context,boxName);
    }



    /**
     * Takes no key and always reads "max_version", where PullBlockerHelper.takeAction stores the
     * minimum version.
     */
    public static int getMinVersion(Context context) {
        return getInt(context,"max_version");
    }


    public static void setNewVersion(String boxName, int val, Context context) {
        putInt(context,boxName,val);
    }


    public static int getNewVersion(String boxName,Context context) {
        return getInt(context,boxName);
    }


    public static int getOptionalUpgradeVal(String boxName, Context context) {
        return getInt(context,boxName);
    }

    public static void setOptionalUpgradeVal(String boxName, int val, Context context) {
        putInt(context,boxName,val);
    }


    public static long getOptionalUpgradeTime(String boxName,Context context) {
        return getLong(context,boxName);
    }


    public static void setOptionalUpgradeTime(String boxName, long val, Context context) {
        putLong(context,boxName,val);
    }

    public static boolean isFirstTimeUser(Context con) {
        // Read directly from the shared preferences so the default is explicit: true here, so a
        // user with no stored value counts as first-time.
        return getSharedPrefernce(con).getBoolean("first_time_user", true);
    }

    public static void setIsFirstTimeUser(Context con, Boolean ishide) {
        putBoolean(con, "first_time_user", ishide);
    }

    public static boolean isUserReset(Context con) {
        // Defaults to false when never set, as does sub_user_tab_changed below.
        return getSharedPrefernce(con).getBoolean("reset_sub_user", false);
    }

    public static void setIsUserReset(Context con, Boolean ishide) {
        putBoolean(con, "reset_sub_user", ishide);
    }


    public static boolean isSubUSerTabChanged(Context con) {
        return getSharedPrefernce(con).getBoolean("sub_user_tab_changed", false);
    }


    public static void setSubUSerTabChanged(Context con, Boolean ishide) {
        putBoolean(con, "sub_user_tab_changed", ishide);
    }


}
