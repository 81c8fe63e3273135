/*
 * Gson model wrapping an application's nested "interviewStatus" object.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ApplicationStatus {

	@Expose
	@SerializedName("interviewStatus")
	public InterviewStatus interviewStatus;

}
