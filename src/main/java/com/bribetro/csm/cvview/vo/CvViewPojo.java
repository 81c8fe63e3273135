package com.bribetro.csm.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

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

/**
 * Several fields differ from their annotation strings: id/cvId, downloaded/downloadCount,
 * viewed/viewCount, summary/workSummary, email/emailList, experience/experince,
 * similarCvs/similarCv. Keep this in mind when renaming.
 */
@Keep
public class CvViewPojo {
	@c_2("id")
	public String	cvId;

	@c_2("name")
	public String	name;
	
	@c_2("latestComment")
	public CommentsList latestComment;

	/**
	 * Primitive fields start at false or 0, so an unset value looks the same as a real false or 0.
	 */
	@c_2("isPremium")
	public boolean	isPremium;
	
	@c_2("isRejected")
	public boolean	isRejected;

	@c_2("latestStarRating")
	public String	latestStarRating;

	@c_2("additionalComments")
	public int additionalComments;

	@c_2("statusData")
	public StatusData	statusData;

	@c_2("latestDocumentId")
	public int	latestDocumentId;

	@c_2("address")
	public Address	address;

	@c_2("activeDate")
	public String	activeDate;

	@c_2("applyTime")
	public String	applyTime;

	@c_2("avgResponseTime")
	public String	avgResponseTime;

	@c_2("subStatusId")
	public String	subStatusId;

	@c_2("currentCompany")
	public String	currentCompany;

	@c_2("currentDesignation")
	public String	currentDesignation;

	@c_2("currentLocation")
	public String	currentLocation;

	@c_2("dateOfBirth")
	public String	dateOfBirth;

	/**
	 * Both counts are held as Strings, not numbers.
	 */
	@c_2("downloaded")
	public String	downloadCount;

	@c_2("viewed")
	public String	viewCount;

	@c_2("employmentStatus")
	public String	employmentStatus;

	@c_2("functionalArea")
	public String	functionalArea;

	@c_2("gender")
	public String	gender;

	@c_2("industry")
	public String	industry;

	@c_2("jobType")
	public String	jobType;

	@c_2("lastActiveDate")
	public String	lastActiveDate;

	@c_2("maritalStatus")
	public String	maritalStatus;

	@c_2("modifiedTime")
	public String	modifiedTime;

	@c_2("noticePeriod")
	public String	noticePeriod;

	@c_2("physicallyChallenged")
	public String	physicallyChallenged;

	@c_2("physicallyChallengedDesc")
	public String	physicallyChallengedDesc;

	@c_2("preferredLocation")
	public String	preferredLocation;

	@c_2("resumeTagline")
	public String	resumeTagline;

	@c_2("resumeText")
	public String	resumeText;
	
	@c_2("role")
	public String	role;

	@c_2("salary")
	public Salary	salary;

	@c_2("photoUrl")
	public String	photoUrl;

	@c_2("statusId")
	public String	statusId;

	@c_2("status")
	public Status	status;

	@c_2("summary")
	public String	workSummary;

	@c_2("education")
	public List<Education> education;
	
	@c_2("experience")
	public Experince experince;

	@c_2("additionalProjects")
	public List<ProjectList>	additionalProjects;
	
	@c_2("workExperience")
	public List<WorkExp> workExperience;
	
	@c_2("itSkills")
	public List<ItSkills> itSkills;

	@c_2("languagesKnown")
	public List<LanguageList> languagesKnown;

	@c_2("skills")
	public String	skills;
	
	@c_2("phoneNumbers")
	public List<PhoneNumberList> phoneNumbers;
	
	@c_2("email")
	public List<Email> emailList;
	
	@c_2("questionnaire")
	public List<Questionnaire> questionnaire;

	/**
	 * This is a single SimilarCv object, despite the plural key.
	 */
	@c_2("similarCvs")
	public SimilarCv similarCv;
	
}
