/*
 * Gson model of a requirement inbox response: rating facets, total application count, the
 * application entries and the requirement info.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RequirementInboxData {

    @SerializedName("facets")
    public Facets facets;

    /**
     * Primitive int, so a missing count reads as 0.
     */
    @SerializedName("totalApplications")
    public int totalApplications;

    @SerializedName("applications")
    public List<RequirementInboxList> requirementInboxLists;

    @SerializedName("requirementInfo")
    public RequirementInfo requirementInfo;


}
