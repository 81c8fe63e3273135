package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.cvview.vo.Experince;

import java.util.ArrayList;
import java.util.List;

/**
 * One inbox entry. viewed and downloaded are Strings while isPremium and isRejected are booleans,
 * so test each by its own type.
 */
@Keep
public class RequirementInboxList {

    @c_2("id")
    public String applicationId;
    @c_2("viewed")
    public String  viewed;
    @c_2("activeDate")
    public String activeDate;
    @c_2("experience")
    public Experince experince;
    @c_2("modifiedTime")
    public String modifiedTime;
    @c_2("downloaded")
    public String downloaded;
    /**
     * Written out in full because this package has its own Salary class; this field uses the
     * search one.
     */
    @c_2("salary")
    public com.bribetro.recruiterapp.search.vo.Salary salary;
    @c_2("emails")
    public ArrayList<Email> emailsList;
    @c_2("currentCompany")
    public String currentCompany;
    @c_2("currentDesignation")
    public String currentDesignation;
    @c_2("isPremium")
    public boolean isPremium;
    @c_2("status")
    public Status status;
    @c_2("education")
    public List<Education> education;
    @c_2("photoUrl")
    public String photoUrl;
    @c_2("phoneNumbers")
    public ArrayList<Phone> phoneNumbers;
    @c_2("preferredLocation")
    public String preferredLocation;
    @c_2("currentLocation")
    public String currentLocation;
    @c_2("previousCompany")
    public String previousCompany;
    @c_2("name")
    public String name;
    @c_2("skills")
    public String skills;
    /**
     * int fields default to 0 and booleans to false, so an unset value reads the same as a real 0
     * or false.
     */
    @c_2("processedBy")
    public int processedBy;
    @c_2("isRejected")
    public boolean isRejected;
    @c_2("latestComment")
    public String latestComment;
    @c_2("latestStarRating")
    public String latestStarRating;
    @c_2("hasResume")
    public int hasResume;
    @c_2("additionalComments")
    public int additionalComments;
    /**
     * statusId above and statusData.statusId are separate copies; changing one leaves the other as
     * it was.
     */
    @c_2("statusData")
    public StatusData statusData;
    @c_2("statusId")
    public String statusId;
    @c_2("subStatusId")
    public String subStatusId;
    @c_2("previousDesignation")
    public String previousDesignation;
    @c_2("subSource")
    public String subSource;
    @c_2("similarCvs")
    public SimilarCv similarCvs;
}
