/*
 * Holds a CV as text under textCV, with its format label in cvFormat.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CVInformation {
	
	@SerializedName("cvFormat")
	public String cvFormat;
	
	@SerializedName("textCV")
	public String textCV;
	
}
