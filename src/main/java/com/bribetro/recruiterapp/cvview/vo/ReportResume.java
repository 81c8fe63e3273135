/*
 * Report body: a set of integers under resumeFeedback plus free text under other.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class ReportResume {
	
	@SerializedName("resumeFeedback")
	public Set<Integer> resumeFeedback;

	@SerializedName("other")
	public String other;
	
	/**
	 * Transient, so Gson never writes cvid into the JSON.
	 */
	public transient String cvid;
}
