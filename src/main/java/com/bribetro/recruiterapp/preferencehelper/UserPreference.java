/*
 * Stores the signed-in user's name, ids, company details, chat identity id and the time the app
 * was last marked invisible, all in the shared preference file. saveUsername also hands the name
 * to the Pelbedex crash-report config as its user id when that config exists. saveChatIdentityID
 * takes no context and writes through the application context.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.content.Context;

import crash.report.Pelbedex;
import pelbedex.settings.ReportSettings;

import com.bribetro.recruiterapp.AppController;

public class UserPreference extends BasicPrefrence {

  /**
   * The public keys, unlike the private ones, can be referenced outside this class.
   */
  public static final String USER_NAME = "username";
  private static final String USER_ID = "userid";
  private static final String COMPANY_NAME = "company_name";
  private static final String APP_INVISIBLE_TIME = "APP_INVISIBLE_TIME";
  public static final String COMPANY_ID = "companyId";
  public static final String IDENTITY_ID = "IDENTITY_ID";
  public static final String TOKEN_REFRESH_TIME = "TOKEN_REFRESH_TIME";

  public static String getChatIdentityId(Context context) {
    return getString(context, IDENTITY_ID);
  }

  public static String getCompanyId(Context context) {
    return getString(context, COMPANY_ID);
  }

  public static String getCompanyName(Context context) {
    return getString(context, COMPANY_NAME);
  }

  public static String getUserId(Context context) {
    return getString(context, USER_ID);
  }

  public static long getUserInvisibleTime(Context ctx) {
    return getLong(ctx, APP_INVISIBLE_TIME);
  }

  public static String getUsername(Context context) {
    return getString(context, USER_NAME);
  }

  public static void saveChatIdentityID(String identityId) {
    // The caller supplies no context, so the application context from AppController is used.
    Context context = AppController.getAppContext();
    putString(context, IDENTITY_ID, identityId);
  }

  public static void saveCompanyId(Context context, String companyId) {
    putString(context, COMPANY_ID, companyId);
  }

  public static void saveCompanyName(Context context, String companyName) {
    putString(context, COMPANY_NAME, companyName);
  }

  public static void saveInvisibleTime(Context ctx) {
    // Stores current milliseconds; getUserInvisibleTime returns 0 until this is first called.
    putLong(ctx, APP_INVISIBLE_TIME, System.currentTimeMillis());
  }

  public static void saveUserId(Context context, String userId) {
    putString(context, USER_ID, userId);
  }

  public static void saveUsername(Context context, String username) {
    putString(context, USER_NAME, username);

    ReportSettings sett = Pelbedex.getConfig();
    // Skipped when getConfig returns null; the name is already saved to preferences either way.
    if (sett != null) {
      sett.setUserId(username);
    }
  }
}
