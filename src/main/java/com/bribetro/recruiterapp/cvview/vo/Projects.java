package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Projects {

	@c_2("title")
	public String title;
	
	@c_2("client")
	public String client;
	
	@c_2("site")
	public String site;
	
	@c_2("teamSize")
	public String teamSize;
	
	/**
	 * designation and desig are separate fields with separate annotation strings, so fill or read
	 * both.
	 */
	@c_2("designation")
	public String designation;
	
	@c_2("skillsUsed")
	public String skills;
	
	@c_2("role")
	public String role;
	
	@c_2("resid")
	public String resid;
	
	@c_2("employementType")
	public String empNature;
	
	/**
	 * startDate and endDate are Strings, and no date format is enforced here.
	 */
	@c_2("startDate")
	public String startDate;
	
	@c_2("desig")
	public String desig;
	
	@c_2("projectDetails")
	public String details;
	
	@c_2("location")
	public String location;
	
	@c_2("endDate")
	public String endDate;
}
