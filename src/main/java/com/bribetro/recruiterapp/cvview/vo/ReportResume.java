package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

import java.util.Set;

public class ReportResume {
	
	/**
	 * A Set, so a repeated feedback code is kept only once.
	 */
	@c_2("resumeFeedback")
	public Set<Integer> resumeFeedback;

	@c_2("other")
	public String other;
	
	public transient String cvid;
}
