package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class PersonalDetails {
	
	/**
	 * Same data as OtherDetails, but with camel-case annotation strings.
	 */
	@c_2("dateOfBirth")
	public String dateofBirth;
	
	@c_2("gender")
	public String gender;
	
	@c_2("maritalStatus")
	public String martialStatus;
	
	@c_2("category")
	public String category;

}
