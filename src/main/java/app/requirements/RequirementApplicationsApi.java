/*
 * Builds and sends one REST request per instance for applications under a requirement, chosen by
 * taskCode, and stores each parsed response through RequirementsDao. sendRequest reads positional
 * varargs and keeps the ids, rating and page start in fields. It fills the inherited properties
 * (url, response class, headers, body) and passes this instance twice as listeners to restClient.
 * When the response arrives, onProcessData reads those same fields to know which rows to write, so
 * each instance relies on sendRequest having run first. onRequestComplete then decides whether
 * completion goes through the base class or straight to the listener.
 */
package app.requirements;

import android.content.Context;
import android.net.Uri;

import com.bribetro.csm.requirements.vo.InterviewerContacts;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementInboxList;
import com.bribetro.csm.requirements.vo.RequirementInboxParams;
import com.bribetro.csm.requirements.vo.StatusPojo;
import com.bribetro.csm.requirements.vo.StatusResponsePojo;
import com.bribetro.csm.requirements.vo.UpdateInterviewStatus;
import com.bribetro.csm.requirements.vo.UpdateRating;
import com.bribetro.csm.requirements.vo.UpdateStatus;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class RequirementApplicationsApi extends ApiRequest{

    /**
     * First item index of the last paged request (task 33); zero marks the first page, which alone
     * refreshes the inbox cache timestamp.
     */
    private int rangeStart = 0;

    /**
     * Set by sendRequest for tasks 39 to 53 and used by onProcessData as the key of the
     * application row to update.
     */
    private String applicationId;

    private UpdateInterviewStatus interviewStatus;

    /**
     * Kept from the request so the local rating is written with the value that was sent, without
     * reading it from the response.
     */
    private int starRating;

    /**
     * Set by tasks 33, 37, 40 and 43 and passed to the DAO so saved rows are tied to this
     * requirement.
     */
    private String requirementId;

    public RequirementApplicationsApi(Context context, RestClient restClient, ServiceListener apiServiceListener,
            int taskCode, String screenInstanceId) {
        super(context, taskCode, apiServiceListener, restClient, screenInstanceId);
        this.context = context;
    }

    @Override public void onError(ErrorResult error) {
        super.onError(error);
    }

    @Override protected void onProcessData(Object object) {
        super.onProcessData(object);

        RequirementsDao dao = new RequirementsDao(context);

        // Tasks 33 and 37 both save inbox pages but pass true and false respectively as the last
        // DAO argument.
        if (taskCode == 33) {
            // For example, a request with start 0 and end 19 saves the page and then marks the
            // cache; start 20 only saves.
            dao.saveInboxData((RequirementInboxData) object, requirementId, true);
            // only the first page refreshes the inbox cache timestamp
            if (rangeStart == 0) {
                CacheExpiryManager expiryManager = new CacheExpiryManager(context);
                expiryManager.markCacheUpdated(CacheExpiryManager.CacheType.REQUIREMENT_INBOX, requirementId);
            }
        } else if (taskCode == 37) {
            RequirementInboxData data = (RequirementInboxData) object;
            // A null response or a null or empty list writes nothing, so an empty page leaves the
            // stored inbox unchanged.
            if (data != null) {
                List<RequirementInboxList> list = ((RequirementInboxData) object).requirementInboxLists;
                if (list != null && list.size() > 0) {
                    dao.saveInboxData(data, requirementId, false);
                }
            }
        } else if (taskCode == 39) {
            // The response object is not read here; the stored rating comes from the starRating
            // field.
            dao.updateStarRating(applicationId, starRating);
        } else if (taskCode == 40) {
            dao.saveStatusUpdates((UpdateStatus) object, requirementId, applicationId);
        } else if (taskCode == 42) {
            StatusResponsePojo response = (StatusResponsePojo) object;
            // Tasks 41, 42 and 52 update the application row with the flag false; only task 53
            // passes true.
            dao.updateStatus(applicationId, response, false);
        } else if (taskCode == 41 || taskCode == 52) {
            StatusResponsePojo response = (StatusResponsePojo) object;
            dao.updateStatus(applicationId, response, false);
        } else if (taskCode == 43) {
            dao.saveInterviewers((InterviewerContacts) object);
        } else if (taskCode == 53) {
            StatusResponsePojo response = (StatusResponsePojo) object;
            dao.updateStatus(applicationId, response, true);
        }
    }

    @Override protected void onRequestComplete(Object object) {
        // For task 37 the base completion runs for a null response or a list with at least one
        // item. A non-null response whose list is null or empty goes to onServiceEnd with a null
        // third argument.
        if (taskCode == 37) {
            RequirementInboxData inboxData = (RequirementInboxData) object;
            // an empty inbox page ends the service call without the default completion
            if (inboxData == null || (inboxData.requirementInboxLists != null &&
                    inboxData.requirementInboxLists.size() >= 1)) {
                super.onRequestComplete(object);
            } else {
                apiServiceListener.onServiceEnd(object, taskCode, null);
            }
        } else {
            super.onRequestComplete(object);
        }
    }

    /**
     * Expected varargs by task code: 33 is (start, end, requirementId); 37 adds a
     * RequirementInboxParams; 39 is (applicationId, rating); 40 is (applicationId, requirementId);
     * 41, 42 and 52 are (applicationId, status, string); 43 is (requirementId, query); 53 is
     * (applicationId, StatusPojo). For tasks 33, 37, 39, 40 and 43 a wrong argument count sends
     * nothing.
     */
    @Override protected void sendRequest(Object... varargs) {
        if (taskCode == 33) {
            if (varargs != null && varargs.length == 3) {
                rangeStart = (Integer) varargs[0];
                int rangeEnd = (Integer) varargs[1];
                requirementId = (String) varargs[2];
                properties.url = "https://api.jobs.example/csm/v1/requirements/" + requirementId + "/applications";
                properties.cls = RequirementInboxData.class;
                // For example, start 0 and end 19 produce the header value "items=0-19".
                properties.headers.put("Range", "items=" + rangeStart + "-" + rangeEnd);
                properties.method = 0;
                restClient.sendGSONRequest(properties, this, this);
            }
        } else if (taskCode == 37) {
            if (varargs != null && varargs.length == 4) {
                int start = (Integer) varargs[0];
                int rangeEnd = (Integer) varargs[1];
                requirementId = (String) varargs[2];
                RequirementInboxParams params = (RequirementInboxParams) varargs[3];
                properties.url = "https://api.jobs.example/csm/v1/requirements/" + requirementId + "/applications";
                properties.cls = RequirementInboxData.class;
                properties.headers.put("Range", "items=" + start + "-" + rangeEnd);
                properties.method = 1;
                // The same Range header is sent with the filter parameters serialized as the
                // request body.
                properties.postParams = new JsonHelper().toJsonObject(params);
                restClient.sendGSONRequest(properties, this, this);
            }
        } else if (taskCode == 39) {
            if (varargs != null && varargs.length == 2) {
                applicationId = (String) varargs[0];
                // The cast unboxes an Integer, so passing any other type throws
                // ClassCastException.
                starRating = (int) varargs[1];
                properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId;
                properties.method = 2;
                UpdateRating updateRating = new UpdateRating();
                updateRating.action = 1;
                updateRating.starRating = starRating;
                // The body is built with Gson as a string and re-parsed into a JSONObject. If
                // parsing fails the body becomes null, but the request is still sent.
                Gson jsonParser = new Gson();
                String state = jsonParser.toJson(updateRating);
                try {
                    properties.postParams = new JSONObject(state);
                } catch(JSONException e) {
                    e.printStackTrace();
                    properties.postParams = null;
                }
                restClient.sendGSONRequest(properties, this, this);
            }
        } else if (taskCode == 40) {
            if (varargs != null && varargs.length == 2) {
                applicationId = (String) varargs[0];
                requirementId = (String) varargs[1];
                properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId + "/status";
                properties.method = 0;
                properties.cls = UpdateStatus.class;
                restClient.sendGSONRequest(properties, this, this);
            }
        } else if (taskCode == 41) {
            applicationId = (String) varargs[0];
            properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId + "?body=1" ;
            properties.method = 2;
            properties.cls = StatusResponsePojo.class;
            // The cast means the second argument must be an UpdateInterviewStatus even though only
            // its StatusPojo part is serialized as the body.
            StatusPojo statusPojo = (UpdateInterviewStatus) varargs[1];
            String statusId = statusPojo.statusId;
            String key = (String) varargs[2];
            properties.postParams = new JsonHelper().toJsonObject(statusPojo);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 42) {
            applicationId = (String) varargs[0];
            interviewStatus = (UpdateInterviewStatus) varargs[1];
            String refName = (String) varargs[2];
            // Tasks 42 and 52 build identical requests and are handled the same way in
            // onProcessData.
            properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId + "?body=1";
            properties.method = 2;
            properties.cls = StatusResponsePojo.class;
            properties.postParams = new JsonHelper().toJsonObject(interviewStatus);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 52) {
            applicationId = (String) varargs[0];
            interviewStatus = (UpdateInterviewStatus) varargs[1];
            String refName = (String) varargs[2];
            properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId + "?body=1";
            properties.method = 2;
            properties.cls = StatusResponsePojo.class;
            properties.postParams = new JsonHelper().toJsonObject(interviewStatus);
            restClient.sendGSONRequest(properties, this, this);
        } else if (taskCode == 43) {
            if (varargs != null && varargs.length == 2) {
                requirementId = (String) varargs[0];
                String query = (String) varargs[1];
                // Uri.encode escapes the search text so spaces and symbols stay inside the query
                // parameter, e.g. "ann lee" becomes "ann%20lee".
                properties.url = "https://api.jobs.example/csm/v1/requirements/" + requirementId + "/contacts?query=" + Uri.encode(query);
                properties.method = 0;
                properties.cls = InterviewerContacts.class;
                restClient.sendGSONRequest(properties, this, this);
            }
        } else if (taskCode == 53) {
            applicationId = (String) varargs[0];
            properties.url = "https://api.jobs.example/csm/v1/applications/" + applicationId + "?body=1";
            properties.method = 2;
            // Unlike task 41, any StatusPojo is accepted here.
            StatusPojo statusPojo = (StatusPojo) varargs[1];
            properties.postParams = new JsonHelper().toJsonObject(statusPojo);
            properties.cls = StatusResponsePojo.class;
            restClient.sendGSONRequest(properties, this, this);
        }
    }
}
