/*
 * Status block nested in CVData under statusInformation: verification flags, activity and
 * modification dates, view and download counts, notice period and job type. Dates and the response
 * time arrive as strings; counts and phoneStatus as ints defaulting to 0.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UsrStatus {
	
	@SerializedName("isEducationVerified")
	public boolean isEducationVerified;
	
	/**
	 * Field names differ from keys here and at several lines below, so renaming a key means
	 * editing the annotation.
	 */
	@SerializedName("isEmployementVerified")
	public boolean isEmpVerified;
	
	@SerializedName("isPhysicallyDisabled")
	public boolean isPhysicallyDisabled;
	
	@SerializedName("employmentStatus")
	public String employementStatus;

	@SerializedName("activeDate")
	public  String activeDate;
	
	@SerializedName("viewedCount")
	public int viewCount;
	
	@SerializedName("downloadCount")
	public int downloadCount;
	
	@SerializedName("phoneStatus")
	public int phoneStatus;
	
	@SerializedName("lastActiveDate")
	public String lastActiveDate;
	
	@SerializedName("noticePeriod")
	public String noticeperiod;

	@SerializedName("modifyDate")
	public  String modifiedDate;
	
	@SerializedName("isCVAttached")
	public boolean isCvAttached;
	
	@SerializedName("avgResponseTime")
	public String avgResponseTime;
	
	@SerializedName("jobType")
	public String jobType;
	
	@SerializedName("isMobVerified")
	public boolean isMobileVerified;
	
	@SerializedName("isEmailVerified")
	public boolean isEmailVerified;
}
