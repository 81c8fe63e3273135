package com.bribetro.csm.cvview.vo;

import b.a.d.x.c_2;

/**
 * Holds only resumeText, under the same key as CvViewPojo.resumeText.
 */
public class ResumePojo {
	@c_2("resumeText")
	public String resumeText;
}
