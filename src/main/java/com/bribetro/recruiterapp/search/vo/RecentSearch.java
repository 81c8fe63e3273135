package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;

@Keep
public class RecentSearch {
    @c_2("currentLocation")
    public ArrayList<String> location;
    @c_2("keywordAll")
    public String keywordAll;
    @c_2("keywordAny")
    public String keywordAny;
    @c_2("keywordExclude")
    public String keywordExclude;
    @c_2("keywordQuery")
    public String keywordQuery;
    @c_2("experience")
    public ExperienceMinMax experience;
    @c_2("salaryType")
    public String salaryType;
    @c_2("minimumSalary")
    public Salary minSalary;
    @c_2("maximumSalary")
    public Salary maxSalary;
    @c_2("queryType")
    public String queryType;
    /**
     * The time is kept as a String, so parse it before comparing or sorting.
     */
    @c_2("time")
    public String timeStamp;
    /**
     * Primitive int, so an unset page reads 0 and is never null.
     */
    @c_2("pageNo")
    public int pageNo;
    @c_2("sid")
    public String searchId;
}
