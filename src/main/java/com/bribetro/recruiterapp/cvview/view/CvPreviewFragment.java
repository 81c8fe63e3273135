/*
 * Shows a CV's stored resume HTML in a WebView and opens its downloaded file from a menu item. The
 * CV id and HTML id come from the fragment arguments; with an HTML id, a loader reads the resume
 * column of the CV's basic-details row, and an empty column triggers an encoded-resume request
 * instead. Resume HTML is wrapped in a page with a viewport tag and a link-disabling script,
 * Base64-encoded and loaded into the WebView. The download item checks write-storage permission
 * first, and the file is either opened with an intent or, when no file name is recorded, requested
 * from the server. The fragment is its own ServiceListener, so its callbacks tell requests apart
 * by service id.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvstore.ResumeDownloader;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.PermissionUtils;

import java.io.File;

public class CvPreviewFragment extends BaseFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, ServiceListener {
    /**
     * Request code for downloads from this screen; it also labels the download analytics event as
     * resdex.
     */
    private static final int FILE_OPENER_REQUEST = 77;
    /**
     * With this code, openCvFile labels the download analytics event as csm instead.
     */
    private static final int FILE_OPENER_REQUEST_CSM = 78;
    private static final int REQUEST_ENCODED_RESUME = 79;
    private static final int LOADER_CV_RESUME = 113;
    /**
     * Permission request code; handlePermissionResult treats every result the same whatever its
     * code.
     */
    private static final int REQUEST_WRITE_STORAGE = 306;

    /**
     * Required: without it the fragment pops back instead of loading.
     */
    private String htmlId;
    protected String cvId;
    /**
     * An empty name makes openCvFile request the file from the server instead of opening a local
     * one.
     */
    protected String cvFileName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the download item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("CV PreView Form Visible", true);
        getBundle(savedInstanceState);
        setTitle(R.string.cv_preview_header);
        // Both ids are read from the arguments, so they must be passed there when the fragment is
        // created.
        cvId = getArguments().getString("cvid");
        CvDataWriter dataWriter = new CvDataWriter(getContext());
        // Looked up once when the view is created and reused on every download tap.
        cvFileName = dataWriter.getResumeName(cvId, RecruiterProviderUris.cvBasicDetails);
        htmlId = getArguments().getString("html_id");
        if(!TextUtils.isEmpty(htmlId)){
            // Passes null args; the query takes cvId from the field instead.
            initLoader(LOADER_CV_RESUME,null,this);
        }else popBackstack();
        setToolbarProperties(getString(R.string.cv_preview_header));
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cv_preview, container, false);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The loader is stopped in onDestroy; displayResume also stops it early once a resume has
        // been shown.
        destroyLoader(LOADER_CV_RESUME);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        showLoadingIndicator(null);
        if (id == LOADER_CV_RESUME) {
            return new androidx.loader.content.CursorLoader(
                    getActivity(),
                    RecruiterProviderUris.cvBasicDetails,
                    new String[]{"resume"},
                    BaseColumns._ID + "= ? ",
                    new String[]{cvId},
                    null
            );
        }
        return null;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        hideLoadingIndicator();
        // An empty cursor makes moveToFirst false, so the indicator is hidden and nothing is
        // shown.
        if (loader.getId() == LOADER_CV_RESUME && cursor.moveToFirst()) {
            displayResume(cursor);
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    /**
     * Shows the stored resume if there is one, and otherwise requests it using htmlId and cvId.
     * Once HTML is loaded the loader is destroyed, so later changes to the row do not reload the
     * page.
     */
    private void displayResume(Cursor cursor) {

        View v = getView();
        if (v != null) {

            String resume = AppUtils.getStringColumn(cursor,"resume");

            if(TextUtils.isEmpty(resume)){
                RequestFactory.createRequest(getContext(), REQUEST_ENCODED_RESUME, this).send(htmlId,cvId);
            } else {
                WebView webView = v.findViewById(R.id.wv_prview_cv);
                loadCvIntoWebView(webView, resume, true);
                destroyLoader(LOADER_CV_RESUME);
            }
        }
    }

    /**
     * Puts the body inside a minimal page. The script comes after the body, so it runs once every
     * anchor in the body has been parsed. The default charset on Android is UTF-8, which matches
     * the charset passed to loadData. NO_PADDING drops the trailing '=' signs, so 4 bytes become 6
     * characters instead of 8.
     */
    private String encodeHtmlPage(String body) {
        StringBuilder htmlBuilder = new StringBuilder()
                .append("<html>")
                .append("<head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />")
                .append("</head>")
                .append("<body>")
                .append(body)
                .append("</body>")
                .append(getInjectedScript())
                .append("</html>");

        String htmlText = htmlBuilder.toString();

        byte[] bytes = htmlText.getBytes();
        return Base64.encodeToString(bytes, Base64.NO_PADDING);
    }

    /**
     * Also used by subclasses. An initial scale of 1 percent, together with overview mode and a
     * wide viewport, shows the page zoomed out to fit. JavaScript must be on for the injected
     * script to run. Built-in zoom controls are on but not displayed, so enableZoom controls pinch
     * zoom only.
     */
    protected void loadCvIntoWebView(WebView webView, String resumeHtmlContent, boolean enableZoom) {
        webView.setInitialScale(1);
        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setBuiltInZoomControls(true);
        webViewSetting.setDisplayZoomControls(false);
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setSupportZoom(enableZoom);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // The data is already Base64, so the encoding argument is "base64".
        webView.loadData(encodeHtmlPage(resumeHtmlContent), "text/html; charset=utf-8", "base64");
    }

    // Disables all links in the previewed resume
    private String getInjectedScript(){
        // Only anchors in the document when the script runs are changed: each href becomes a no-op
        // and its target is cleared.
        return "<script> var aObj = document.getElementsByTagName('a');\n" +
                "for(var i=0;i< aObj.length; i++){\n" +
                "aObj[i].setAttribute('href','javascript:void(0)');\n" +
                "aObj[i].setAttribute('target',''); }</script>";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first drops any items added by the host, so only the download menu is shown.
        menu.clear();
        inflater.inflate(R.menu.download_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.download_cv) {
            if (PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openCvFile(cvFileName, FILE_OPENER_REQUEST, cvId);
            } else {
                PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
            // The tap counts as handled whether the file was opened or permission was requested.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs which kind of download was tapped, then acts on the file name. With no name, a request
     * is sent with requestCode as its service id and requestObjects as its arguments. Otherwise
     * the file is looked up by name in the app's external files directory and opened with an
     * intent, or a toast is shown when no installed app can open it.
     */
    protected void openCvFile(String fileName, int requestCode, Object... requestObjects) {

        if (requestCode == FILE_OPENER_REQUEST_CSM) {
            AnalyticsTracker.logUserEvent("CvPreviewScreen", "click", "csm_cv_download");
        } else {
            AnalyticsTracker.logUserEvent("CvPreviewScreen", "click", "resdex_cv_download");
        }

        if (TextUtils.isEmpty(fileName)) {
            // onServiceBegin and onServiceEnd react only to REQUEST_ENCODED_RESUME, so this
            // request shows no loading indicator.
            RequestFactory.createRequest(getContext(), requestCode, this).send(requestObjects);

        } else {
            File sd = getContext().getExternalFilesDir(null);
            File file = new File(sd, fileName);
            Intent intent = ResumeDownloader.createOpenFileIntent(file, getContext());
            if (ToastHelper.isIntentResolvable(intent, getContext())) {
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.unable_to_find_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestCode) {
        if (requestCode == REQUEST_ENCODED_RESUME) {
            hideLoadingIndicator();
        }
        showError(errorResult.message);
    }

    @Override
    public void onServiceBegin(int serviceId) {
        if (serviceId == REQUEST_ENCODED_RESUME) {
            showLoadingIndicator(null);
        }
    }

    @Override
    public void onServiceEnd(Object response, int serviceId, Object... requestObjects) {
        if (serviceId == REQUEST_ENCODED_RESUME) {
            hideLoadingIndicator();
        }
    }


    @Override
    public String getScreenName() {
        return "CvPreviewScreen";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the base handling, on every permission result this fragment receives.
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        openCvFile(cvFileName, FILE_OPENER_REQUEST, cvId);
    }

    /**
     * Handles each result entry separately: every granted entry opens the file once and every
     * denied entry shows its permission name. An empty result array means the request was
     * interrupted, so each requested permission is reported as denied.
     */
    private void handlePermissionResult(int requestCode, String[] permissions,
        int[] grantResults) {
        if (grantResults.length > 0) {
            for (int k = 0; k < grantResults.length; k++) {
                if (grantResults[k] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                } else {
                    showError("Permission denied " + permissions[k]);
                }
            }
        } else {
            for (String permission : permissions) {
                showError("Permission denied " + permission);
            }
        }
    }
}
