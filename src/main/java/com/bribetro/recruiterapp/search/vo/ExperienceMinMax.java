/*
 * Pairs two Experince values, read from the JSON keys "min" and "max", as an experience range.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.cvview.vo.Experince;

@Keep
public class ExperienceMinMax {
    @SerializedName("min")
    public Experince minExp;
    @SerializedName("max")
    public Experince maxExp;
}
