package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class CVData {

    
    @c_2("resume_id")
    public String resumeId;
    
    @c_2("basicDetails")
    public BasicDetails basicDetails;
    
    /**
     * personalDetails and otherDetails hold similar fields under different annotation strings, so
     * code reading birth date, gender or marital status must pick one.
     */
    @c_2("personalDetails")
    public PersonalDetails personalDetails;
    
    @c_2("htmlCVId")
    public String htmlCvId;
    
    @c_2("education")
    public List<Education> educations;
    
    @c_2("workExperience")
    public List<com.bribetro.recruiterapp.cvview.vo.WorkExperinece> workExperienceList;
    
   
    @c_2("other_projects")
    public List<Projects> otherProjects;
    
    @c_2("username")
    public String userName;
    
    @c_2("other_details")
    public OtherDetails otherDetails;
    
    /**
     * Primitive booleans stay false when unset, so a missing value looks the same as false.
     */
    @c_2("is_skill_present")
    public boolean isITSkillsPresent;
    
    @c_2("itSkills")
    public List<ITSkills> itSkills;
    
    @c_2("languages")
    public List<Languages> languages;
    
    @c_2("similarCVCount")
    public String similarCVCount;
    
    @c_2("statusInformation")
    public UsrStatus statusInformation;

    @c_2("is_contactable")
    public boolean isContactable;
    
    @c_2("comments")
    public List<RecComments> comments;

    @c_2("user_id")
    public String userId;
}
