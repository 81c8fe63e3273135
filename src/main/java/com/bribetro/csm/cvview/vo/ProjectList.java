package com.bribetro.csm.cvview.vo;

import b.a.d.x.c_2;

/**
 * Used both for CvViewPojo.additionalProjects and for WorkExp.projects. The dates and teamSize are
 * kept as Strings.
 */
public class ProjectList {
	
	@c_2("title")
	public String title;
	
	@c_2("client")
	public String client;
	
	@c_2("designation")
	public String designation;
	
	@c_2("endDate")
	public String endDate;
	
	@c_2("projectDetails")
	public String projectDetails;
	
	@c_2("skillsUsed")
	public String skillsUsed;
	
	@c_2("startDate")
	public String startDate;
	
	/**
	 * The key's spelling "employementType" is the same as in WorkExp.
	 */
	@c_2("employementType")
	public String employementType;
	
	@c_2("resid")
	public String resid;
	
	@c_2("location")
	public String location;
	
	@c_2("site")
	public String site;
	
	@c_2("teamSize")
	public String teamSize;

}
