package com.bribetro.recruiterapp.rmj.vo;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.search.vo.Salary;

public class FilterCandidates {

    @c_2("minimumExperience")
    public String minExp;

    @c_2("maximumExperience")
    public String maxExp;

    @c_2("salaryType")
    public String salaryType;

    @c_2("maximumSalary")
    public Salary maxSalary;

    @c_2("minimumSalary")
    public Salary minSalary;

    @c_2("includeZeroSalary")
    public boolean includeZeroSalary;

    /**
     * Both start at -1. Being transient keeps them out of serialization.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;

}
