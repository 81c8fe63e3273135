/*
 * Pairs a saved search's agentId with an alert period string, mapped from "agentId" and "period".
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SetAlert {
    @SerializedName("agentId")
    public String agentId;
    @SerializedName("period")
    public String period;
}
