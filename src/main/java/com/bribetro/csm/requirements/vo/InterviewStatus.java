/*
 * Gson model of interview details: interviewers, type, time, venue, stage, duration and remarks.
 * All fields are reference types, so each is null when the JSON omits it.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class InterviewStatus {

    @Expose
    @SerializedName("interviewers")
    public ArrayList<String> interviewers;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Boxed Long, so a missing time reads as null rather than 0.
     */
    @Expose
    @SerializedName("time")
    public Long time;

    @Expose
    @SerializedName("venue")
    public String venue;

    @Expose
    @SerializedName("stage")
    public String stage;

    @Expose
    @SerializedName("duration")
    public String duration;

    @Expose
    @SerializedName("remarks")
    public String remarks;


}
