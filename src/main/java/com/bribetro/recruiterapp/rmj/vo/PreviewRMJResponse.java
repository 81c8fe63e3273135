/*
 * Gson-mapped result of a preview request: the rendered subject and body, a reference key, and a
 * count of candidates that passed the filter.
 */
package com.bribetro.recruiterapp.rmj.vo;

import com.google.gson.annotations.SerializedName;

public class PreviewRMJResponse {

    @SerializedName("mailSubject")
    public String mailSubject;

    @SerializedName("mailBody")
    public String mailBody;

    @SerializedName("referenceKey")
    public String referenceKey;

    @SerializedName("filterCount")
    public int filterCount;
}
