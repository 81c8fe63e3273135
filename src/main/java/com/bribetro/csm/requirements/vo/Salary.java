package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * This is not the Salary used by RequirementInboxList, which takes the search package's class.
 */
@Keep
public class Salary {
	@c_2("lacs")
	public int lacs;
	@c_2("thousands")
	public int thousands;
	@c_2("currency")
	public String currency;

}
