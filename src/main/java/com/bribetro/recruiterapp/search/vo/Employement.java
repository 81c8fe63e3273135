/*
 * Self-nesting record that reuses the organization and designation shape for "current" and
 * "previous". Nested fields stay null when the JSON lacks them.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Employement {
    @SerializedName("organization")
    public String org;
    @SerializedName("designation")
    public String designation;
    @SerializedName("current")
    public Employement currentEmployment;
    @SerializedName("previous")
    public Employement previousEmp;
}
