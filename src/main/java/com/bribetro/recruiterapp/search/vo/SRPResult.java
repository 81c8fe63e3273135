package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.cvview.vo.Experince;

import java.util.ArrayList;

/**
 * The booleans and phoneStatus are primitives, so on a fresh instance they read false or 0, and an
 * unset value looks the same as an explicit one.
 */
@Keep
public class SRPResult {

    @c_2("name")
    public String name;
    @c_2("uniqueId")
    public String uniqueId;
    @c_2("title")
    public String title;
    @c_2("experience")
    public Experince experince;
    @c_2("location")
    public String location;
    @c_2("salary")
    public Salary salary;
    @c_2("isPremium")
    public boolean isPremium;
    @c_2("isFeatured")
    public boolean isFeatuered;
    @c_2("modifyDate")
    public String modifyDate;
    @c_2("isNew")
    public boolean isNew;
    @c_2("keySkills")
    public String keySkills;
    @c_2("preferredLocation")
    public String preferredLocation;
    @c_2("ctc")
    public String ctc;
    @c_2("isCVAttached")
    public boolean isCVAttached;
    @c_2("education")
    public SRPEducation education;
    @c_2("employement")
    public Employement employement;
    @c_2("activeDate")
    public String activeDate;
    /**
     * These counts are held as Strings, so parse them before arithmetic and handle text that is
     * not a number.
     */
    @c_2("numberOfViews")
    public String numberOfViews;
    @c_2("numberOfDownloads")
    public String numberOfDownloads;
    @c_2("viewDate")
    public String viewDate;
    @c_2("viewDateOtherSubUser")
    public String viewDateOtherSubUser;
    @c_2("avgResponseTime")
    public String avgResponseTime;
    @c_2("commentsCount")
    public String commentsCount;
    @c_2("isEmailVerified")
    public boolean isEmailVerified;
    @c_2("similarCVsCount")
    public String similarCVsCount;
    @c_2("salaryType")
    public String salType;
    @c_2("phoneStatus")
    public int phoneStatus;
    /**
     * Null until assigned, unlike the lists KeywordMatch creates itself.
     */
    @c_2("comments")
    public ArrayList<Comment> comments;
    @c_2("imageId")
    public String imageId;

}
