package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RequirementsSearchData.
 */
@Keep
public class RequirementsSearchData {

	/**
	 * Starts as an empty list rather than null until reassigned.
	 */
	@a_2
	@c_2("requirements")
	public List<Requirement> requirements=new ArrayList<Requirement>();;	
		
}
