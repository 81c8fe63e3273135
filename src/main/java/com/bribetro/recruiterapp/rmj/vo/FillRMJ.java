/*
 * Gson-mapped, serializable data for a filled mail template: subject, body, signature, sender
 * address, template name, and a nested job summary read from the key JobSummary; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FillRMJ implements Serializable {

    @SerializedName("subject")
    public String subject;

    @SerializedName("message")
    public String message;

    @SerializedName("signature")
    public String signature;

    @SerializedName("fromEmail")
    public String fromEmail;

    @SerializedName("templateName")
    public String templateName;

    @SerializedName("JobSummary")
    public RMJJobSummary rmjJobSummary;
}
