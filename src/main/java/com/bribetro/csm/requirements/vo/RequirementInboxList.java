/*
 * Holds one application row of a requirement's inbox as Gson reads it from JSON. Each public field
 * takes the value of the key named in its @SerializedName, so Java names may differ from the keys.
 * The nested Status, StatusData and SimilarCv objects and the Email, Phone and Education lists are
 * filled in the same reflective pass. @Keep stops the shrinker from removing or renaming the class
 * and its members, which reflective parsing relies on.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.cvview.vo.Experince;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RequirementInboxList {

    /**
     * The JSON key id lands here, so code looking for an id field will not find one.
     */
    @SerializedName("id")
    public String applicationId;
    /**
     * viewed and downloaded are Strings, so Gson turns a JSON true or a number into its text form,
     * such as "true".
     */
    @SerializedName("viewed")
    public String  viewed;
    @SerializedName("activeDate")
    public String activeDate;
    @SerializedName("experience")
    public Experince experince;
    @SerializedName("modifiedTime")
    public String modifiedTime;
    @SerializedName("downloaded")
    public String downloaded;
    @SerializedName("salary")
    public com.bribetro.recruiterapp.search.vo.Salary salary;
    @SerializedName("emails")
    public ArrayList<Email> emailsList;
    @SerializedName("currentCompany")
    public String currentCompany;
    @SerializedName("currentDesignation")
    public String currentDesignation;
    /**
     * Primitive fields such as isPremium, processedBy, hasResume and isRejected stay false or 0
     * when their key is missing, so a missing key looks the same as a real false or 0.
     */
    @SerializedName("isPremium")
    public boolean isPremium;
    @SerializedName("status")
    public Status status;
    @SerializedName("education")
    public List<Education> education;
    @SerializedName("photoUrl")
    public String photoUrl;
    @SerializedName("phoneNumbers")
    public ArrayList<Phone> phoneNumbers;
    @SerializedName("preferredLocation")
    public String preferredLocation;
    @SerializedName("currentLocation")
    public String currentLocation;
    @SerializedName("previousCompany")
    public String previousCompany;
    @SerializedName("name")
    public String name;
    @SerializedName("skills")
    public String skills;
    @SerializedName("processedBy")
    public int processedBy;
    @SerializedName("isRejected")
    public boolean isRejected;
    @SerializedName("latestComment")
    public String latestComment;
    @SerializedName("latestStarRating")
    public String latestStarRating;
    @SerializedName("hasResume")
    public int hasResume;
    @SerializedName("additionalComments")
    public int additionalComments;
    /**
     * statusData and the flat statusId and subStatusId are read from separate keys, and nothing
     * here keeps them in step.
     */
    @SerializedName("statusData")
    public StatusData statusData;
    @SerializedName("statusId")
    public String statusId;
    @SerializedName("subStatusId")
    public String subStatusId;
    @SerializedName("previousDesignation")
    public String previousDesignation;
    @SerializedName("subSource")
    public String subSource;
    @SerializedName("similarCvs")
    public SimilarCv similarCvs;
}
