package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.util.ArrayList;

/**
 * Also carries statusId, action and isRejected from StatusPojo.
 */
@Keep
public class UpdateInterviewStatus  extends StatusPojo{

    @c_2("interviewers")
    public ArrayList<String> interviewerList;

	/**
	 * interviewTime, offeredDate and joiningDate are Long, not long, so each may be null; check
	 * before unboxing.
	 */
	@a_2
    @c_2("interviewTime")
	public Long interviewTime;

	@a_2
    @c_2("duration")
	public String duration;

	@a_2
    @c_2("type")
	public String type;

	@a_2
    @c_2("venue")
	public String venue;

	@a_2
    @c_2("stage")
	public String stage;

	@a_2
    @c_2("remarks")
	public String remarks;

	@a_2
    @c_2("offeredDate")
	public Long offeredDate;

	@c_2("salary")
	public OfferedSalary salary;

	@a_2
    @c_2("joiningDate")
	public Long joiningDate;

	@a_2
    @c_2("designation")
	public String designation;

}
