/*
 * Experience length split into months and years, both kept as strings.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class Experince {
	
	@SerializedName("months")
	public String month;
	
	@SerializedName("years")
	public String year;

}
