/*
 * CamelCase-keyed birth date, gender, marital status and category strings; nothing here parses or
 * validates the date.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class PersonalDetails {
	
	@SerializedName("dateOfBirth")
	public String dateofBirth;
	
	@SerializedName("gender")
	public String gender;
	
	@SerializedName("maritalStatus")
	public String martialStatus;
	
	@SerializedName("category")
	public String category;

}
