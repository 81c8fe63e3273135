/*
 * Gson model of one phone number string with a flag marking the primary one.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Phone {

    @SerializedName("isPrimary")
    public boolean isPrimary;

    @SerializedName("number")
    public String number;

}
