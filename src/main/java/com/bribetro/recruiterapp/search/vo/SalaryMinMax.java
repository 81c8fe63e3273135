/*
 * Pairs two Salary values, read from JSON "min" and "max", as a salary range.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SalaryMinMax {

    @SerializedName("min")
    public Salary minSalary;
    @SerializedName("max")
    public Salary maxSalary;

}
