/*
 * Gson model of requirement-list refinement: refine text, a createdByMe flag, keywords, and sort
 * field and order. Boxed types stay null when unset.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class RefineRequirements {

    @Expose
    @SerializedName("refine")
    public String refine;

    @Expose
    @SerializedName("createdByMe")
    public Boolean createdByMe;

    @SerializedName("keywords")
    public String keywords;

    @Expose
    @SerializedName("sortBy")
    public Integer sortBy;

    @Expose
    @SerializedName("sortOrder")
    public Integer sortOrder;

}
