package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.search.vo.Salary;

/**
 * Several fields differ from their annotation strings (prefLocation, role, farea, profIcon, cvid),
 * so search by the annotation string.
 */
public class BasicDetails {
	
	@c_2("title")
	public String title;
	
	@c_2("name")
	public String name;
	
	@c_2("emailId")
	public String emailId;
	
	/**
	 * isPremium and isFeatured are primitives, so they read false when never set.
	 */
	@c_2("isPremium")
	public boolean isPremium;
	
	@c_2("keySkills")
	public String keySkills;
	
	@c_2("experience")
	public Experince experience;
	
	@c_2("salary")
	public Salary salary;
	
	@c_2("contactAddress")
	public String contactAddress;
	
	@c_2("location")
	public String location;
	
	@c_2("preferedLocation")
	public String prefLocation;
	
	@c_2("roles")
	public String role;
	
	@c_2("functionalArea")
	public String farea;
	
	@c_2("workSummary")
	public String workSummary;

	@c_2("salaryType")
	public String salType;
	
	@c_2("industry")
	public String industry;
	
	@c_2("designation")
	public String designation;
	
	@c_2("imageId")
	public String profIcon;

	@c_2("phoneResidence")
	public String resiPhone;
	
	@c_2("uniqueId")
	public String cvid;
	
	@c_2("phoneMobile")
	public String mobilePhone;

	@c_2("isFeatured")
	public boolean isFeatured;
}
