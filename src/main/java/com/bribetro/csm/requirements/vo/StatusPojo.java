/*
 * Base body for a status change, extended by UpdateInterviewStatus; action is a boxed Integer, so
 * an unset action stays null and Gson leaves it out of its output by default.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StatusPojo {

    @SerializedName("statusId")
    public String statusId;
    @SerializedName("action")
    public Integer action;
    @SerializedName("isRejected")
    public boolean isRejected;

}
