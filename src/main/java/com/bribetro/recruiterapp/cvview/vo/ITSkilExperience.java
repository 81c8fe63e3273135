/*
 * Months and years as ints, so missing keys read as 0.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class ITSkilExperience {
	
	@SerializedName("months")
	public int month;
	
	@SerializedName("years")
	public int year;
}
