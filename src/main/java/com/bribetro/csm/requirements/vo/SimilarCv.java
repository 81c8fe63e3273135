/*
 * Holds the count and uniqueId read from the similarCvs object of an inbox row.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimilarCv {

    @SerializedName("count")
    public int count;
    @SerializedName("uniqueId")
    public String uniqueId;
}
