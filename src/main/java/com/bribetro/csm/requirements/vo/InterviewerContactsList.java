/*
 * Gson model of one interviewer contact, mapping JSON id, name and email onto the
 * interviewer-prefixed fields.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InterviewerContactsList {

    @SerializedName("id")
    public String interviewerId;

    @SerializedName("name")
    public String interviewerName;

    @SerializedName("email")
    public String interviewerEmail;

}
