/*
 * Provides static read and write helpers over one private SharedPreferences file named by NR,
 * which the preference classes extending it share as a single store. Each getter returns a fixed
 * default for a missing key: false, 0, 0 or null. Each writer commits on the calling thread. A
 * null context falls back to the application context from AppController.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bribetro.recruiterapp.AppController;

public abstract class BasicPrefrence {
  /**
   * Name of the shared file; every subclass writing through these helpers uses it, so keys across
   * subclasses must not collide.
   */
  private static final String NR = "NaukriRecruiter";

  /**
   * Clears every key in the shared file, which wipes the data of all subclasses at once, such as
   * login tokens and user ids.
   */
  public static void clearAll(Context context) {
    Editor prefernceEditor = getPrefernceEditor(context);
    prefernceEditor.clear();
    // commit() writes to disk on the calling thread and returns when done, so the change is stored
    // before the caller continues.
    prefernceEditor.commit();
  }

  protected static Boolean getBoolean(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getBoolean(key, false);
  }

  protected static int getInt(Context context, String key) {

    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getInt(key, 0);
  }

  protected static Long getLong(Context context, String key) {

    SharedPreferences prefs = getSharedPrefernce(context);
    // A missing key reads as 0, so a stored timestamp appears as 0 until it is first saved.
    return prefs.getLong(key, 0);
  }

  protected static Editor getPrefernceEditor(Context context) {
    return getSharedPrefernce(context).edit();
  }

  protected static SharedPreferences getSharedPrefernce(Context context) {
    // Lets callers pass null and still reach the same file through the application context.
    if (context == null) {
      context = AppController.getAppContext();
    }
    return context.getSharedPreferences(NR, Activity.MODE_PRIVATE);

  }

  protected static String getString(Context context, String key) {
    SharedPreferences prefs = getSharedPrefernce(context);
    // null, not an empty string, when the key was never written.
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
}
