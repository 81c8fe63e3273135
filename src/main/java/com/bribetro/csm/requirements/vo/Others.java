/*
 * Gson model of "Referral" and "Vendors" counts as boxed integers that are null when absent, set
 * by Gson through reflection on private fields.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Others {

@SerializedName("Referral")
@Expose
private Integer referral;

@SerializedName("Vendors")
@Expose
private Integer vendors;
}
