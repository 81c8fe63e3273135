/*
 * Extends the status-change body with interview details (interviewers, time, duration, type,
 * venue, stage, remarks) and offer details (offered date, salary, joining date, designation), sent
 * together with the inherited statusId, action and isRejected.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class UpdateInterviewStatus  extends StatusPojo{

    @SerializedName("interviewers")
    public ArrayList<String> interviewerList;

	/**
	 * Times and dates are boxed Long values, so unset ones stay null and Gson omits them by
	 * default.
	 */
	@Expose
    @SerializedName("interviewTime")
	public Long interviewTime;

	@Expose
    @SerializedName("duration")
	public String duration;

	@Expose
    @SerializedName("type")
	public String type;

	@Expose
    @SerializedName("venue")
	public String venue;

	@Expose
    @SerializedName("stage")
	public String stage;

	@Expose
    @SerializedName("remarks")
	public String remarks;

	@Expose
    @SerializedName("offeredDate")
	public Long offeredDate;

	@SerializedName("salary")
	public OfferedSalary salary;

	@Expose
    @SerializedName("joiningDate")
	public Long joiningDate;

	@Expose
    @SerializedName("designation")
	public String designation;

}
