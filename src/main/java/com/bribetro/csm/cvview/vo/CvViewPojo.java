/*
 * Gson model of one full CV as returned in JSON, with candidate details, status, salary and nested
 * lists of education, work experience, projects, skills, languages, contacts and questionnaire
 * answers. Each field takes the value of the key named in its @SerializedName, so the Java name
 * may differ from the key. @Keep stops code shrinking from removing or renaming the class.
 */
package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.csm.requirements.vo.Education;
import com.bribetro.csm.requirements.vo.Email;
import com.bribetro.csm.requirements.vo.PhoneNumberList;
import com.bribetro.csm.requirements.vo.SimilarCv;
import com.bribetro.csm.requirements.vo.Status;
import com.bribetro.csm.requirements.vo.StatusData;
import com.bribetro.recruiterapp.cvview.vo.Experince;
import com.bribetro.recruiterapp.search.vo.Salary;

import java.util.List;

@Keep
public class CvViewPojo {
	/**
	 * Filled from the JSON key id.
	 */
	@SerializedName("id")
	public String	cvId;

	@SerializedName("name")
	public String	name;
	
	@SerializedName("latestComment")
	public CommentsList latestComment;

	/**
	 * Primitive fields keep their default when the key is absent: false for the booleans and 0 for
	 * the int fields.
	 */
	@SerializedName("isPremium")
	public boolean	isPremium;
	
	@SerializedName("isRejected")
	public boolean	isRejected;

	/**
	 * The star rating arrives as a string and is not parsed here.
	 */
	@SerializedName("latestStarRating")
	public String	latestStarRating;

	@SerializedName("additionalComments")
	public int additionalComments;

	@SerializedName("statusData")
	public StatusData	statusData;

	@SerializedName("latestDocumentId")
	public int	latestDocumentId;

	@SerializedName("address")
	public Address	address;

	@SerializedName("activeDate")
	public String	activeDate;

	@SerializedName("applyTime")
	public String	applyTime;

	@SerializedName("avgResponseTime")
	public String	avgResponseTime;

	@SerializedName("subStatusId")
	public String	subStatusId;

	@SerializedName("currentCompany")
	public String	currentCompany;

	@SerializedName("currentDesignation")
	public String	currentDesignation;

	@SerializedName("currentLocation")
	public String	currentLocation;

	@SerializedName("dateOfBirth")
	public String	dateOfBirth;

	/**
	 * The download and view counts come from the keys downloaded and viewed, and they stay
	 * strings.
	 */
	@SerializedName("downloaded")
	public String	downloadCount;

	@SerializedName("viewed")
	public String	viewCount;

	@SerializedName("employmentStatus")
	public String	employmentStatus;

	@SerializedName("functionalArea")
	public String	functionalArea;

	@SerializedName("gender")
	public String	gender;

	@SerializedName("industry")
	public String	industry;

	@SerializedName("jobType")
	public String	jobType;

	@SerializedName("lastActiveDate")
	public String	lastActiveDate;

	@SerializedName("maritalStatus")
	public String	maritalStatus;

	@SerializedName("modifiedTime")
	public String	modifiedTime;

	@SerializedName("noticePeriod")
	public String	noticePeriod;

	@SerializedName("physicallyChallenged")
	public String	physicallyChallenged;

	@SerializedName("physicallyChallengedDesc")
	public String	physicallyChallengedDesc;

	@SerializedName("preferredLocation")
	public String	preferredLocation;

	@SerializedName("resumeTagline")
	public String	resumeTagline;

	@SerializedName("resumeText")
	public String	resumeText;
	
	@SerializedName("role")
	public String	role;

	@SerializedName("salary")
	public Salary	salary;

	@SerializedName("photoUrl")
	public String	photoUrl;

	@SerializedName("statusId")
	public String	statusId;

	@SerializedName("status")
	public Status	status;

	/**
	 * Holds the value of the summary key.
	 */
	@SerializedName("summary")
	public String	workSummary;

	@SerializedName("education")
	public List<Education> education;
	
	/**
	 * A single Experince object, not a list, filled from the experience key.
	 */
	@SerializedName("experience")
	public Experince experince;

	@SerializedName("additionalProjects")
	public List<ProjectList>	additionalProjects;
	
	@SerializedName("workExperience")
	public List<WorkExp> workExperience;
	
	@SerializedName("itSkills")
	public List<ItSkills> itSkills;

	@SerializedName("languagesKnown")
	public List<LanguageList> languagesKnown;

	/**
	 * Skills arrive as one string, while itSkills holds structured entries.
	 */
	@SerializedName("skills")
	public String	skills;
	
	@SerializedName("phoneNumbers")
	public List<PhoneNumberList> phoneNumbers;
	
	/**
	 * Email entries come from the email key as a list.
	 */
	@SerializedName("email")
	public List<Email> emailList;
	
	@SerializedName("questionnaire")
	public List<Questionnaire> questionnaire;

	/**
	 * The similarCvs key maps to one SimilarCv object rather than a list.
	 */
	@SerializedName("similarCvs")
	public SimilarCv similarCv;
	
}
