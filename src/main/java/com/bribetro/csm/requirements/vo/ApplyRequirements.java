/*
 * Gson model for a "requirements" array. The list starts empty, so it stays non-null when the key
 * is absent.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class ApplyRequirements {

    @SerializedName("requirements")
    public ArrayList<Requirement> requirements = new ArrayList<Requirement>();
}
