/*
 * Gson model of one IT skill entry; its experience is split into whole years and months, each 0
 * when its key is absent.
 */
package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ItSkills {
	
	@SerializedName("experienceMonths")
	public int experienceMonths;
	
	@SerializedName("experienceYears")
	public int experienceYears;
	
	@SerializedName("label")
	public String label;
	
	@SerializedName("lastUsed")
	public String lastUsed;
	
	@SerializedName("version")
	public String version;
}
