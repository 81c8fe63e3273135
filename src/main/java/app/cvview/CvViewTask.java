/*
 * Fetches one application's CV data and, depending on the task code, stores its details, requests
 * its resume text, or downloads one of its documents to open or share. sendRequest records the
 * application id in a field, and for code 86 also the MIME type. onProcessData and
 * onRequestComplete read those fields later, so both depend on sendRequest having run on the same
 * instance. Downloaded bytes become a file in onProcessData, and onRequestComplete hands that same
 * cvFile field to a viewer or to a share call.
 */
package app.cvview;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import app.tracer.AppTracer;
import com.bribetro.csm.cvview.vo.CvViewPojo;
import com.bribetro.csm.cvview.vo.ResumePojo;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.vo.CVData;
import com.bribetro.recruiterapp.cvstore.ResumeDownloader;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.volley.RestClient;

import java.io.File;

public class CvViewTask extends ApiRequest {
    /**
     * Assigned only in the 78/86 branch of onProcessData from ResumeDownloader's result; it stays
     * null for every other code.
     */
    private File cvFile;
    /**
     * Filled by sendRequest: applicationId from params[0] for every code, mimeType from params[2]
     * only for code 86.
     */
    private String mimeType, applicationId;

    public CvViewTask(final Context context, final RestClient restClient,
                      final ServiceListener listener, final int taskCode, final String screenInstanceId) {
        super(context, taskCode, listener, restClient, screenInstanceId);
        this.context = context;
    }

    @Override
    public void onError(final ErrorResult error) {
        // Every code but 62 closes the CvViewCSMAPI load-time trace on failure, as the detail
        // branch of onProcessData does on success.
        if (taskCode != 62) {
            AppTracer.getInstance().endLoadTime(mScreenInstanceId, "CvViewCSMAPI");
        }
        super.onError(error);
    }

    @Override
    protected void onProcessData(final Object data) {
        super.onProcessData(data);
        if (this.context != null) {
            // For 78 and 86 the payload is cast to a raw NetworkResponse. Its bytes and headers go
            // to ResumeDownloader, and only a non-null file updates the stored resume name for
            // this application.
            if (taskCode == 78 || taskCode == 86) {
                cvFile = new ResumeDownloader(context, ((NetworkResponse) data).data,
                        ((NetworkResponse) data).headers).download();
                final CvViewWriter writer = new CvViewWriter(context);
                if (cvFile != null) {
                    writer.updateResumeName(cvFile.getName(), applicationId);
                }
            } else if (taskCode != 62) {
                AppTracer.getInstance().endLoadTime(mScreenInstanceId, "CvViewCSMAPI");
                final CvViewPojo pojo = (CvViewPojo) data;
                new CvViewWriter(context).saveCvBasic(pojo);
                new CacheExpiryManager(context).markCacheUpdated(CacheExpiryManager.CacheType.CSM_CVDETAILS, applicationId);
            }
        }
    }

    @Override
    protected void onRequestComplete(final Object data) {
        super.onRequestComplete(data);
        // 78 opens the file only if some app resolves the intent, else shows a short toast; 86
        // shares the file under the title from params[2].
        if (taskCode == 78) {
            final Intent viewIntent = ResumeDownloader.createOpenFileIntent(cvFile, context);
            if (ToastHelper.canResolve(viewIntent, context)) {
                context.startActivity(viewIntent);
            } else {
                Toast.makeText(context, context.getString(R.string.unable_to_find_app), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (taskCode == 86) { // for preview resume only
            ToastHelper.shareFile(context, cvFile, mimeType);
        }
    }

    @Override
    protected void sendRequest(final Object... params) {
        // A null or empty params array sends nothing. Example: params ("A1", 5) with code 78
        // builds .../applications/A1/documents/5 and issues a download request.
        if (params != null && params.length > 0) {
            applicationId = (String) params[0];
            properties.url = "https://api.recruiter.example/csm/v1/applications/" + applicationId;
            properties.method = Request.Method.GET;
            if (taskCode == 78 || taskCode == 86) {
                if (taskCode == 86) {
                    mimeType = (String) params[2]; //Extract MimeType of document
                }
                final int documentId = (Integer) params[1];
                properties.url = "https://api.recruiter.example/csm/v1/applications/" + applicationId + "/documents/" + documentId;
                properties.method = Request.Method.GET;
                properties.headers.put("Accept", "application/json");
                properties.cls = CVData.class;
                restClient.sendDownloadGSONRequest(properties, this, this);
            } else if (taskCode == 62) {
                // For 62, params[1] replaces the screen instance id before the trace event starts,
                // and the query asks only for the resumeText property.
                mScreenInstanceId = (String) params[1];
                AppTracer.getInstance().trackEvent(mScreenInstanceId, "CvViewCSMAPI");
                properties.url = properties.url + "?properties=(resumeText)";
                properties.cls = ResumePojo.class;
                restClient.sendGSONRequest(properties, this, this);
            } else {
                properties.cls = CvViewPojo.class;
                restClient.sendGSONRequest(properties, this, this);
            }
        }
    }
}
