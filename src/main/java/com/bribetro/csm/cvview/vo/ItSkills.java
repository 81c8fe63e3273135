package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Experience is split into whole years plus months. Both are 0 when unset.
 */
@Keep
public class ItSkills {
	
	@c_2("experienceMonths")
	public int experienceMonths;
	
	@c_2("experienceYears")
	public int experienceYears;
	
	@c_2("label")
	public String label;
	
	@c_2("lastUsed")
	public String lastUsed;
	
	@c_2("version")
	public String version;
}
