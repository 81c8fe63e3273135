/*
 * Top-level payload that groups the requirement lists, the source list and the filters, each
 * filled from its own key.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class RequirementsData.
 */
@Keep
public class RequirementsData {

	@Expose
	@SerializedName("requirements")
	public RequirementList requirementList;

	@Expose
	@SerializedName("sourceList")
	public SourceList sourceList;

	@SerializedName("filters")
	public Filters filters;

	public RequirementsData() {
		super();		
	}

}
