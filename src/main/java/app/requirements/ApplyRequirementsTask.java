/*
 * Posts a paged requirements query and stores the parsed reply locally when it carries any
 * requirements.
 */
package app.requirements;

import android.content.Context;

import com.android.volley.Request;
import com.bribetro.csm.requirements.vo.ApplyRequirements;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRequirementsTask extends ApiRequest {
    public ApplyRequirementsTask(final Context context, final int taskCode,
                                 final ServiceListener listener, final RestClient restClient) {
        super(context, taskCode, listener, restClient);
    }

    @Override
    protected void onProcessData(final Object data) {
        super.onProcessData(data);
        final ApplyRequirements applyRequirementData = (ApplyRequirements) data;
        // A null requirements list or a null context skips the save. The whole response object,
        // not just the list, is handed to the DAO.
        if (applyRequirementData.requirements != null && this.context != null) {
            new RequirementsDao(context).saveApplyRequirementsData(data);
        }
    }

    /**
     * This override and onResponse below only delegate to the base class.
     */
    @Override
    protected void onRequestComplete(final Object data) {
        super.onRequestComplete(data);
    }

    @Override
    public void onResponse(final Object data) {
        super.onResponse(data);
    }

    @Override
    protected void sendRequest(final Object... params) {
        final int from = (Integer) params[0];
        final int to = (Integer) params[1];
        final String lastSync = (String) params[2];
        properties.url = "https://api.recruiter.example/csm/v1/requirements";
        properties.cls = ApplyRequirements.class;
        properties.method = Request.Method.POST;

        // If either put throws, the stack trace is printed and the request still goes out with
        // whatever fields were already set.
        final JSONObject postParam = new JSONObject();
        try {
            postParam.put("action", 1);
            postParam.put("date", lastSync);
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        properties.postParams = postParam;
        // The page range goes in an items=from-to header, so from 0 and to 19 give items=0-19.
        properties.headers.put("Range", "items=" + from + '-' + to);
        restClient.sendGSONRequest(properties, this, this);
    }
}
