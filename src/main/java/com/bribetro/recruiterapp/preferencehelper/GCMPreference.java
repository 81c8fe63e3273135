/*
 * Keeps the push registration id and a device id in the shared preference file. The device id is
 * write-once: saveDeviceId stores a value only while none is saved, and getDeviceId falls back to
 * AppUtils.getAndroidId when the stored value is null or empty.
 */
package com.bribetro.recruiterapp.preferencehelper;

import android.content.Context;
import android.text.TextUtils;

import com.bribetro.recruiterapp.util.AppUtils;

public class GCMPreference extends BasicPrefrence {
  private static final String REG_ID = "reg_id";
  public static final String DEVICE_ID = "device_id";

  public static String getDeviceId(Context context) {
    String deviceId = getString(context, DEVICE_ID);
    if (!TextUtils.isEmpty(deviceId))
      return deviceId;
    else
      return AppUtils.getAndroidId(context);
  }

  public static String getRegId(Context context) {
    return getString(context, REG_ID);
  }

  public static void saveDeviceId(Context context, String androidId) {
    // A later call with a different id is ignored once any non-empty id is stored.
    if (TextUtils.isEmpty(getString(context, DEVICE_ID)))
      putString(context, DEVICE_ID, androidId);
  }

  public static void saveRegId(Context context, String regId) {
    putString(context, REG_ID, regId);
  }

}
