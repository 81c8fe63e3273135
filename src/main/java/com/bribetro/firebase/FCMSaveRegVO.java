/*
 * Holds the deviceId that Gson reads from the device registration reply.
 */
package com.bribetro.firebase;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FCMSaveRegVO {
    @SerializedName("deviceId")
    public String deviceId;
}
