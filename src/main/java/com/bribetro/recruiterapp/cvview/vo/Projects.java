/*
 * Gson binds one project entry, used both in CVData's other projects and inside each work
 * experience; every field, dates and team size included, is a raw String.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Projects {

	@SerializedName("title")
	public String title;
	
	@SerializedName("client")
	public String client;
	
	@SerializedName("site")
	public String site;
	
	@SerializedName("teamSize")
	public String teamSize;
	
	@SerializedName("designation")
	public String designation;
	
	@SerializedName("skillsUsed")
	public String skills;
	
	@SerializedName("role")
	public String role;
	
	@SerializedName("resid")
	public String resid;
	
	@SerializedName("employementType")
	public String empNature;
	
	@SerializedName("startDate")
	public String startDate;
	
	/**
	 * Mapped separately from designation; each reads its own key.
	 */
	@SerializedName("desig")
	public String desig;
	
	/**
	 * Read from projectDetails.
	 */
	@SerializedName("projectDetails")
	public String details;
	
	@SerializedName("location")
	public String location;
	
	@SerializedName("endDate")
	public String endDate;
}
