/*
 * Holds two lists of key/value Sources, one under others and one under sources; either list is
 * null when its key is missing.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SourceList {

    @SerializedName("others")
	public List<Sources> others;
    @SerializedName("sources")
    public List<Sources> sources;
}
