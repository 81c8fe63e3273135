/*
 * Gson model pairing a "sourceList" object with a "requirements" list of strings; both are null
 * when absent.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class RequirementFilter {

    @SerializedName("sourceList")
    public RequirementSourceList sourceLists;

    @SerializedName("requirements")
    public ArrayList<String> requirements;

}
