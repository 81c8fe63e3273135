package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

/**
 * Years and months are Strings here but ints in ITSkilExperience under the same annotation
 * strings.
 */
public class Experince {
	
	@c_2("months")
	public String month;
	
	@c_2("years")
	public String year;

}
