/*
 * Static helpers that store and read one boolean per caller-given key through BasicPrefrence;
 * LOCATION_DD is one such key name.
 */
package com.bribetro.settings;

import android.content.Context;

import com.bribetro.recruiterapp.preferencehelper.BasicPrefrence;

public class DDPreference extends BasicPrefrence {

    public static final String LOCATION_DD = "LOCATION_DD";

    public static void setLocationDDUpdated(String boxName, boolean val, Context context) {
        putBoolean(context,boxName,val);
    }

    public static boolean hasLocationDDUpdated(String boxName, Context context) {
        return getBoolean(context, boxName);
    }


}
