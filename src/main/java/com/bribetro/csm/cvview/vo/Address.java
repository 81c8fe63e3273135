/*
 * Gson model of a CV address; each field is filled from the JSON key in its annotation.
 */
package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Address {
    @SerializedName("hometown")
	public String hometown;
    
    @SerializedName("pincode")
	public String pincode;
    
    @SerializedName("streetAddress")
	public String streetAddress;
}
