/*
 * Runs cv requests chosen by task code and stores or acts on each response. Code 2 fetches the
 * full cv with its comments, saves it and marks the cv details cache as updated. Codes 77 and 85
 * download the cv file, write it through ResumeDownloader and record its name, then 77 opens it in
 * an outside app while 85 shows a download-complete message with the title. Code 79 fetches the
 * HTML form of the cv and 8 posts a report. sendRequest keeps the cv id and title that the
 * response handlers later read.
 */
package com.bribetro.recruiterapp.cvstore;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.vo.CVData;
import com.bribetro.recruiterapp.cvview.vo.HTMLCv;
import com.bribetro.recruiterapp.cvview.vo.ReportResume;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.volley.RestClient;

import app.json.parser.JsonParser;
import app.tracer.AppTracer;

import java.io.File;

/**
 * Api request that fetches, downloads and reports cvs
 */
public class CvDownloadTask extends ApiRequest {

    /**
     * Written in onProcessData for codes 77 and 85 and used in onRequestComplete to open or
     * announce it.
     */
    private File cvFile;

    private JsonParser errorListener;

    /**
     * Set by sendRequest for codes 2, 77, 85 and 79 and used to key the stored data.
     */
    private String cvId;

    /// CV title passed with the download request
    private String pendingTitle;

    /**
     * Constructor.
     *
     * @param listener listener after server response is available
     */
    public CvDownloadTask(Context context, RestClient requestQueue, ServiceListener

            listener, int taskCode, String screenInstanceId) {
        super(context, taskCode, listener, requestQueue,screenInstanceId);

        this.errorListener = errorListener;

    }

    private void saveCvData(CVData cvData) {

        CvDataWriter cvDataWriter = new CvDataWriter(context);
        cvDataWriter.saveCvData(cvData);
    }

    @Override
    public void onError(ErrorResult errorResult) {

        // Only the full-cv fetch ends its load timer here; a 404 becomes a not-present message
        // with hasErrors set to false.
        if(taskCode==2)
        {
            AppTracer.getInstance().endLoadTime(mScreenInstanceId,"CvViewResdexAPI");
            if(errorResult.status== 404)
            {
                errorResult.message=context.getText(R.string.cv_not_present).toString();
                errorResult.hasErrors=false;
            }
        }
    }

    @Override
    protected void onProcessData(Object data) {

        super.onProcessData(data);

        switch (taskCode) {

            case 2:

                // Ends the load-time trace that sendRequest started under the same screen id and
                // label.
                AppTracer.getInstance().endLoadTime(mScreenInstanceId,"CvViewResdexAPI");
                saveCvData((CVData) data);

                // The cache entry is keyed by the cv id kept from sendRequest.
                CacheExpiryManager cacheExpiryManager=new CacheExpiryManager(context);
                cacheExpiryManager.markCacheUpdated(CacheExpiryManager.CacheType
                        .CVDETAILS,cvId);

                break;

            case 77:

            case 85:

                // keep the downloaded file for onRequestComplete
                NetworkResponse rawNetworkResponse = (NetworkResponse) data;

                // The raw response body and headers go to ResumeDownloader, which writes the file;
                // its name is then stored against the cv.
                ResumeDownloader resumeSaver = new ResumeDownloader(context, rawNetworkResponse.data
                        , rawNetworkResponse.headers);
                cvFile = resumeSaver.download();

                // save cv name in database
                CvDataWriter cvDataWriter = new CvDataWriter(context);
                cvDataWriter.updateResumeName(cvFile.getName(),cvId);

                break;

            case 8:
                // do nothing

                break;

            case 79:
                // save HTML cv in db
                HTMLCv htmlCv = (HTMLCv) data;

                CvDataWriter writer = new CvDataWriter(context);
                // An empty HTML body leaves the stored resume unchanged, and onRequestComplete
                // reports it as an error.
                if(!TextUtils.isEmpty(htmlCv.htmlCv))
                    writer.updateResume(htmlCv.htmlCv, cvId);

                break;
        }
    }

    @Override
    protected void onRequestComplete(Object result) {

        super.onRequestComplete(result);

        switch (taskCode) {

            case 85:

                // Uses the title kept from the second extra of sendRequest.
                ToastHelper.showDownloadComplete(context, cvFile, pendingTitle);

                break;

            case 77:

                // open the cv file with external viewer
                Intent intent = ResumeDownloader.createOpenFileIntent(cvFile, context);

                // The viewer is started only if some app can handle the intent; otherwise a short
                // message is shown.
                if (ToastHelper.isIntentResolvable(intent, context))
                    context.startActivity(intent);
                else
                    Toast.makeText(context, context.getString(R.string.unable_to_find_app),
                            Toast.LENGTH_SHORT).show();
                break;

            case 8:
                // do nothing
                break;

            case 79:
                HTMLCv htmlCv = (HTMLCv)result;

                // An empty HTML cv is reported to the listener under code 79 as a 404 with
                // hasErrors set to false.
                if (TextUtils.isEmpty(htmlCv.htmlCv)) {

                    ErrorResult errorResult = new ErrorResult();
                    errorResult.status = 404;
                    errorResult.message = "HTML view not available for this CV";
                    errorResult.hasErrors = false;

                    apiServiceListener.onRequestError(errorResult, 79);
                }

                break;
        }
    }

    @Override
    protected void sendRequest(Object... extras) {

        // Each code reads its arguments from extras; with none, no request is sent.
        if (extras == null || extras.length <= 0)
            return;

        switch (taskCode) {

            case 2:
                cvId = (String) extras[0];
                // Code 2 needs two extras, the cv id and then the screen instance id, which
                // replaces the constructor's id for tracing.
                mScreenInstanceId = (String) extras[1];
                AppTracer.getInstance().trackEvent(mScreenInstanceId,"CvViewResdexAPI");

                properties.url = "https://api.recruiter.example/resdex/v2/jsprofile/"
                        + cvId +"?expandLevel=comments";
                properties.method = Request.Method.GET;
                properties.cls = CVData.class;
                restClient.sendGSONRequest(properties, this, this);

                break;

            case 8:

                // Code 8 posts the report object as JSON to the cv's report endpoint; its response
                // is neither stored nor acted on.
                ReportResume reason = (ReportResume) extras[0];

                JsonHelper jsonHelper = new JsonHelper();

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/"
                        + reason.cvid + "/report";
                properties.method = Request.Method.POST;
                properties.postParams = jsonHelper.toJsonObject(reason);

                restClient.sendGSONRequest(properties,this,this);
                break;

            case 85:

                // Code 85 reads the title from the second extra and falls through to share the
                // download request of 77, which reads the cv id from the first.
                pendingTitle = (String) extras[1];

            case 77:

                cvId = (String) extras[0];

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/"
                        + cvId + "/cv";
                properties.method = Request.Method.GET;
                properties.cls = CVData.class;
                // Asks for a multipart body and uses the download request, whose raw
                // NetworkResponse onProcessData reads for codes 77 and 85.
                properties.headers.put("Accept", "multipart/form-data");

                restClient.sendDownloadGSONRequest(properties, this, this);
                break;

            case 79:

                // cv id is passed as second parameter, first param is the html cv path
                cvId = (String) extras[1];
                String htmlCvUrl = (String) extras[0];

                // The HTML cv path from the first extra is appended to the endpoint as given.
                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/htmlCV/" + htmlCvUrl;
                properties.method = Request.Method.GET;
                properties.cls = HTMLCv.class;
                properties.headers.put("Accept","application/json");

                restClient.sendGSONRequest(properties, this, this);

                break;
        }
    }
}
