/*
 * One candidate in the search results, mapped field by field from JSON. It nests Experince,
 * Salary, SRPEducation, Employement and a list of Comment objects. Counts such as views,
 * downloads, comments and similar CVs arrive as strings, so any arithmetic needs parsing first.
 * Flags are booleans and phoneStatus is an int, so missing values become false or zero rather than
 * null.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.cvview.vo.Experince;

import java.util.ArrayList;

@Keep
public class SRPResult {

    @SerializedName("name")
    public String name;
    @SerializedName("uniqueId")
    public String uniqueId;
    @SerializedName("title")
    public String title;
    /**
     * JSON "experience" maps to the field experince, spelled as written.
     */
    @SerializedName("experience")
    public Experince experince;
    @SerializedName("location")
    public String location;
    @SerializedName("salary")
    public Salary salary;
    @SerializedName("isPremium")
    public boolean isPremium;
    /**
     * "isFeatured" lands in isFeatuered. The annotation fixes the JSON key, so renaming the Java
     * field would not change the key.
     */
    @SerializedName("isFeatured")
    public boolean isFeatuered;
    @SerializedName("modifyDate")
    public String modifyDate;
    @SerializedName("isNew")
    public boolean isNew;
    @SerializedName("keySkills")
    public String keySkills;
    @SerializedName("preferredLocation")
    public String preferredLocation;
    @SerializedName("ctc")
    public String ctc;
    @SerializedName("isCVAttached")
    public boolean isCVAttached;
    @SerializedName("education")
    public SRPEducation education;
    /**
     * The JSON key "employement" carries an Employement that itself holds current and previous
     * entries.
     */
    @SerializedName("employement")
    public Employement employement;
    @SerializedName("activeDate")
    public String activeDate;
    @SerializedName("numberOfViews")
    public String numberOfViews;
    @SerializedName("numberOfDownloads")
    public String numberOfDownloads;
    @SerializedName("viewDate")
    public String viewDate;
    @SerializedName("viewDateOtherSubUser")
    public String viewDateOtherSubUser;
    @SerializedName("avgResponseTime")
    public String avgResponseTime;
    @SerializedName("commentsCount")
    public String commentsCount;
    @SerializedName("isEmailVerified")
    public boolean isEmailVerified;
    @SerializedName("similarCVsCount")
    public String similarCVsCount;
    /**
     * "salaryType" maps to salType, a plain string kept beside the Salary object.
     */
    @SerializedName("salaryType")
    public String salType;
    @SerializedName("phoneStatus")
    public int phoneStatus;
    @SerializedName("comments")
    public ArrayList<Comment> comments;
    @SerializedName("imageId")
    public String imageId;

}
