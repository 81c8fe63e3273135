/*
 * Only agentId is read from JSON. searchName and alertPeriod are transient and must be set in
 * code.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaveSearchResult {

    @SerializedName("agentId")
    public String agentId;

    public transient String searchName;
    public transient String alertPeriod;

}
