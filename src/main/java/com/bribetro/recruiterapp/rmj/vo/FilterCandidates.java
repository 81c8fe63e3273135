/*
 * Gson-mapped candidate filter with an experience range, salary type, a minimum and maximum
 * Salary, and a flag for including zero salary.
 */
package com.bribetro.recruiterapp.rmj.vo;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.search.vo.Salary;

public class FilterCandidates {

    @SerializedName("minimumExperience")
    public String minExp;

    @SerializedName("maximumExperience")
    public String maxExp;

    @SerializedName("salaryType")
    public String salaryType;

    @SerializedName("maximumSalary")
    public Salary maxSalary;

    @SerializedName("minimumSalary")
    public Salary minSalary;

    @SerializedName("includeZeroSalary")
    public boolean includeZeroSalary;

    /**
     * Transient, so Gson neither writes nor reads these. Objects that Gson creates therefore keep
     * -1 from the field initializers.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;

}
