/*
 * Stores the time of the last carousel update as a long in the shared preference file, and returns
 * 0 if it was never saved.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.content.Context;

/**
 * Contains all shared preference settings for FCM
 */
public class FCMPreference extends BasicPrefrence {

  private static final String LAST_CAROUSEL_UPDATED_ON = "last_carousel_update_on";

  public static long getLastUpdatedOn(Context ctx) {
    return getLong(ctx, LAST_CAROUSEL_UPDATED_ON);
  }

  public static void saveLastCarouselUpdatedOn(Context context, long time) {
    putLong(context, LAST_CAROUSEL_UPDATED_ON, time);
  }

}
