package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

/**
 * The Class RequirementsData.
 */
@Keep
public class RequirementsData {

	/**
	 * Both fields start null; check them before reading the nested lists.
	 */
	@a_2
	@c_2("requirements")
	public RequirementList requirementList;

	@a_2
	@c_2("sourceList")
	public SourceList sourceList;

	@c_2("filters")
	public Filters filters;

	public RequirementsData() {
		super();		
	}

}
