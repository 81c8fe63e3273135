/*
 * Groups the result's ppg, pg and ug education entries; each SRPEdu stays null when absent.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SRPEducation {
    @SerializedName("ppg")
    public SRPEdu ppg;
    @SerializedName("pg")
    public SRPEdu pg;
    @SerializedName("ug")
    public SRPEdu ug;

}
