/*
 * Fetches sub-user state, parsed as SubUserPojo, and logs an analytics event for success or
 * failure after the base ApiRequest handling. It keeps its own copies of the request code and
 * RestClient, and sendRequest uses those copies.
 */
package com.bribetro.recruiterapp.login;

import android.content.Context;

import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;
import com.bribetro.volley.RestClient;

public class SubUserStateRequest extends ApiRequest {
    /**
     * These copy the constructor arguments also handed to ApiRequest.
     */
    protected int requestCode;

    protected RestClient requestClient;

    public SubUserStateRequest(Context context, int requestCode, ServiceListener serviceListener, RestClient restClient) {
        super(context, requestCode, serviceListener, restClient);
        this.requestCode = requestCode;
        this.requestClient = restClient;
    }

    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
        AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Set", "SubUser API Failed ");
    }

    @Override
    protected void onProcessData(Object output) {
        super.onProcessData(output);
        AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Set", "SubUser API Success ");
    }

    @Override
    protected void sendRequest(Object... input) {
        // Only request code 88 sends anything. The input arguments are ignored and no body is set.
        if (this.requestCode == 88) {
            this.properties.method = 0;
            this.properties.url = "https://api.recruiter.example/resdex/v1/users/state";
            this.properties.cls = SubUserPojo.class;

            this.properties.headers.put("Accept", "application/json");
            this.properties.headers.put("Content-Type", "application/json");

            requestClient.sendGSONRequest(this.properties, this, this);
        }
    }
}
