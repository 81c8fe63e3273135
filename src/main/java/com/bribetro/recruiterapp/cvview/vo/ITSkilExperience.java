package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class ITSkilExperience {
	
	/**
	 * Primitive ints, so a missing value reads 0, not null.
	 */
	@c_2("months")
	public int month;
	
	@c_2("years")
	public int year;
}
