package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

/**
 * The Class RequirementSourceList.
 */
@Keep
public class RequirementSourceList {

	/**
	 * Instantiates a new source list.
	 */
	public RequirementSourceList() {
	}

}
