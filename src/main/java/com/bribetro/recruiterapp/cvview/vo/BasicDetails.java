/*
 * Gson binds a CV's headline profile JSON object to these public fields, matching each by its
 * SerializedName key; keys missing from the JSON leave Strings and nested objects null and the two
 * booleans false.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.search.vo.Salary;

public class BasicDetails {
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("emailId")
	public String emailId;
	
	@SerializedName("isPremium")
	public boolean isPremium;
	
	@SerializedName("keySkills")
	public String keySkills;
	
	/**
	 * Years and months arrive as a nested object of strings, not numbers.
	 */
	@SerializedName("experience")
	public Experince experience;
	
	@SerializedName("salary")
	public Salary salary;
	
	@SerializedName("contactAddress")
	public String contactAddress;
	
	@SerializedName("location")
	public String location;
	
	/**
	 * Several fields below have a name that differs from their JSON key, so only the annotation
	 * string ties them to the payload.
	 */
	@SerializedName("preferedLocation")
	public String prefLocation;
	
	@SerializedName("roles")
	public String role;
	
	@SerializedName("functionalArea")
	public String farea;
	
	@SerializedName("workSummary")
	public String workSummary;

	@SerializedName("salaryType")
	public String salType;
	
	@SerializedName("industry")
	public String industry;
	
	@SerializedName("designation")
	public String designation;
	
	@SerializedName("imageId")
	public String profIcon;

	@SerializedName("phoneResidence")
	public String resiPhone;
	
	@SerializedName("uniqueId")
	public String cvid;
	
	@SerializedName("phoneMobile")
	public String mobilePhone;

	@SerializedName("isFeatured")
	public boolean isFeatured;
}
