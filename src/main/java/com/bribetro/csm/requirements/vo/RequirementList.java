/*
 * Splits requirements into a bookmarked list and a non-bookmarked list, read from the keys
 * bookmarked and nonBookmarked.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RequirementList.
 */
@Keep
public class RequirementList {

	/**
	 * Both lists start empty, so a missing key gives an empty list, but an explicit JSON null
	 * still sets the field to null.
	 */
	@Expose
	@SerializedName("bookmarked")
	public List<Requirement> bookmarkedRequirements=new ArrayList<Requirement>();
	
	@Expose
	@SerializedName("nonBookmarked")
	public List<Requirement> requirements=new ArrayList<Requirement>();

}
