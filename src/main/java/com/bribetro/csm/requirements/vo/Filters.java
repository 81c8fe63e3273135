/*
 * Gson model wrapping the "sourceList" object as a SourceList.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Filters {

    @SerializedName("sourceList")
    public SourceList sourceList;

}
