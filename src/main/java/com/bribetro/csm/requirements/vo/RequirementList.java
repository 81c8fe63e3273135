package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RequirementList.
 */
@Keep
public class RequirementList {

	/**
	 * Both lists start empty, so they are non-null until something assigns null over them.
	 */
	@a_2
	@c_2("bookmarked")
	public List<Requirement> bookmarkedRequirements=new ArrayList<Requirement>();
	
	@a_2
	@c_2("nonBookmarked")
	public List<Requirement> requirements=new ArrayList<Requirement>();

}
