/*
 * Fetches the dashboard's new applies from a fixed endpoint and stores the response locally.
 * sendRequest acts only for task code 64: it takes the screen instance id from the third
 * parameter, starts a trace event, and sends a GSON request whose response is parsed as
 * DashboardNewAppliesData. For the same code, onProcessData ends the load timing under the same
 * event name, saves the response through RequirementsDao and marks the new-applies cache as
 * updated.
 */
package com.bribetro.recruiterapp.dashboard.request;

import android.content.Context;

import app.requirements.RequirementsDao;
import app.tracer.AppTracer;

import com.bribetro.recruiterapp.dashboard.vo.DashboardNewAppliesData;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

public class NewAppliesRequest extends ApiRequest {

    public NewAppliesRequest(Context context, RestClient restclient,
                             ServiceListener serviceHandler,
                             int requestCode, String screenInstanceId) {
        super(context, requestCode, serviceHandler, restclient, screenInstanceId);
        this.context = context;
    }

    @Override
    protected void onProcessData(Object responseObject) {

        super.onProcessData(responseObject);

        // For any other task code, only the base class's processing runs.
        if (taskCode == 64) {
            AppTracer.getInstance().endLoadTime(mScreenInstanceId, "NewAppliedRequirementsApi");
            RequirementsDao requirementsDao = new RequirementsDao(context);
            requirementsDao.saveNewApplies(responseObject);

            CacheExpiryManager cacheLogs = new CacheExpiryManager(context);
            cacheLogs.markCacheUpdated(CacheExpiryManager.CacheType.DASH_NEW_APPLIES_REQS,
                    "new_applies_req_hash");
        }
    }

    @Override
    protected void sendRequest(Object... params) {
        properties.url = "https://www.jobs-api.example/csm/v1/dashboard";
        properties.cls = DashboardNewAppliesData.class;
        if (taskCode == 64) {
            properties.method = 0;
            properties.cls = DashboardNewAppliesData.class;
            // Callers must pass at least three parameters with a String third; this id links the
            // trace started here to the endLoadTime call in onProcessData.
            mScreenInstanceId = (String) params[2];
            AppTracer.getInstance().trackEvent(mScreenInstanceId, "NewAppliedRequirementsApi");
            restClient.sendGSONRequest(properties, this, this);
        }
    }
}
