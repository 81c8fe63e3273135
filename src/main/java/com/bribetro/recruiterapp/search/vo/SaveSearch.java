/*
 * Name, alert period and id of a search to save. JSON "period" maps to alertPeriod and "sid" maps
 * to searchId.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaveSearch {
    @SerializedName("period")
    public String alertPeriod;
    @SerializedName("searchName")
    public String searchName;
    @SerializedName("sid")
    public String searchId;
}
