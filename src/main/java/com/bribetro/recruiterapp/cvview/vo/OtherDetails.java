package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class OtherDetails {

	@c_2("date_of_birth")
	public String dateOfBirth;
	
	@c_2("gender")
	public String gender;
	
	/**
	 * The field is spelled martialStatus, as in PersonalDetails, while the annotation string is
	 * "marital_status".
	 */
	@c_2("marital_status")
	public String martialStatus;
}
