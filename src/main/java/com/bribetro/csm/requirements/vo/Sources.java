package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * This class is for handling the RequirementSource data.
 */
@Keep
public class Sources {

    /**
     * A String key and value, either of which may be null.
     */
    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;

}
