/*
 * Gson model of one phone entry, with the same isPrimary and number mapping as Phone.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PhoneNumberList {

    @SerializedName("isPrimary")
    public boolean isPrimary;

    @SerializedName("number")
    public String number;
}
