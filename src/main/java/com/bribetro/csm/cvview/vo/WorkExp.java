package com.bribetro.csm.cvview.vo;

import b.a.d.x.c_2;

import java.util.List;

/**
 * type is an int and reads 0 when unset. Projects nest as ProjectList entries.
 */
public class WorkExp {
	
	@c_2("resid")
	public String resid;
	
	@c_2("company")
	public String	company;
	
	@c_2("designation")
	public String	designation;
	
	@c_2("noticePeriod")
	public String	noticePeriod;

	@c_2("startDate")
	public String	startDate;
	
	@c_2("endDate")
	public String endDate;
	
	/**
	 * The field name empType differs from its annotation string "employementType".
	 */
	@c_2("employementType")
	public String	empType;

	@c_2("profile")
	public String	profile;

	@c_2("type")
	public int type;
	
	@c_2("projects")
	public List<ProjectList> projects;
}
