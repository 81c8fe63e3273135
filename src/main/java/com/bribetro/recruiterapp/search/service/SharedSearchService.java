/*
 * Fetches a range of shared searches and, for task 20, stores the parsed result in
 * SearchRepository; the request is built the same way whatever the task code.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SharedSearchResult;
import com.bribetro.volley.RestClient;

public class SharedSearchService extends ApiRequest {
	
	public SharedSearchService(Context context, RestClient restClient, ServiceListener serviceListener, int taskCode, String screenInstanceId) {
		super(context, taskCode,serviceListener,restClient, screenInstanceId);
	}

	    @Override
	    public void onError(ErrorResult errors)
	    {
	         super.onError(errors);
	    }
	    
	    @Override
	    protected void onProcessData(Object result) {
	    	super.onProcessData(result);
	    	// Only task 20 stores the response; other codes rely on the base processing alone.
	    	if(taskCode==20){
	    		SearchRepository repository = new SearchRepository(context);
	    		SharedSearchResult searchResult = (SharedSearchResult) result;
	    		repository.saveSharedSearches(searchResult);
	    	}
	    }
	    
		@Override
		protected void sendRequest(Object... params) {
			Object allParameter[] = (Object[])params;
			// Parameters are start and end Integers, so 0 and 10 request range=[0,10]; a
			// non-Integer parameter fails the cast.
			int s = (Integer) allParameter[0];
			int e = (Integer) allParameter[1];
			properties.url = "https://api.jobportal.example/resdex/v1/sharedsearches" + "?range=[" + s + "," + e + "]";
			properties.method = 0;
			properties.cls = SharedSearchResult.class;
			restClient.sendGSONRequest(properties, this, this);
		}
}
