/*
 * Runs the template network calls, choosing the request by task code. Code 27 fetches the template
 * list, 29 fetches one template by path, 57 posts a preview and 60 posts a send with a reference
 * key. Results for 27 are cached in RmjTemplateStore during processing and then completed by the
 * base class. Results for 29 and 57 go straight to the listener.
 */
package com.bribetro.recruiterapp.rmj.database;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.rmj.vo.FillRMJ;
import com.bribetro.recruiterapp.rmj.vo.PreviewRMJResponse;
import com.bribetro.recruiterapp.rmj.vo.RMJTemplate;
import com.bribetro.recruiterapp.rmj.vo.SendMailResponse;
import com.bribetro.volley.RestClient;

public class RmjTemplateRequest extends ApiRequest {

    public RmjTemplateRequest(Context context, RestClient restClient, ServiceListener apiServiceListener, int taskCode, String identifier) {
        super(context, taskCode, apiServiceListener, restClient, identifier);
    }

    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
    }

    /**
     * Runs the base processing first, then replaces the stored template list with the fetched one;
     * task 27 expects an RMJTemplate payload for the cast.
     */
    @Override
    protected void onProcessData(Object data) {
        super.onProcessData(data);
        // template list: cache it in the local store
        if (taskCode == 27) {
            RMJTemplate rmjTemplate = (RMJTemplate) data;
            new RmjTemplateStore(context).saveTemplates(rmjTemplate);
        }
    }

    /**
     * Task 29 and 57 results skip the base completion and reach the listener with a null third
     * argument. Every other task, including 27, takes the base path.
     */
    @Override
    protected void onRequestComplete(Object data) {

        // template details and preview go straight to the listener
        if (taskCode == 29) {
            apiServiceListener.onServiceEnd(data, taskCode, null);
        }else if (taskCode == 57) {
            apiServiceListener.onServiceEnd(data, taskCode, null);
        } else {
            super.onRequestComplete(data);
        }
    }

    /**
     * Fills the shared properties for the task code and sends a GSON request that parses into the
     * class in properties.cls, passing this object twice as callback. An unknown task code sends
     * nothing.
     */
    @Override
    protected void sendRequest(Object... params) {

        if (taskCode == 27) {
            properties.url = "https://api.recruiter.example/resdex/v2/rmjtemplates";
            properties.method = com.android.volley.Request.Method.GET;
            properties.cls = RMJTemplate.class;
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 29) {
            // params[0] is appended to the path as is, so task 29 needs at least one parameter.
            properties.url = "https://api.recruiter.example/resdex/v2/rmjtemplates/" + params[0];
            properties.method = com.android.volley.Request.Method.GET;
            properties.cls = FillRMJ.class;
            restClient.sendGSONRequest(properties, this, this);
        }else if (taskCode == 57) {
            properties.url = "https://api.recruiter.example/resdex/v1/rmjpreview";
            properties.method = com.android.volley.Request.Method.POST;
            properties.cls = PreviewRMJResponse.class;
            // The preview body is the whole params[0] object converted to JSON by JsonHelper.
            properties.postParams = new JsonHelper().toJsonObject(params[0]);
            restClient.sendGSONRequest(properties, this, this);
        }else if (taskCode == 60) {
            properties.url = "https://api.recruiter.example/resdex/v1/rmjs";
            properties.method = com.android.volley.Request.Method.POST;
            properties.cls = SendMailResponse.class;
            // The body carries a single referenceKey field, and params[0] must be a String for the
            // cast.
            properties.postParams = new JsonHelper().stringJson("referenceKey", (String) params[0]);
            restClient.sendGSONRequest(properties, this, this);
        }

    }
}
