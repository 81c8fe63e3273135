/*
 * Gson fills this root object from a CV-view response, nesting the basic, personal and other
 * detail objects, lists of education, work history, projects, IT skills and languages, and
 * recruiter comments. List fields stay null, not empty, when their key is missing.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CVData {

    
    @SerializedName("resume_id")
    public String resumeId;
    
    @SerializedName("basicDetails")
    public BasicDetails basicDetails;
    
    /**
     * personalDetails and otherDetails both carry gender and marital status, but under camelCase
     * and snake_case keys respectively.
     */
    @SerializedName("personalDetails")
    public PersonalDetails personalDetails;
    
    @SerializedName("htmlCVId")
    public String htmlCvId;
    
    @SerializedName("education")
    public List<Education> educations;
    
    @SerializedName("workExperience")
    public List<com.bribetro.recruiterapp.cvview.vo.WorkExperinece> workExperienceList;
    
   
    @SerializedName("other_projects")
    public List<Projects> otherProjects;
    
    @SerializedName("username")
    public String userName;
    
    @SerializedName("other_details")
    public OtherDetails otherDetails;
    
    /**
     * Arrives as its own flag, separate from whether the itSkills list is present or empty.
     */
    @SerializedName("is_skill_present")
    public boolean isITSkillsPresent;
    
    @SerializedName("itSkills")
    public List<ITSkills> itSkills;
    
    @SerializedName("languages")
    public List<Languages> languages;
    
    @SerializedName("similarCVCount")
    public String similarCVCount;
    
    @SerializedName("statusInformation")
    public UsrStatus statusInformation;

    @SerializedName("is_contactable")
    public boolean isContactable;
    
    @SerializedName("comments")
    public List<RecComments> comments;

    @SerializedName("user_id")
    public String userId;
}
