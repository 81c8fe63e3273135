/*
 * Issues a single GET for one application with the action=1 query and lets the base request parse
 * the reply into ApplicationStatus.
 */
package app.requirements;

import android.content.Context;

import com.android.volley.Request;
import com.bribetro.csm.requirements.vo.ApplicationStatus;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

public class ApplicationStatusTask extends ApiRequest {
    public ApplicationStatusTask(final Context context, final RestClient restClient,
                                 final ServiceListener listener, final int taskCode, final String screenInstanceId) {
        super(context, taskCode, listener, restClient, screenInstanceId);
    }

    @Override
    protected void sendRequest(final Object... params) {
        // params must hold at least one String. There is no length or null check, so an empty
        // array throws before any request is built.
        final String applicationId = (String) params[0];
        properties.url = "https://api.recruiter.example/csm/v1/applications/" + applicationId + "?action=1";
        properties.cls = ApplicationStatus.class;
        properties.method = Request.Method.GET;
        restClient.sendGSONRequest(properties, this, this);
    }
}
