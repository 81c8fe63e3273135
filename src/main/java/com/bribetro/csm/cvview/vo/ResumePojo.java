/*
 * Gson model holding only a resume's text from the resumeText key.
 */
package com.bribetro.csm.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class ResumePojo {
	@SerializedName("resumeText")
	public String resumeText;
}
