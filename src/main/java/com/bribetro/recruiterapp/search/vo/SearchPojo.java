package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clone is shallow, so the copy shares every list and map with the original, and a change made
 * through one shows in both.
 */
@Keep
public class SearchPojo implements Serializable, Cloneable {

    @c_2("industry")
    public ArrayList<String> industries = new ArrayList<String>();
    public transient String industriesName;

    /**
     * These stay -1 until assigned, but after Java deserialization transient ints read 0 and
     * transient lists read null.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;
    @c_2("minimumExperience")
    public String minExp;
    @c_2("maximumExperience")
    public String maxExp;
    /**
     * Non-null defaults, so a fresh instance carries these values until they are replaced.
     */
    public transient String resActiveIn = "3 months";
    @c_2("activeIn")
    public String resActiveInId ="39";
    public transient ArrayList<String> selectCompany = new ArrayList<String>();
    public transient ArrayList<String> excludeCompany = new ArrayList<String>();

    @c_2("functionalAreaRoles")
    public ArrayList<String> fAreasId = new ArrayList<String>();

    public HashMap<String, String> faAllId = new HashMap<String, String>();


    public transient ArrayList<String> fAreas = new ArrayList<String>();

    public transient HashMap<String, Integer> selectedRolesMap = new HashMap<String,Integer>();

    @c_2("keywordAll")
    public String keywordsAll;
    @c_2("keywordAny")
    public String keywordsAny;
    @c_2("keywordExclude")
    public String keywordsExclude;
    @c_2("empKeywordInc")
    public String empKeywordInc;
    @c_2("empKeywordExc")
    public String empKeywordExc;
    @c_2("srchEmpInc")
    public String srchEmpInc;
    @c_2("srchEmpExc")
    public String srchEmpExc;
    @c_2("education")
    public EducationPojo educationPojo;
    @c_2("mobileVerified")
    public boolean mobileNumberVerified;
    @c_2("emailVerified")
    public boolean emailIdVerified;
    @c_2("premiumResume")
    public boolean premiumResume;
    @c_2("candidateType")
    public boolean newRegistration;
    @c_2("resumeAttached")
    public boolean resumeAttached;
    @c_2("queryTypeLocation")
    public boolean queryTypeLocation;
    @c_2("includeZeroSalary")
    public boolean includeZeroSalary;
    @c_2("contactedBySMS")
    public boolean contactedBySMS;
    @c_2("salaryType")
    public String salaryType;
    @c_2("minimumSalary")
    public Salary minSalary;
    @c_2("maximumSalary")
    public Salary maxSalary;
    @c_2("currentLocations")
    public ArrayList<String> currentLocations;
    /**
     * Transient, so Java serialization skips these and LocationObj need not be Serializable.
     */
    public transient ArrayList<LocationObj> currentLocationsObj;
    @c_2("preferredLocations")
    public ArrayList<String> preferredLocations;
    public transient ArrayList<LocationObj> preferredLocationsObj;

    public transient int educationFieldsCount;

    @c_2("diversity")
    public String diversity;
   
    public String sortType;

    public transient String sortTypeValue;
    /**
     * The 6 is initial capacity only, so both lists start empty and can grow past it.
     */
    @c_2("noticePeriod")
    public ArrayList<String> noticePeriod = new ArrayList<String>(6);
    @c_2("noticePeriodTagszz")
    public ArrayList<String> noticePeriodTags =new ArrayList<String>(6);
    public boolean featuredCandidates;
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Returns the shallow copy from clone(), and because the class implements Cloneable that call
     * does not throw here.
     */
    public SearchPojo setPojo() throws CloneNotSupportedException {
        return (SearchPojo) clone();
    }
}
