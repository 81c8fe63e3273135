package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Both fields are plain Strings, and cvFormat is not checked against textCV here.
 */
@Keep
public class CVInformation {
	
	@c_2("cvFormat")
	public String cvFormat;
	
	@c_2("textCV")
	public String textCV;
	
}
