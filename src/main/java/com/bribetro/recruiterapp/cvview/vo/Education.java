/*
 * Gson maps one education entry here; every field is a String, so courseYear keeps whatever text
 * the JSON sends.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Education {
	
	@SerializedName("institute")
	public String institute;
	
	@SerializedName("course")
	public String course;
	
	@SerializedName("specialization")
	public String specialization;
	
	@SerializedName("courseYear")
	public String courseYear;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("courseType")
	public String courseType;
	
	/**
	 * Only key here in snake_case.
	 */
	@SerializedName("education_type")
	public String educationType;
}
