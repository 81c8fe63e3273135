/*
 * Gson model of one work-experience entry of a CV, with its project list nested inside.
 */
package com.bribetro.csm.cvview.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkExp {
	
	@SerializedName("resid")
	public String resid;
	
	@SerializedName("company")
	public String	company;
	
	@SerializedName("designation")
	public String	designation;
	
	@SerializedName("noticePeriod")
	public String	noticePeriod;

	@SerializedName("startDate")
	public String	startDate;
	
	@SerializedName("endDate")
	public String endDate;
	
	/**
	 * Filled from the key employementType, which is matched exactly.
	 */
	@SerializedName("employementType")
	public String	empType;

	@SerializedName("profile")
	public String	profile;

	/**
	 * Integer type code; it is 0 when the key is absent.
	 */
	@SerializedName("type")
	public int type;
	
	@SerializedName("projects")
	public List<ProjectList> projects;
}
