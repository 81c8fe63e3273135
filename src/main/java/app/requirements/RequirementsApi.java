/*
 * Fetches pages of requirements and related lists, chosen by taskCode, and stores them through
 * RequirementsDao while refreshing cache expiry marks. sendRequest always reads a start and end
 * index from the first two varargs and sets the Range header and a default response class before
 * branching. Only the third argument differs by task. onProcessData uses the rangeStart kept from
 * that call to decide whether to mark the cache. For tasks 31 and 63, load timing starts in
 * sendRequest and ends in onProcessData under the same screen instance id and label.
 */
package app.requirements;

import android.content.Context;

import app.tracer.AppTracer;

import com.bribetro.csm.requirements.vo.ApplyRequirements;
import com.bribetro.csm.requirements.vo.RefineRequirements;
import com.bribetro.csm.requirements.vo.RequirementsData;
import com.bribetro.csm.requirements.vo.RequirementsSearchData;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import java.util.ArrayList;

public class RequirementsApi extends ApiRequest{

    /**
     * Start index of the last request; zero means the first page, which alone refreshes the
     * requirements cache mark.
     */
    private int rangeStart = 0;

    public RequirementsApi(Context context, RestClient restClient, ServiceListener apiServiceListener,
            int taskCode, String screenInstanceId) {
        super(context, taskCode, apiServiceListener, restClient, screenInstanceId);
        this.context = context;
    }

    @Override public void onError(ErrorResult error) {
        super.onError(error);
    }

    @Override protected void onProcessData(Object object) {
        super.onProcessData(object);
        // With no context, nothing is saved and no timing ends, though the base processing has
        // already run.
        if (context == null) {
            return;
        }
        RequirementsDao dao = new RequirementsDao(context);
        CacheExpiryManager expiryManager = new CacheExpiryManager(context);

        if (taskCode == 31 || taskCode == 32) {
            if (taskCode == 31) {
                AppTracer.getInstance().endLoadTime(mScreenInstanceId, "Requirements");
            }
            // Task 32 stores pages as type "1" and task 31 as "0", and rangeStart is passed so the
            // DAO knows which page it receives.
            String requirementType = taskCode == 32 ? "1" : "0";
            if (object != null) {
                dao.saveRequirementsPage(object, requirementType, rangeStart);
            }
            // only the first page refreshes the requirements cache timestamp
            if (rangeStart == 0) {
                expiryManager.markCacheUpdated(CacheExpiryManager.CacheType.REQUIREMENTS, "requirement_hash");
            }
        } else if (taskCode == 58) {
            if (object != null) {
                dao.saveApplyRequirementsData(object);
            }
        } else if (taskCode == 30) {
            if (object != null) {
                dao.saveApplyRequirements(object);
            }
        } else if (taskCode == 63) {
            if (object != null) {
                // Timing for bookmarked requirements ends only when a response was received.
                AppTracer.getInstance().endLoadTime(mScreenInstanceId, "BookmarkedRequirementsApi");
                dao.saveRequirementsData(object);
                expiryManager.markCacheUpdated(CacheExpiryManager.CacheType.DASH_BOOKMARKED_REQS, "dash_bookmarked_reqs_hash");
            }
        }
    }

    @Override protected void onRequestComplete(Object object) {
        // For task 59 a non-null response bypasses the base completion and calls the two-argument
        // onServiceEnd; a null response uses the default path. Task 59 has no storage step in
        // onProcessData.
        if (taskCode == 59) {
            if (object != null) {
                apiServiceListener.onServiceEnd(object, 59);
            } else {
                super.onRequestComplete(object);
            }
        } else {
            super.onRequestComplete(object);
        }
    }

    @Override protected void sendRequest(Object... varargs) {
        // Every task code requires at least two Integer arguments here, and the casts throw if
        // they are missing or of another type.
        rangeStart = (int) varargs[0];
        int rangeEnd = (int) varargs[1];
        properties.url = "https://api.jobs.example/csm/v1/requirements";
        properties.cls = RequirementsData.class;
        // For example, rangeStart 0 and rangeEnd 24 produce "items=0-24".
        properties.headers.put("Range", "items=" + rangeStart + "-" + rangeEnd);
        if (taskCode == 58 || taskCode == 59) {
            properties.method = 1;
            properties.cls = ApplyRequirements.class;
            // Tasks 58 and 59 send the same request; the list is serialized under the key
            // "requirementIds".
            ArrayList arrayList = (ArrayList) varargs[2];
            properties.postParams = new JsonHelper().intArrayJson("requirementIds", arrayList);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 30) {
            RefineRequirements refineRequirements = (RefineRequirements) varargs[2];
            properties.method = 1;
            properties.cls = ApplyRequirements.class;
            properties.postParams = new JsonHelper().toJsonObject(refineRequirements);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 31) {
            // The screen instance id overwrites the inherited one so trackEvent here and
            // endLoadTime in onProcessData use the same id.
            mScreenInstanceId = (String) varargs[2];
            AppTracer.getInstance().trackEvent(mScreenInstanceId, "Requirements");
            properties.method = 0;
            properties.cls = RequirementsData.class;
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 32) {
            properties.method = 1;
            properties.cls = RequirementsSearchData.class;
            // Search results are parsed as RequirementsSearchData but saved through the same page
            // method as task 31.
            String searchKeyword = (String) varargs[2];
            properties.postParams = new JsonHelper().stringJson("keywords", searchKeyword);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 63) {
            properties.method = 0;
            properties.cls = RequirementsData.class;
            mScreenInstanceId = (String) varargs[2];
            AppTracer.getInstance().trackEvent(mScreenInstanceId, "BookmarkedRequirementsApi");
            restClient.sendGSONRequest(properties, this, this);
        }
    }
}
