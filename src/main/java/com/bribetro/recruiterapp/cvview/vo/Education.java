package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Education {
	
	@c_2("institute")
	public String institute;
	
	@c_2("course")
	public String course;
	
	@c_2("specialization")
	public String specialization;
	
	/**
	 * courseYear is a String and needs parsing before any numeric comparison.
	 */
	@c_2("courseYear")
	public String courseYear;
	
	@c_2("title")
	public String title;
	
	@c_2("courseType")
	public String courseType;
	
	@c_2("education_type")
	public String educationType;
}
