/*
 * One recent-search entry read from JSON. It reuses ExperienceMinMax for the experience range and
 * Salary for the salary bounds. Absent object and string fields stay null, while the int pageNo
 * falls back to 0.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class RecentSearch {
    /**
     * The JSON key "currentLocation" fills the field named location.
     */
    @SerializedName("currentLocation")
    public ArrayList<String> location;
    @SerializedName("keywordAll")
    public String keywordAll;
    @SerializedName("keywordAny")
    public String keywordAny;
    @SerializedName("keywordExclude")
    public String keywordExclude;
    @SerializedName("keywordQuery")
    public String keywordQuery;
    @SerializedName("experience")
    public ExperienceMinMax experience;
    @SerializedName("salaryType")
    public String salaryType;
    @SerializedName("minimumSalary")
    public Salary minSalary;
    @SerializedName("maximumSalary")
    public Salary maxSalary;
    @SerializedName("queryType")
    public String queryType;
    /**
     * "time" lands in timeStamp and "sid" further down lands in searchId, both as strings.
     */
    @SerializedName("time")
    public String timeStamp;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("sid")
    public String searchId;
}
