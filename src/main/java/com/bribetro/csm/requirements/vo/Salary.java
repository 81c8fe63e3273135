/*
 * Holds an amount split into lacs and thousands plus a currency; missing numeric keys leave 0.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Salary {
	@SerializedName("lacs")
	public int lacs;
	@SerializedName("thousands")
	public int thousands;
	@SerializedName("currency")
	public String currency;

}
