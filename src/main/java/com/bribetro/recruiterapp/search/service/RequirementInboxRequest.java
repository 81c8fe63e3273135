/*
 * Posts a JSON body to the applications endpoint, asking for contact, comment and status
 * properties, and passes the parsed RequirementInboxData to
 * SearchDrawerManager.updateRequirementInbox.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;

import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import org.json.JSONObject;

public class RequirementInboxRequest extends ApiRequest {

    public RequirementInboxRequest(Context context, RestClient restClient, ServiceListener serviceListener,
            int taskCode, String mScreenInstanceId) {
        super(context, taskCode, serviceListener, restClient, mScreenInstanceId);
        this.context = context;
    }

    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
    }

    @Override
    protected void onProcessData(Object data) {
        super.onProcessData(data);
        // The response is cast without a task code check, so it must be RequirementInboxData,
        // which sendRequest sets as the response class.
        RequirementInboxData requirementInboxData = (RequirementInboxData) data;
        SearchDrawerManager searchDrawerManager = new SearchDrawerManager(context, true);
        searchDrawerManager.updateRequirementInbox(requirementInboxData);
    }

    @Override
    protected void onRequestComplete(Object data) {
        super.onRequestComplete(data);
    }

    @Override
    protected void sendRequest(Object... params) {
        // Only task code 38 sends anything; any other code leaves the request unsent.
        if (taskCode == 38) {
            JSONObject jsonObject = (JSONObject) params[0];
            properties.url = "https://api.recruit.example/csm/v1/applications?properties=(emails,latestComment,additionalComments,phoneNumbers,statusId,subStatusId,status,statusData)";
            properties.cls = RequirementInboxData.class;
            // Method code 1 with postParams carries the JSON object from params[0] as the body.
            properties.method = 1;
            properties.postParams = jsonObject;
            // Earlier entries in properties.headers are dropped, leaving only Accept and ClientId
            // in it.
            properties.headers.clear();
            properties.headers.put("Accept","application/json");
            properties.headers.put("ClientId","YOUR_CLIENT_ID");
            restClient.sendGSONRequest(properties, this, this);
        }
    }
}
