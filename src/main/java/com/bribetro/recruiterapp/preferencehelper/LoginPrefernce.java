/*
 * Holds login session state in the shared preference file: auth and refresh tokens, an id, several
 * running and logged-in flags, and two timestamps set to the current time. Job seeker phone and CV
 * id are one-shot values: their getters return the stored value and then overwrite it with null,
 * so a second read returns null until a setter stores a new one. Boolean flags read false and
 * timestamps read 0 until set.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.content.Context;
import android.content.SharedPreferences;

public final class LoginPrefernce extends BasicPrefrence {
  private static final String IS_IN_SESSION_RUNNING = "isInSessionRunning";
  private static final String AUTH_TOKEN = "TOKEN";
  private static final String REFRESH_TOKEN = "REFRESH_TOKEN";
  private static final String LAST_UPDATED_AT_EXPIRED = "lastUpdatedAtExpired";
  private static final String LAST_RESET_ERROR = "last_recent_error";
  private static final String IS_LOGOUT_RESDEX = "isLogoutResdex";
  private static final String JOB_SEEKER_PHONE = "phone_no";
  private static final String JOB_SEEKER_CV_ID = "cv_id";
  private static final String IS_AT_RUNNING = "at_runnning";
  private static final String USER_LOGGED_IN = "is_user_login";
  private static final String OD_UR_ID = "odUrId";

  public static final String getAuthToken(Context context) {
    return getString(context, AUTH_TOKEN);
  }

  public static String getJobSeekerCVID(Context ctx) {
    String cvId = getString(ctx, JOB_SEEKER_CV_ID);
    // Clearing after the read makes the value consumable once; calling this only to peek loses it.
    putString(ctx, JOB_SEEKER_CV_ID, null);
    return cvId;
  }

  public static String getJobSeekerPhone(Context ctx) {
    String phone = getString(ctx, JOB_SEEKER_PHONE);
    // Same read-then-clear as the CV id.
    putString(ctx, JOB_SEEKER_PHONE, null);
    return phone;
  }

  /**
   * Wall-clock milliseconds from setLastUpdatedAtExpired, or 0 if it was never called.
   */
  public static final long getLastUpdatedAtExpired(Context context) {
    return getLong(context, LAST_UPDATED_AT_EXPIRED);
  }

  public static long getLastUpdatedResetError(Context ctx) {
    return getLong(ctx, LAST_RESET_ERROR);
  }

  public static final String getOdUrId(Context context) {

    return getString(context, OD_UR_ID);
  }

  public static final String getRefreshToken(Context context) {
    return getString(context, REFRESH_TOKEN);
  }

  public static boolean isATRunning(Context ctx) {
    return getBoolean(ctx, IS_AT_RUNNING);
  }

  public static boolean isInSessionRunning(Context ctx) {
    return getBoolean(ctx, IS_IN_SESSION_RUNNING);
  }

  public static final boolean isLogoutResdex(Context context) {
    // Reads the base file directly, with the same result as getBoolean and its default false.
    SharedPreferences prefs = getSharedPrefernce(context);
    return prefs.getBoolean(IS_LOGOUT_RESDEX, false);
  }

  public static boolean isUserLoggedIn(Context mContext) {
    return getBoolean(mContext, USER_LOGGED_IN);
  }

  public static void setATRunning(Context context, boolean status) {
    putBoolean(context, IS_AT_RUNNING, status);
  }

  public static final void setAuthToken(Context context, String value) {
    putString(context, AUTH_TOKEN, value);
  }

  public static void setIsInSessionRunning(Context context, boolean value) {
    putBoolean(context, IS_IN_SESSION_RUNNING, value);
  }

  public static void setJobSeekerCVID(Context ctx, String id) {
    putString(ctx, JOB_SEEKER_CV_ID, id);
  }

  public static void setJobSeekerPhone(Context ctx, String phone) {
    putString(ctx, JOB_SEEKER_PHONE, phone);
  }

  public static void setLastReset(Context context) {
    // Stores wall-clock milliseconds; getLastUpdatedResetError returns 0 until this is first
    // called.
    putLong(context, LAST_RESET_ERROR, System.currentTimeMillis());
  }

  public static final void setLastUpdatedAtExpired(Context context) {
    putLong(context, LAST_UPDATED_AT_EXPIRED, System.currentTimeMillis());
  }

  public static final void setLogoutResdex(Context context, boolean value) {
    putBoolean(context, IS_LOGOUT_RESDEX, value);
  }

  public static final void setOdUrId(Context context, String value) {
    putString(context, OD_UR_ID, value);
  }

  public static final void setRefreshToken(Context context, String value) {
    putString(context, REFRESH_TOKEN, value);
  }

  public static void setUserLoggedIn(Context ctx) {
    // Only ever stores true; this class has no setter for false, and BasicPrefrence.clearAll on
    // the shared file removes the key.
    putBoolean(ctx, USER_LOGGED_IN, true);
  }

}
