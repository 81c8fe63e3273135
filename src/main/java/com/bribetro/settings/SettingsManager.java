/*
 * API request that, for task code 65, calls the user settings endpoint with JSON Accept and
 * Content-Type headers and has Gson parse the body into SettingsVO. Any other task code sends
 * nothing.
 */
package com.bribetro.settings;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

public class SettingsManager extends ApiRequest {
    public SettingsManager(Context context, RestClient restClient, ServiceListener listener, int taskcode, String requestTag) {
        super(context, taskcode, listener, restClient, requestTag);
    }



    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
    }

    @Override
    protected void sendRequest(Object... params) {
        if (taskCode == 65) {
            properties.method = 0;
            properties.url = "https://www.mobileapi.example/mnr/v1/user/settings";
            properties.cls = SettingsVO.class;
            properties.headers.put("Accept", "application/json");
            properties.headers.put("Content-Type", "application/json");
            // This object is passed as both callback arguments, and the error and result overrides
            // simply defer to ApiRequest.
            restClient.sendGSONRequest(this.properties, this, this);
        }
    }




    @Override
    protected void onProcessData(Object result) {
        super.onProcessData(result);
    }
}
