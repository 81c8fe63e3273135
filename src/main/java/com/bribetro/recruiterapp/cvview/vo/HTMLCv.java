package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

/**
 * htmlCv is one String, and nothing here escapes or checks its content.
 */
public class HTMLCv {
	
	@c_2("htmlCV")
	public String htmlCv;

}
