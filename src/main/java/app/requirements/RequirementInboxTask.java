/*
 * Sends filtered application-list requests for one requirement, with the task code picking the
 * variant. Code 46 posts a filter query, while 47 and 48 post an inbox query whose reply keeps its
 * headers. Only 47 and 48 have their reply stored, through RequirementsDao.saveInboxData, keyed on
 * the requirementId that sendRequest saved. Every variant pages with an items=start-end Range
 * header.
 */
package app.requirements;

import android.content.Context;

import com.android.volley.Request;
import com.bribetro.csm.requirements.vo.FilterInput;
import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.ResponseWithHeaders;
import com.bribetro.volley.RestClient;

import java.util.ArrayList;

public class RequirementInboxTask extends ApiRequest {

    /**
     * Written by sendRequest for every handled code and read back in onProcessData, so it must be
     * set before a response is processed.
     */
    private String requirementId;

    public RequirementInboxTask(final Context context, final RestClient restClient,
                                final ServiceListener listener, final int taskCode, final String screenInstanceId) {
        super(context, taskCode, listener, restClient, screenInstanceId);
    }

    @Override
    public void onError(final ErrorResult error) {
        super.onError(error);
    }

    @Override
    protected void onProcessData(final Object data) {
        super.onProcessData(data);
        final RequirementsDao dao = new RequirementsDao(context);
        if (taskCode == 47) {
            // Replies from the header-preserving request arrive wrapped in ResponseWithHeaders,
            // with the parsed RequirementInboxData in responseData.
            final ResponseWithHeaders response = (ResponseWithHeaders) data;
            final RequirementInboxData inboxData = (RequirementInboxData) response.responseData;
            // The last argument is false for 47 and true for 48, and the interface names that
            // parameter isGroupByApplyDate.
            dao.saveInboxData(inboxData, requirementId, false);
        } else if (taskCode == 48) {
            dao.saveInboxData((RequirementInboxData) ((ResponseWithHeaders) data).responseData, requirementId, true);
        }
    }


    @Override
    protected void sendRequest(final Object... params) {
        final FilterInput filterInput;
        // Codes other than 46, 47 and 48 match no case and send nothing.
        switch (taskCode) {
            case 46:
                requirementId = (String) params[0];
                filterInput = (FilterInput) params[1];
                final int offsetf = (Integer) params[2];
                final int limitf = (Integer) params[3];
                properties.url = "https://api.recruiter.example/csm/v1/requirements/" + requirementId + "/applications/filters";
                properties.method = Request.Method.POST;
                // Example: offset 0 and limit 24 give the header items=0-24. onProcessData does
                // not save the FiltersData reply.
                properties.headers.put("Range", "items=" + offsetf + '-' + limitf);
                properties.cls = FiltersData.class;
                properties.postParams = new JsonHelper().toJsonObject(filterInput);
                restClient.sendGSONRequest(properties, this, this);
                break;
            case 47:
                requirementId = (String) params[0];
                // The filter from params[1] is cloned, and the clone is narrowed to
                // processedStatus PROCESSED_NONE with facet RATING. params[2] and params[3] are
                // concatenated as they are into the range.
                filterInput = ((FilterInput) params[1]).clone();
                filterInput.processedStatus = new ArrayList<>();
                filterInput.processedStatus.add("PROCESSED_NONE");
                filterInput.facet = "RATING";
                properties.headers.put("Range", "items=" + params[2] + '-' + params[3]);
                properties.url = "https://api.recruiter.example/csm/v1/requirements/" + requirementId + "/applications";
                properties.method = Request.Method.POST;
                properties.cls = RequirementInboxData.class;
                properties.postParams = new JsonHelper().toJsonObject(filterInput);
                restClient.sendGSONRequestWithResponseHeaders(properties, this, this);
                break;
            case 48:
                requirementId = (String) params[0];
                // Unlike 47, this clone's processedStatus is set to an empty list rather than
                // PROCESSED_NONE.
                filterInput = ((FilterInput) params[1]).clone();
                filterInput.processedStatus = new ArrayList<>();
                filterInput.facet = "RATING";
                properties.headers.put("Range", "items=" + params[2] + '-' + params[3]);
                properties.url = "https://api.recruiter.example/csm/v1/requirements/" + requirementId + "/applications";
                properties.method = Request.Method.POST;
                properties.cls = RequirementInboxData.class;
                properties.postParams = new JsonHelper().toJsonObject(filterInput);
                restClient.sendGSONRequestWithResponseHeaders(properties, this, this);
                break;
        }
    }
}
