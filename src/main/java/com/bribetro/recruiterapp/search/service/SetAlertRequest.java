/*
 * Sends a saved-search alert to the server for its agentId and, once the response is processed,
 * passes the same alert to SearchRepository.updateSearchAlert.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SetAlert;
import com.bribetro.volley.RestClient;

public class SetAlertRequest extends ApiRequest {
	/**
	 * Set by sendRequest and read in onProcessData, so a response is only handled after
	 * sendRequest has run.
	 */
	SetAlert setAlert;

	public SetAlertRequest(Context context, RestClient restClient, ServiceListener serviceListener,
			int taskCode,String mScreenInstanceId) {
		super(context, taskCode, serviceListener, restClient,mScreenInstanceId);
	}

	@Override
	public void onError(ErrorResult errorResult){
		super.onError(errorResult);
	}

	@Override
	protected void onProcessData(Object data) {
		super.onProcessData(data);
		new SearchRepository(context).updateSearchAlert(setAlert);
	}

	@Override
	protected void sendRequest(Object... params) {
		setAlert = (SetAlert) params[0];
		properties.url = "https://api.recruit.example/resdex/v1/savedsearch/alert/" + setAlert.agentId;
		properties.method = 2;
		JsonHelper helper = new JsonHelper();
		// The alert, converted to JSON by JsonHelper, is the body sent with method code 2.
		properties.postParams = helper.toJsonObject(setAlert);
		restClient.sendGSONRequest(properties, this, this);
	}


}
