/*
 * Holds search results as one flat requirements list, with no bookmarked split; the list starts
 * empty when the key is missing.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RequirementsSearchData.
 */
@Keep
public class RequirementsSearchData {

	@Expose
	@SerializedName("requirements")
	public List<Requirement> requirements=new ArrayList<Requirement>();;	
		
}
