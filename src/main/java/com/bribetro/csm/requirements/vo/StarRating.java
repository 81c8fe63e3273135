/*
 * Maps the JSON keys "0" to "5" onto one int count each, because a Java field cannot be named by a
 * digit; a missing key leaves that count at 0.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StarRating {

    @SerializedName("0")
    public int zeroRatingCount;
    @SerializedName("1")
    public int oneRatingCount;
    @SerializedName("2")
    public int twoRatingCount;
    @SerializedName("3")
    public int threeRatingCount;
    @SerializedName("4")
    public int fourRatingCount;
    @SerializedName("5")
    public int fiveRatingCount;
}
