/*
 * Carries inbox filter values under the exact, case-sensitive JSON keys facet, PROCESSED and
 * RATING.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RequirementInboxParams {

    @SerializedName("facet")
    public String facets;

    @SerializedName("PROCESSED")
    public List<String> processed;

    @SerializedName("RATING")
    public ArrayList<Integer> starRatingIds;

}
