/*
 * Records which in-app hints have been shown, in a private file named "Settings_Preference" rather
 * than the one BasicPrefrence uses. It repeats BasicPrefrence's helpers over that file instead of
 * extending it. Most hints are boolean flags that read false until their setter stores true. The
 * online hint is a counter that setOnlineHint increments and getOnlineHintShown treats as shown
 * from its third increment on.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bribetro.recruiterapp.AppController;

public class HintAppPreference {
  private static final String DRAWER_ADD_HINT = "DRAWER_ADD_HINT";
  private static final String BOOKMARK_HINT = "BOOKMARK_HINT";
  private static final String DRAWER_HINT = "DRAWER_HINT";
  private static final String REQUIREMENT_INBOX_HINT = "REQUIREMENT_INBOX_HINT";
  private static final String ONLINE_HINT = "ONLINE_HINT";

  /**
   * Clears every key in the Settings_Preference file, not the file BasicPrefrence.clearAll clears.
   */
  public static void clearAll(Context context) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.clear();
    prefernceEditor.commit();
  }

  public static Boolean getBookmarkHint(Context context) {
    return getBoolean(context, BOOKMARK_HINT);
  }

  protected static Boolean getBoolean(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getBoolean(key, false);
  }

  public static Boolean getDrawerAddHint(Context context) {
    return getBoolean(context, DRAWER_ADD_HINT);
  }

  public static boolean getDrawerHint(Context context) {
    return getBoolean(context, DRAWER_HINT);
  }

  protected static int getInt(Context context, String key) {

    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getInt(key, 0);
  }

  protected static Long getLong(Context context, String key) {

    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getLong(key, 0);
  }

  public static boolean getOnlineHintShown(Context ctx) {
    // Example: after three calls to setOnlineHint the count is 3 and this returns true; with zero,
    // one or two calls it returns false.
    return getInt(ctx, ONLINE_HINT) >= 3;
  }

  protected static Editor getPrefernceEditor(Context context) {
    return getSharedPrefernce(context).edit();
  }

  public static Boolean getRequirementInboxHint(Context context) {
    return getBoolean(context, REQUIREMENT_INBOX_HINT);
  }

  protected static SharedPreferences getSharedPrefernce(Context context) {
    // A null context still reaches the same file through the application context.
    if (context == null) {
      context = AppController.getAppContext();
    }
    return context.getSharedPreferences("Settings_Preference", Activity.MODE_PRIVATE);

  }

  protected static String getString(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getString(key, null);
  }

  protected static void putBoolean(Context context, String key, Boolean value) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.putBoolean(key, value);
    prefernceEditor.commit();
  }

  protected static void putInt(Context context, String key, int value) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.putInt(key, value);
    prefernceEditor.commit();

  }

  protected static void putLong(Context context, String key, Long value) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.putLong(key, value);
    prefernceEditor.commit();
  }

  protected static void putString(Context context, String key, String value) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.putString(key, value);
    prefernceEditor.commit();
  }

  public static void setBookmarkHint(Context context) {
    putBoolean(context, BOOKMARK_HINT, true);
  }

  public static void setDrawerAddHint(Context context) {
    putBoolean(context, DRAWER_ADD_HINT, true);
  }

  public static void setDrawerHint(Context context) {
    putBoolean(context, DRAWER_HINT, true);
  }

  /**
   * Stores false for the drawer hint, so getDrawerHint reports it unseen again.
   */
  public static void setDrawerHint1(Context context) {
    putBoolean(context, DRAWER_HINT, false);
  }

  public static void setOnlineHint(Context ctx) {
    // Reads and then writes in two separate steps; a missing key reads as 0, so the first call
    // stores 1.
    int count = getInt(ctx, ONLINE_HINT);
    putInt(ctx, ONLINE_HINT, count + 1);
  }

  public static void setRequirementInboxHint(Context context) {
    putBoolean(context, REQUIREMENT_INBOX_HINT, true);
  }
}
