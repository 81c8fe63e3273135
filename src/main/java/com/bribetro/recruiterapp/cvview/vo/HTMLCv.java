/*
 * Carries the htmlCV string; null when the response omits that key.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class HTMLCv {
	
	@SerializedName("htmlCV")
	public String htmlCv;

}
