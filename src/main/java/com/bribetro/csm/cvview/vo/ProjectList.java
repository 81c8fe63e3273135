/*
 * Gson model of one project entry, used both for a CV's additional projects and inside each
 * work-experience entry.
 */
package com.bribetro.csm.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class ProjectList {
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("client")
	public String client;
	
	@SerializedName("designation")
	public String designation;
	
	@SerializedName("endDate")
	public String endDate;
	
	@SerializedName("projectDetails")
	public String projectDetails;
	
	@SerializedName("skillsUsed")
	public String skillsUsed;
	
	@SerializedName("startDate")
	public String startDate;
	
	/**
	 * The JSON key is matched exactly, so it must stay spelled as it is here.
	 */
	@SerializedName("employementType")
	public String employementType;
	
	@SerializedName("resid")
	public String resid;
	
	@SerializedName("location")
	public String location;
	
	@SerializedName("site")
	public String site;
	
	/**
	 * The team size arrives as a string, like the dates.
	 */
	@SerializedName("teamSize")
	public String teamSize;

}
