/*
 * Fetches recent searches with a paged GSON request and, when the response for task code 16 is
 * processed, stores it through SearchRepository and marks the saved-search cache as updated. When
 * a screen instance id is present, AppTracer timing starts as the request goes out and ends when
 * its data is processed.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;

import app.tracer.AppTracer;

import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.RecentSearchResult;
import com.bribetro.volley.RestClient;

public class RecentSearchRequest extends ApiRequest {

	public RecentSearchRequest(Context context, RestClient restClient, ServiceListener serviceListener,
			int taskCode,String mScreenInstanceId) {
		super(context, taskCode, serviceListener, restClient,mScreenInstanceId);
	}
	@Override
	public void onError(ErrorResult errorResult) {
		super.onError(errorResult);
	}
	@Override
	protected void onProcessData(Object data) {
		super.onProcessData(data);
		if(taskCode==16){
			if (mScreenInstanceId != null) {
				AppTracer.getInstance().endLoadTime(mScreenInstanceId,"RecentSearchAPI");
			}
			RecentSearchResult result = (RecentSearchResult) data;
			new SearchRepository(context).saveRecentSearches(result);
			new CacheExpiryManager(context).markCacheUpdated(CacheExpiryManager.CacheType.SAVED_SEARCH,"recent_searches_hash");
		}
	}
	@Override
	protected void sendRequest(Object... params) {
		// params must hold the count and offset as Integers, with an optional third String that
		// replaces the screen instance id; both numbers go into the range query, so 10 and 0 give
		// range=[10,0].
		int count = (Integer)params[0];
		int offset = (Integer)params[1];
		if (params.length >= 3) {
			mScreenInstanceId = (String) params[2];
		}
		properties.url = "https://api.recruit.example/resdex/v3/dashboardrecentsearches?range=["+count+","+offset+"]";
		properties.method = 0;
		properties.cls = RecentSearchResult.class;
		if (mScreenInstanceId != null) {
			AppTracer.getInstance().trackEvent(mScreenInstanceId,"RecentSearchAPI");
		}
		restClient.sendGSONRequest(properties, this, this);
	}


}
