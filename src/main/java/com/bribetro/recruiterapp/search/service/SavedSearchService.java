/*
 * Sends the saved-search API requests and stores their results, with the operation picked by the
 * task code given at construction. sendRequest reads the positional parameters for that code,
 * records in fields what processing will need, and issues the request through RestClient with this
 * object as both callbacks. onProcessData then writes the parsed response into SearchRepository,
 * and onRequestComplete passes task 28 straight to the listener. A response is handled correctly
 * only on the instance that sent the request, because agentId, shareFlag and pendingSearch link
 * the two.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;

import app.tracer.AppTracer;

import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.recruiterapp.search.vo.SaveSearch;
import com.bribetro.recruiterapp.search.vo.SaveSearchResult;
import com.bribetro.recruiterapp.search.vo.SavedSearchNotif;
import com.bribetro.recruiterapp.search.vo.SavedSearchResult;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.volley.RestClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class SavedSearchService extends ApiRequest {
	/**
	 * Set by tasks 23 and 61 from the first parameter and read when their response is stored.
	 */
	private String agentId;
	/**
	 * Zero unshares the search and any other value shares it; kept for updateSearchShared.
	 */
	private int shareFlag;
	/**
	 * The search posted by task 26, whose name and alert period are copied onto the response.
	 */
	private SaveSearch pendingSearch;

	public SavedSearchService(Context context, RestClient restClient, ServiceListener serviceListener, int taskCode,
			String screenInstanceId) {
		super(context, taskCode, serviceListener, restClient, screenInstanceId);
	}

	@Override
	public void onError(ErrorResult errors) {
		super.onError(errors);
	}

	@Override
	protected void onProcessData(Object result) {
		super.onProcessData(result);
		SearchRepository repository = new SearchRepository(context);
		switch (taskCode) {
		// Stores the page of saved searches, then marks the saved-search cache fresh under the key
		// saved_searches_hash.
		case 15:
			if (mScreenInstanceId != null) {
				AppTracer.getInstance().endLoadTime(mScreenInstanceId, "SavedSearchAPI");
			}
			SavedSearchResult savedSearchList = (SavedSearchResult) result;
			repository.saveSavedSearches(savedSearchList);
			new CacheExpiryManager(context).markCacheUpdated(CacheExpiryManager.CacheType.SAVED_SEARCH, "saved_searches_hash");
			break;
		case 23:
			repository.updateSearchShared(agentId, shareFlag);
			break;
		case 26:
			SaveSearchResult searchResult = (SaveSearchResult) result;
			// Needs pendingSearch to have been set by this instance's task 26 sendRequest;
			// otherwise this line throws NullPointerException.
			searchResult.searchName = pendingSearch.searchName;
			searchResult.alertPeriod = pendingSearch.alertPeriod;
			repository.saveSearchResult(searchResult);
			break;

		case 61:
			new SearchRepository(context);
			repository.saveSrpTuples((SRPTuples) result, agentId);
			break;
		}

	}
	@Override
	protected void onRequestComplete(Object result) {
		// Task 28 skips the base completion handling and hands the result to the listener with no
		// extra data.
		if (taskCode==28){
			apiServiceListener.onServiceEnd(result,taskCode, null);
		}else{
			super.onRequestComplete(result);
		}

	}
	@Override
	protected void sendRequest(Object... params) {
		Object allParameter[] = (Object[]) params;
		// Parameters are start and end Integers plus an optional screen id; for example, 0 and 20
		// request range=[0,20].
		if (taskCode == 15) {
			int s = (Integer) allParameter[0];
			int e = (Integer) allParameter[1];
			if (allParameter.length >= 3)
				mScreenInstanceId = (String) allParameter[2];
			properties.url = "https://api.jobportal.example/resdex/v3/dashboardsavedsearches?range=[" + s + "," + e + "]";
			// These method codes match Volley's Request.Method values: 0 is GET, 1 is POST and 2
			// is PUT.
			properties.method = 0;
			properties.cls = SavedSearchResult.class;
			if (mScreenInstanceId != null) {
				AppTracer.getInstance().trackEvent(mScreenInstanceId, "SavedSearchAPI");
			}
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 23) {
			agentId = (String) allParameter[0];
			shareFlag = (Integer) allParameter[1];
			properties.url = "https://api.jobportal.example/resdex/v1/searchagents/" + agentId;
			properties.method = 2;
			if (shareFlag == 0)
				properties.postParams = putAdditionalAction(new JSONObject(), "unshare");
			else
				properties.postParams = putAdditionalAction(new JSONObject(), "share");
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 26) {
			// The SaveSearch is serialized as the JSON body and is also kept for onProcessData.
			pendingSearch = (SaveSearch) allParameter[0];
			properties.url = "https://api.jobportal.example/resdex/v1/searchagents";
			properties.method = 1;
			properties.cls = SaveSearchResult.class;
			properties.postParams = new JsonHelper().toJsonObject(pendingSearch);
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 28) {
			// The single parameter is joined by string concatenation, so its toString becomes the
			// agentId value.
			properties.url = "https://api.jobportal.example/resdex/v3/search/modifySearch"+"?agentId="+allParameter[0];
			properties.method = 0;
			properties.cls = SearchPojo.class;
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 61) {
			agentId = allParameter[0].toString();
			properties.url = "https://api.jobportal.example/resdex/v1/dashboardsearchagents/" + agentId + "/profiles";
			properties.method = 0;
			properties.cls = SRPTuples.class;
			restClient.sendGSONRequest(properties, this, this);
		} else if (taskCode == 80) {
			properties.url = "https://api.jobportal.example/resdex/v1/searchagents/newcvs";
			properties.method = 1;
			properties.cls = SavedSearchNotif[].class;
			properties.headers.put("Accept","application/json");
			ArrayList<Integer> agentIds = (ArrayList<Integer>) allParameter[0];
			JsonHelper helper = new JsonHelper();
			properties.postParams=helper.intArrayJson("agentIds",agentIds);
			if (mScreenInstanceId != null) {
				AppTracer.getInstance().trackEvent(mScreenInstanceId, "SavedSearchAPI");
			}
			restClient.sendGSONRequest(properties,this,this);
		}

	}

}
