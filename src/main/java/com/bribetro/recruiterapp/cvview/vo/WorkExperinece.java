/*
 * One job in CVData's work history: organisation, designation, dates and profile as strings, with
 * that job's projects as a nested Projects list.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkExperinece {
	
	@SerializedName("startDate")
	public String startDate;
	
	@SerializedName("designation")
	public String designation;
	
	@SerializedName("type")
	public String type;
	
	@SerializedName("endDate")
	public String endDate;
	
	@SerializedName("organization")
	public String organization;
	
	@SerializedName("profile")
	public String profile;
	
	@SerializedName("employementType")
    public String empType;
	
	@SerializedName("projects")
	public List<Projects> projectsList;
	
	/**
	 * Projects also carries a resid key of its own.
	 */
	@SerializedName("resid")
	public String resid;

}
