/*
 * Runs the search API calls for result pages, candidate contact numbers and comments, with the
 * operation chosen by the constructor's task code. sendRequest stores the result-set key, page and
 * profile id in fields and issues the request. onProcessData then uses those fields to write SRP
 * pages and contact numbers to SearchRepository, and onRequestComplete reports to the listener.
 * Task 3 instead loads bundled drop-down data on a new thread, without the network.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;
import android.text.TextUtils;

import app.tracer.AppTracer;

import com.google.gson.Gson;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.vo.RecComments;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.JSContactNumber;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.volley.RestClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;

public class SearchService extends ApiRequest {
	/**
	 * Set by tasks 6 and 7; task 6 stores the contact numbers under it.
	 */
	private String profileId;
	/**
	 * Task 4 sets it to the SHA-1 of the posted JSON, task 5 to the hash on page 1, and task 21 to
	 * the agent id; processing of tasks 5 and 21 derives it when it is still empty.
	 */
	private String sid; // key of the current result set
	/**
	 * Only task 5 changes it, so results for task 21 are stored as page 1.
	 */
	private String pageNo = "1";

	private Gson  gson;
	public SearchService(Context context, RestClient restClient, ServiceListener serviceListener, int taskCode, String screenInstanceId) {
		super(context, taskCode, serviceListener, restClient, screenInstanceId);
		this.gson=gson;
	}

	private ErrorResult buildPhoneError(){
		ErrorResult error = new ErrorResult();
		error.message = context.getText(R.string.c2v_phone_number_not_present).toString();
		return error;
	}
	/**
	 * Stores the bundled drop down data in the database when the search cache needs it.
	 */
	public void loadStaticData(){
		try {

			SearchDataParser helper = new SearchDataParser();
			CacheExpiryManager manager = new CacheExpiryManager(context);
			// When refreshCacheAsync returns false, nothing is parsed or written.
			if (!manager.refreshCacheAsync(CacheExpiryManager.CacheType.SEARCH, null, null)) {
				return;
			}
			SearchRepository repository = new SearchRepository(context);


			repository.saveFAreas(helper.parseFAreas(context.getResources().openRawResource(R.raw.farearolesdd)));
			repository.saveIndustries(helper.parseIndustries(context.getResources().openRawResource(R.raw.industrydd)));

			InputStream ugcourses = context.getResources().openRawResource(R.raw.ug_coursedd);
			InputStream pgcourses = context.getResources().openRawResource(R.raw.pg_coursedd);
			InputStream ppgcourses = context.getResources().openRawResource(R.raw.ppg_coursed);
			// The three course lists are stored under levels 0, 1 and 2, in the order their raw
			// resources are opened.
			repository.saveEducations(0, helper.parseEducation(ugcourses));
			repository.saveEducations(1, helper.parseEducation(pgcourses));
			repository.saveEducations(2, helper.parseEducation(ppgcourses));

			repository.saveResumeActives(helper.parseResumeActive(context.getResources().openRawResource(R.raw.resume_active)));
			repository.saveInstitutes(helper.parseInstitutes(context.getResources().openRawResource(R.raw.institute)));

			// An IOException in any earlier step skips this line, leaving the cache unmarked so
			// that the next call reloads everything.
			manager.markCacheUpdated(CacheExpiryManager.CacheType.SEARCH, null);
			repository.saveSortBy(helper.parseSortBy(context.getResources().openRawResource(R.raw.sort_bydd)));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void send(Object... params){
		// Task 3 skips the base send and the network; nothing in this path notifies the listener.
		if(taskCode == 3){
			Thread worker= new Thread(new Runnable() {
				@Override
				public void run() {
					loadStaticData();
				}
			});
			worker.start();
		}else{
			super.send(params);
		}
	}
	@Override
	public void onError(ErrorResult errors)
	{
		// Does not call super.onError. For tasks 4 and 5 a 404 becomes a non-error carrying the
		// no-results message, for task 6 a 404 becomes a non-error carrying the quota-expired
		// message, and other errors are left unchanged.
		switch (taskCode) {
		case 4:
		case 5:
			if(errors.status == HttpURLConnection.HTTP_NOT_FOUND){
				errors.hasErrors = false;
				errors.message = context.getText(R.string.srp_no_results).toString();
			}
			break;
		case 6:
			if(errors.status == HttpURLConnection.HTTP_NOT_FOUND){
				errors.hasErrors = false;
				errors.message = context.getText(R.string.c2v_quota_expired).toString();
			}
			break;
		}



	}

	@Override
	protected void onProcessData(Object result) {

		super.onProcessData(result);

		switch (taskCode) {
		case 21:
		case 5:
		case 4:
			if (taskCode == 4)
				AppTracer.getInstance().endLoadTime(mScreenInstanceId, "SearchAPI");
			SearchRepository repository = new SearchRepository(context);
			SRPTuples tuples = (SRPTuples) result;

			// Task 4 already holds the SHA-1 key; tasks 5 and 21 fall back to the repository's
			// hash of the response sid when no key was set.
			if(taskCode!=4 && TextUtils.isEmpty(sid)){
				sid = repository.getSrpKeyHash(tuples.sid);
			}
			// Joins the any and all keyword strings with a comma, so java and sql give java,sql.
			tuples.keywordMatch.inputText = TextUtils.join(",", new String[]{tuples.keywordAny, tuples.keywordAll});
			if(taskCode == 4 || pageNo.equals("1"))
				// Under the key SearchRepository.cacheSearchAsync checks: the hash for task 4,
				// "srp_searchid" + the search id for the others.
				new CacheExpiryManager(context).markCacheUpdated(CacheExpiryManager.CacheType.SRP, taskCode == 4 ? sid : "srp_searchid" + sid);
			// Pages are stored under the local key, while the page number is recorded against the
			// server's sid.
			repository.saveSrpTuplesWithPage(tuples,sid,pageNo);
			repository.updateSrpPage(tuples.sid, pageNo);
			break;
		case 6:
			JSContactNumber number = (JSContactNumber) result;
			repository = new SearchRepository(context);
			repository.normalizeContactNumber(number);
			// Saves only when at least one number is non-empty; onRequestComplete reports the case
			// where both are empty.
			if(!(TextUtils.isEmpty(number.alterNatNo) && TextUtils.isEmpty(number.mobileNo)))
				repository.updateContactNumbers(number,profileId);
			break;
		case 7:
			Arrays.asList((RecComments[]) result);
			break;
		}
	}


	@Override
	protected void onRequestComplete(Object result) {
		if(taskCode==6){
			JSContactNumber number = (JSContactNumber) result;
			// When both numbers are empty, a successful response becomes a listener error with the
			// phone-not-present message.
			if(TextUtils.isEmpty(number.alterNatNo) && TextUtils.isEmpty(number.mobileNo))
				apiServiceListener.onRequestError(buildPhoneError(), taskCode);
			else
				apiServiceListener.onServiceEnd(result, taskCode, null);
		}else{
			apiServiceListener.onServiceEnd(result, taskCode, null);
		}
	}
	@Override
	protected void sendRequest(Object... params) {
		Object allParameter[] = (Object[])params;
		if(taskCode==21){
			sid = allParameter[0].toString();
			properties.url = "https://api.jobportal.example/resdex/v1/searchagents/" + sid + "/profiles";
			properties.method = 0;
			properties.cls = SRPTuples.class;

			restClient.sendGSONRequest(properties, this, this);
		}else if(taskCode == 5){
			// Parameters are the page number as a String and the search hash. Only page 1 adopts
			// the hash as sid, so later pages such as 2 are stored under the key already held.
			pageNo = (String) allParameter[0];
			String slhash = (String) allParameter[1];
			if(pageNo.equals("1"))
				sid = slhash;
			properties.url = "https://api.jobportal.example/resdex/v1/searches/"+slhash+"/profiles" + "?" + "pageNo" + "=" + pageNo;
			properties.method = 0;
			properties.cls = SRPTuples.class;
			restClient.sendGSONRequest(properties, this, this);
		}else if(taskCode == 4){
			// Parameters are the SearchPojo and a screen id. Hashing the serialized JSON gives
			// identical searches the same cache key, and an empty parameter list goes to
			// handleException.
			if(allParameter!=null && allParameter.length>0){
				SearchPojo searchParam = (SearchPojo) allParameter[0];
				mScreenInstanceId = (String) allParameter[1];
				AppTracer.getInstance().trackEvent(mScreenInstanceId, "SearchAPI");
				JsonHelper jsonHelper = new JsonHelper();
				String postData = jsonHelper.toJson(searchParam);
				properties.url = "https://api.jobportal.example/resdex/v3/profiles";
				properties.method = 1;
				properties.cls = SRPTuples.class;
				properties.postParams=jsonHelper.toJsonObject(searchParam);
				sid = jsonHelper.sha1(postData);
				restClient.sendGSONRequest(properties, this, this);
			}else{
				handleException(null);
			}

		}else if(taskCode == 6){
			profileId = (String) allParameter[0];
			properties.url = "https://api.jobportal.example/resdex/v1/jsprofile/" + profileId + "/contactNumber";
			properties.cls = JSContactNumber.class;
			properties.method = 0;
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 7) {
			profileId = (String) allParameter[0];
			properties.url = "https://api.jobportal.example/resdex/v1/jsprofile/" + profileId + "/comments";
			properties.method = 1;
			properties.cls = RecComments[].class;
			restClient.sendGSONRequest(properties, this, this);
		} else {
			onResponse(null);
		}

	}
}
