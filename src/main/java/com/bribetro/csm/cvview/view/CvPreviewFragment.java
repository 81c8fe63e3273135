/*
 * Shows a CSM candidate's resume text in a WebView and lets the user download the CV file.
 * onViewCreated reads the CV id and latest document id from the fragment arguments and looks up
 * the stored file name. When getBundle returns a bundle, it sends request 62, and the success
 * handler passes the returned ResumePojo text to renderResume. The download menu item and a later
 * storage permission grant both end in openCvFile with the same name, ids and value 78.
 */
package com.bribetro.csm.cvview.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bribetro.csm.cvview.vo.ResumePojo;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.PermissionUtils;

public class CvPreviewFragment extends com.bribetro.recruiterapp.cvview.view.CvPreviewFragment {

    /**
     * Read from the "latestDocumentId" argument in onViewCreated and passed to openCvFile on every
     * download.
     */
    private int latestDocumentId;

    /**
     * Does nothing once the fragment's view is gone, for example when request 62 finishes after
     * the view was destroyed.
     */
    private void renderResume(String resume) {
        View view = getView();
        if (view != null) {

            WebView resumeWebView = view.findViewById(R.id.wv_prview_cv);
            // Newlines become <br> so line breaks survive as HTML; for example "Skills\nJava"
            // shows on two lines. The HTML is sent as base64-encoded UTF-8, so loadData takes the
            // bytes as they are.
            String encodedResume = android.util.Base64.encodeToString(
                    resume.replaceAll("\n", "<br>").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    android.util.Base64.NO_PADDING);
            resumeWebView.loadData(encodedResume, "text/html; charset=utf-8", "base64");
            WebSettings webSettings = resumeWebView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void getInjectedScript() {
        RequestFactory.createRequest(getActivity(), 62,
                new ServiceListener() {
                    @Override
                    public void onRequestError(ErrorResult errorResult, int taskId) {
                        // On failure the message is shown both as an error and as a screen
                        // message, and the screen timer is closed and restarted so the next
                        // attempt is timed on its own.
                        showError(errorResult.message, errorResult.hasErrors);
                        showMessage(errorResult.message);
                        trackScreenEndTime();
                        initScreenStartTime();
                    }

                    @Override
                    public void onServiceBegin(int taskId) {
                        showMessage(null);
                    }

                    @Override
                    public void onServiceEnd(Object serverResponse, int taskId, Object... extras) {
                        hideLoadingIndicator();
                        trackScreenEndTime();
                        ResumePojo response = (ResumePojo) serverResponse;
                        renderResume(response.resumeText);
                    }
                }).send(cvId, mScreenInstanceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLoader(113);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches return true, so the download item is consumed here. When the permission is
        // missing, the download waits for the grant, which returns through
        // onRequestPermissionsResult, handlePermissionResult and onPermissionGranted.
        if (item.getItemId() == R.id.download_cv) {
            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        306);
            } else {
                openCvFile(cvFileName, 78, cvId, latestDocumentId);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        openCvFile(cvFileName, 78, cvId, latestDocumentId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cvId and cvFileName are inherited fields, and they must be set here before any menu tap
        // or permission grant reaches openCvFile.
        cvId = getArguments().getString("cvid");
        latestDocumentId = getArguments().getInt("latestDocumentId");
        CvDataWriter cvDataWriter = new CvDataWriter(getContext());
        cvFileName = cvDataWriter.getResumeName(cvId, RecruiterProviderUris.cvBasicDetailsCsm);
        PerfLogger.log("CV PreView Form Visible", true);
        Bundle bundle = getBundle(savedInstanceState);
        setTitle(R.string.cv_preview_header);
        // Without a bundle from getBundle, nothing is fetched and the fragment is popped off the
        // back stack.
        if (bundle != null) {
            getInjectedScript();
        } else
            popBackstack();
    }

    @Override
    public String getScreenName() {
        return "CvPreviewScreen";
    }


    /**
     * onPermissionGranted runs once for each granted entry, with the request code passed along as
     * is. The denial messages, one per permission, appear only when the result array is empty.
     */
    private void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        } else {
            for (String permission : permissions) {
                showError("Permission denied " + permission);
            }
        }
    }
}
