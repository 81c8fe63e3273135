/*
 * Full search filter. Annotated fields, plus the unannotated non-transient ones, are written to
 * and read from JSON. Transient fields hold display names, selected indexes and location objects
 * that neither Gson nor Java serialization carries. setPojo hands out a shallow copy, so copies
 * share every list, map, Salary and EducationPojo with the original.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class SearchPojo implements Serializable, Cloneable {

    @SerializedName("industry")
    public ArrayList<String> industries = new ArrayList<String>();
    public transient String industriesName;

    /**
     * -1 marks no experience index selected. Being transient, a Java-deserialized copy reads 0
     * instead, because initializers of a Serializable class are not rerun.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;
    @SerializedName("minimumExperience")
    public String minExp;
    @SerializedName("maximumExperience")
    public String maxExp;
    /**
     * Only resActiveInId is serialized, under "activeIn". This transient label comes back null,
     * not "3 months", after Java deserialization.
     */
    public transient String resActiveIn = "3 months";
    @SerializedName("activeIn")
    public String resActiveInId ="39";
    public transient ArrayList<String> selectCompany = new ArrayList<String>();
    public transient ArrayList<String> excludeCompany = new ArrayList<String>();

    @SerializedName("functionalAreaRoles")
    public ArrayList<String> fAreasId = new ArrayList<String>();

    /**
     * Neither transient nor annotated, so Gson writes it under its own field name "faAllId" and
     * Java serialization keeps it too.
     */
    public HashMap<String, String> faAllId = new HashMap<String, String>();


    public transient ArrayList<String> fAreas = new ArrayList<String>();

    public transient HashMap<String, Integer> selectedRolesMap = new HashMap<String,Integer>();

    @SerializedName("keywordAll")
    public String keywordsAll;
    @SerializedName("keywordAny")
    public String keywordsAny;
    @SerializedName("keywordExclude")
    public String keywordsExclude;
    @SerializedName("empKeywordInc")
    public String empKeywordInc;
    @SerializedName("empKeywordExc")
    public String empKeywordExc;
    @SerializedName("srchEmpInc")
    public String srchEmpInc;
    @SerializedName("srchEmpExc")
    public String srchEmpExc;
    @SerializedName("education")
    public EducationPojo educationPojo;
    @SerializedName("mobileVerified")
    public boolean mobileNumberVerified;
    @SerializedName("emailVerified")
    public boolean emailIdVerified;
    @SerializedName("premiumResume")
    public boolean premiumResume;
    /**
     * The JSON key "candidateType" carries the boolean stored in newRegistration.
     */
    @SerializedName("candidateType")
    public boolean newRegistration;
    @SerializedName("resumeAttached")
    public boolean resumeAttached;
    @SerializedName("queryTypeLocation")
    public boolean queryTypeLocation;
    @SerializedName("includeZeroSalary")
    public boolean includeZeroSalary;
    @SerializedName("contactedBySMS")
    public boolean contactedBySMS;
    @SerializedName("salaryType")
    public String salaryType;
    @SerializedName("minimumSalary")
    public Salary minSalary;
    @SerializedName("maximumSalary")
    public Salary maxSalary;
    @SerializedName("currentLocations")
    public ArrayList<String> currentLocations;
    public transient ArrayList<LocationObj> currentLocationsObj;
    @SerializedName("preferredLocations")
    public ArrayList<String> preferredLocations;
    public transient ArrayList<LocationObj> preferredLocationsObj;

    public transient int educationFieldsCount;

    @SerializedName("diversity")
    public String diversity;
   
    /**
     * Unannotated and not transient, so it is serialized under "sortType". sortTypeValue below is
     * transient and is not.
     */
    public String sortType;

    public transient String sortTypeValue;
    /**
     * The capacity of 6 only sizes the backing array; the list itself starts empty.
     */
    @SerializedName("noticePeriod")
    public ArrayList<String> noticePeriod = new ArrayList<String>(6);
    /**
     * Serialized under the key "noticePeriodTagszz" exactly as written, so the JSON must use that
     * spelling.
     */
    @SerializedName("noticePeriodTagszz")
    public ArrayList<String> noticePeriodTags =new ArrayList<String>(6);
    /**
     * Unannotated and not transient, so it is mapped under its field name "featuredCandidates".
     */
    public boolean featuredCandidates;
    /**
     * Object.clone copies each field value without copying the objects they point to. Because the
     * class implements Cloneable, the declared CloneNotSupportedException is not thrown here.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Returns the shallow clone. Reassigning a field on the copy leaves the original alone, but
     * adding to a shared list or changing a shared Salary shows in both.
     */
    public SearchPojo setPojo() throws CloneNotSupportedException {
        return (SearchPojo) clone();
    }
}
