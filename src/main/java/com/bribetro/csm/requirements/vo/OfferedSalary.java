/*
 * Gson model of an offered salary as a currency string plus integer lacs and thousands parts.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OfferedSalary {

    @SerializedName("currency")
    public String currency;

    @SerializedName("lacs")
    public int lacs;

    @SerializedName("thousands")
    public int thousands;

}
