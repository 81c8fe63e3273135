/*
 * Holds one requirement's summary for Gson and implements Serializable so an instance can pass
 * through Java serialization.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class RequirementInfo.
 */
@Keep
public class RequirementInfo implements Serializable{


    @Expose
    @SerializedName("createdBy")
    public String createdBy;

    @Expose
    @SerializedName("isBookmarked")
    public boolean isBookmarked;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * Boxed Integer fields stay null when their key is missing, so unboxing them without a check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("additionalSources")
    public Integer additionalSources;

    @Expose
    @SerializedName("updatedOn")
    public Integer updatedOn;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("latestSource")
    public String latestSource;

    @SerializedName("newApplications")
    public int newApplications;

    @SerializedName("totalApplications")
    public int totalApplications;


}
