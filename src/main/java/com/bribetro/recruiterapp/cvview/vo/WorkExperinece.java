package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

import java.util.List;

public class WorkExperinece {
	
	@c_2("startDate")
	public String startDate;
	
	@c_2("designation")
	public String designation;
	
	@c_2("type")
	public String type;
	
	@c_2("endDate")
	public String endDate;
	
	@c_2("organization")
	public String organization;
	
	@c_2("profile")
	public String profile;
	
	@c_2("employementType")
    public String empType;
	
	/**
	 * projectsList is null, not empty, when unset, and resid also appears on each Projects entry.
	 */
	@c_2("projects")
	public List<Projects> projectsList;
	
	@c_2("resid")
	public String resid;

}
