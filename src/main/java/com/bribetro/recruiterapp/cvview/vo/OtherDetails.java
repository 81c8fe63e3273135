/*
 * Snake_case-keyed birth date, gender and marital status, all left as raw strings without date
 * parsing.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OtherDetails {

	@SerializedName("date_of_birth")
	public String dateOfBirth;
	
	@SerializedName("gender")
	public String gender;
	
	@SerializedName("marital_status")
	public String martialStatus;
}
