/*
 * Declares the content URIs the rest of the app uses to reach provider-backed tables: the search,
 * CV, requirement, dashboard and notification data. Each one is a fixed string parsed once when
 * the interface is first used. Several pairs resolve to the same path: srpTable and
 * mainSearchResults, questionnaireCsm and questionnaireCsmUri, contactNumbersCSM and
 * phoneRightsCSM. A provider that matches on path therefore serves both members of each pair the
 * same way. One boolean flag sits among the URIs and is shared the same way.
 */
package com.bribetro.recruiterapp.database;

import android.net.Uri;

/** Content URIs of the tables served by the app's content provider. */
public interface RecruiterProviderUris {
	/**
	 * Every URI here uses the authority com.bribetro.recruiterapp.provider, which must match the
	 * authority the provider is registered under or resolution fails. Interface fields are
	 * implicitly public static final, so implementers such as the database helper can use them
	 * unqualified.
	 */
	Uri searchKeywords=Uri.parse("content://com.bribetro.recruiterapp.provider/search_keywords");

	/**
	 * This is the first of the plain CV section URIs. The CSM set further down uses different path
	 * words (work_experience_csm, not work_exper_csm), so one set can't be built by adding a
	 * suffix to the other.
	 */
	Uri cvBasicDetails=Uri.parse("content://com.bribetro.recruiterapp.provider/cv_basic_details");

	Uri workExperience=Uri.parse("content://com.bribetro.recruiterapp.provider/work_exper");

	Uri workCvExperience=Uri.parse("content://com.bribetro.recruiterapp.provider/work_cv_exper");

	Uri projectDetails=Uri.parse("content://com.bribetro.recruiterapp.provider/project_details");

	Uri education=Uri.parse("content://com.bribetro.recruiterapp.provider/education");

	Uri itSkills=Uri.parse("content://com.bribetro.recruiterapp.provider/it_skills");

	Uri recComments=Uri.parse("content://com.bribetro.recruiterapp.provider/rec_comments");


	Uri language=Uri.parse("content://com.bribetro.recruiterapp.provider/language");

	/**
	 * Same path segment as the cache_expiry_checking table the database helper creates.
	 */
	Uri cacheExpiryChecking=Uri.parse("content://com.bribetro.recruiterapp.provider/cache_expiry_checking");


	/**
	 * Uri.parse treats everything after '#' as a fragment, so this URI's path is just
	 * /resdexlocation and "application" is carried as the fragment.
	 */
	Uri resdexLocationApplication=Uri.parse("content://com.bribetro.recruiterapp.provider/resdexlocation#application");

	Uri functionalArea=Uri.parse("content://com.bribetro.recruiterapp.provider/farea");

	Uri industry=Uri.parse("content://com.bribetro.recruiterapp.provider/industry");

	Uri searchEducation=Uri.parse("content://com.bribetro.recruiterapp.provider/search_education");

	Uri resumeActive=Uri.parse("content://com.bribetro.recruiterapp.provider/resume_active");

	Uri srpTable=Uri.parse("content://com.bribetro.recruiterapp.provider/srp_table");

	Uri recentKeywords=Uri.parse("content://com.bribetro.recruiterapp.provider/recent_keywords");

	/**
	 * Despite the name, this points at other_details, not language; the CSM counterpart of that
	 * path is otherDetailsCsm.
	 */
	Uri language1=Uri.parse("content://com.bribetro.recruiterapp.provider/other_details");
	
	Uri drawerList=Uri.parse("content://com.bribetro.recruiterapp.provider/drawer_list");
	
	Uri locationDummy=Uri.parse("content://com.bribetro.recruiterapp.provider/locationdummy");

	Uri institute=Uri.parse("content://com.bribetro.recruiterapp.provider/institute");
	
	Uri college=Uri.parse("content://com.bribetro.recruiterapp.provider/college");
	
	Uri sortBy=Uri.parse("content://com.bribetro.recruiterapp.provider/sort_by");
	
	Uri simCvHeader=Uri.parse("content://com.bribetro.recruiterapp.provider/sim_cv_header");
	
	Uri folderList = Uri.parse("content://com.bribetro.recruiterapp.provider/folder_list");

	Uri savedSearches = Uri.parse("content://com.bribetro.recruiterapp.provider/saved_searches");

	Uri rmjTemplate = Uri.parse("content://com.bribetro.recruiterapp.provider/rmj_template");

	/**
	 * Separate path from rmjTemplate, so the provider can handle filling a template apart from
	 * plain template rows.
	 */
	Uri fillRmjTemplate = Uri.parse("content://com.bribetro.recruiterapp.provider/fill_rmj_template");

	Uri requirements = Uri.parse("content://com.bribetro.recruiterapp.provider/requirements");

	/**
	 * Separate from requirements, so filtered queries can be told apart from plain ones by path
	 * alone.
	 */
	Uri filterRequirements = Uri.parse("content://com.bribetro.recruiterapp.provider/filter_requirements");

	Uri requirementInbox = Uri.parse("content://com.bribetro.recruiterapp.provider/requirement_inbox");

	Uri requirementComments = Uri.parse("content://com.bribetro.recruiterapp.provider/requirement_comments");

	Uri cvBasicDetailsCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/cv_basic_details_csm");

	Uri workExperienceCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/work_experience_csm");

	Uri workCvExperienceCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/work_cv_experience_csm");

	Uri projectDetailsCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/project_details_csm");

	Uri educationCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/education_csm");

	Uri itSkillsCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/it_skills_csm");

	Uri otherDetailsCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/other_details_csm");

	Uri languageCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/language_csm");

	Uri statusCsm=Uri.parse("content://com.bribetro.recruiterapp.provider/status_csm");

	/**
	 * Distinct path from requirementInbox; the two are matched independently.
	 */
	Uri requirementInboxNew = Uri.parse("content://com.bribetro.recruiterapp.provider/requirement_inbox_new");

	Uri updateStatus = Uri.parse("content://com.bribetro.recruiterapp.provider/update_status");

	Uri searchInterviewer = Uri.parse("content://com.bribetro.recruiterapp.provider/search_interviewer");

	Uri cvViewedDetails = Uri.parse("content://com.bribetro.recruiterapp.provider/cv_viewed_details");

	Uri notificationDetails = Uri.parse("content://com.bribetro.recruiterapp.provider/notification_details");

	Uri saveSearchSrpTable = Uri.parse("content://com.bribetro.recruiterapp.provider/save_search_srp_table");

	Uri questionnaireCsm = Uri.parse("content://com.bribetro.recruiterapp.provider/questionnaire_csm");

	/**
	 * Same string as questionnaireCsm, so Uri.equals treats the two as one URI and either can be
	 * used.
	 */
	Uri questionnaireCsmUri = Uri.parse("content://com.bribetro.recruiterapp.provider/questionnaire_csm");

	/** The search results table, matched on cv_id (same path as srpTable). */
	Uri mainSearchResults = Uri.parse("content://com.bribetro.recruiterapp.provider/srp_table");

	/** The CSM phone numbers of a CV (_id, number, is_primary); no separate phone-rights table exists. */
	Uri contactNumbersCSM = Uri.parse("content://com.bribetro.recruiterapp.provider/phonenumber_csm");

	/**
	 * Equal to contactNumbersCSM under Uri.equals, so observers registered on either one receive
	 * notifications sent for the other.
	 */
	Uri phoneRightsCSM = Uri.parse("content://com.bribetro.recruiterapp.provider/phonenumber_csm");

	Uri dashboardReqs = Uri.parse("content://com.bribetro.recruiterapp.provider/dashboard_reqs");

	Uri dashNewAppliesReqs = Uri.parse("content://com.bribetro.recruiterapp.provider/dash_new_applies_reqs");

	Uri dashNewApplies = Uri.parse("content://com.bribetro.recruiterapp.provider/dash_new_applies");

	/**
	 * As an interface field this is a compile-time constant that gets inlined into callers, so
	 * changing it needs them to be recompiled.
	 */
	boolean ddModeVersionMapping=true;

	/**
	 * The path segment is mixed-case, unlike the rest, so any matcher entry must use exactly this
	 * casing.
	 */
	Uri ddModeVersionMappingUri = Uri.parse("content://com.bribetro.recruiterapp.provider/ddModeVersionMapping");
}
