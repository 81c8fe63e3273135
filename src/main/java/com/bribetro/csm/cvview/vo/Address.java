package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Address {
    @c_2("hometown")
	public String hometown;
    
    @c_2("pincode")
	public String pincode;
    
    @c_2("streetAddress")
	public String streetAddress;
}
