package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class UsrStatus {
	
	@c_2("isEducationVerified")
	public boolean isEducationVerified;
	
	/**
	 * The annotation string is spelled "isEmployementVerified" and must match exactly.
	 */
	@c_2("isEmployementVerified")
	public boolean isEmpVerified;
	
	@c_2("isPhysicallyDisabled")
	public boolean isPhysicallyDisabled;
	
	@c_2("employmentStatus")
	public String employementStatus;

	/**
	 * Dates are Strings, and no format is enforced here.
	 */
	@c_2("activeDate")
	public  String activeDate;
	
	/**
	 * Counts and phoneStatus are primitive ints, so unset values read 0.
	 */
	@c_2("viewedCount")
	public int viewCount;
	
	@c_2("downloadCount")
	public int downloadCount;
	
	@c_2("phoneStatus")
	public int phoneStatus;
	
	@c_2("lastActiveDate")
	public String lastActiveDate;
	
	@c_2("noticePeriod")
	public String noticeperiod;

	@c_2("modifyDate")
	public  String modifiedDate;
	
	@c_2("isCVAttached")
	public boolean isCvAttached;
	
	@c_2("avgResponseTime")
	public String avgResponseTime;
	
	@c_2("jobType")
	public String jobType;
	
	@c_2("isMobVerified")
	public boolean isMobileVerified;
	
	@c_2("isEmailVerified")
	public boolean isEmailVerified;
}
