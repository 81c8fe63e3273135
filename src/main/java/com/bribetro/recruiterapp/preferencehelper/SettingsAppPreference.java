/*
 * Stores notification settings in the shared preference file: the notification and do-not-disturb
 * toggles, plus start and end times kept as strings. The notification toggle reads true when never
 * saved, through getNotificationBoolean, while the do-not-disturb toggle uses the base getBoolean
 * and reads false. A fresh install therefore has notifications on and do-not-disturb off.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Contains shared preference settings for notifications and do-not-disturb
 */
public class SettingsAppPreference extends BasicPrefrence {

  private static final String NOTIFICATION_START_TIME = "notif_start_time";
  private static final String NOTIFICATION_END_TIME = "notif_end_time";

  private static final String NOTIFICATION_TOGGLE = "notif_toggle";
  private static final String DND_TOGGLE = "dnd_toggle";

  /**
   * Same as BasicPrefrence.getBoolean but with default true, for settings that should start
   * enabled.
   */
  protected static Boolean getNotificationBoolean(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getBoolean(key, true);
  }

  public static boolean getDNDToggle(Context context) {
    return getBoolean(context, DND_TOGGLE);
  }

  public static String getNotificationEndTime(Context context) {
    SharedPreferences prefs = getSharedPrefernce(context);
    // null when no end time was saved; the string holds whatever format the caller stored.
    return prefs.getString(NOTIFICATION_END_TIME, null);
  }

  public static String getNotificationStartTime(Context context) {

    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getString(NOTIFICATION_START_TIME, null);
  }

  public static boolean getNotificationToggle(Context context) {
    return getNotificationBoolean(context, NOTIFICATION_TOGGLE);
  }

  public static void saveDNDToggle(Context context, boolean isSet) {
    putBoolean(context, DND_TOGGLE, isSet);
  }

  public static void saveNotificationEndTime(Context context, String key) {

    // Writes through its own editor rather than putString, with the same effect: one key in one
    // commit.
    SharedPreferences prefs = getSharedPrefernce(context);
    Editor edit = prefs.edit();
    edit.putString(NOTIFICATION_END_TIME, key);
    edit.commit();
  }

  public static void saveNotificationStartTime(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    Editor edit = prefs.edit();
    edit.putString(NOTIFICATION_START_TIME, key);
    edit.commit();
  }

  public static void saveNotificationToggle(Context context, boolean isSet) {
    putBoolean(context, NOTIFICATION_TOGGLE, isSet);
  }

}
