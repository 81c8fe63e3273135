/*
 * Hosts CVView for a logged-in user and builds the fragment's arguments from one of three sources.
 * A call-from-app notification (COMING_FROM 100) supplies the CV id from an FCM extra. Otherwise a
 * "customAppUri" extra supplies the CV id as the URI authority, and an optional reqId query
 * redirects to the csm CVViewContainer instead. In all other cases the intent extras are used as
 * they are. A logged-out user is sent to login from the notification path, and in all other cases
 * the activity just finishes. onNewIntent repeats the login check for intents that arrive later.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.bribetro.firebase.FCMCallFromAppService;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.timing.TimingLogger;

/**
 * An activity that holds the cv view fragment. all the container activity extends base activity class.
 */
public class CVViewContainer extends ResdexBaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every menu item, so nothing is handled at this level.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimingLogger.logTiming("CV View", false);
        Intent intent = getIntent();
        // A missing intent or extra counts as 0, so only an explicit 100 takes the notification
        // paths.
        int comingFrom = parseComingFrom(intent);
        if (LoginPrefernce.isUserLoggedIn(this)) {
            setContentView(R.layout.home_container);
            initToolbar(true);

            Bundle extras = null;
            // The notification path builds a fresh bundle holding only the CV id, under the "cvid"
            // key that CVView reads.
            if (comingFrom == 100) {
                AnalyticsTracker.logUserEvent("notifications",
                        "click", "Call From App Notificaiton");
                String cvId = intent.getStringExtra(FCMCallFromAppService.CV_ID_EXTRA_KEY);
                extras = new Bundle();
                extras.putString("cvid", cvId);
            }

            // The custom URI is read only when the notification path did not already supply
            // extras.
            String customUri = extras == null ? intent.getStringExtra("customAppUri") : null;
            if (!TextUtils.isEmpty(customUri)) {

                Uri uri = Uri.parse(customUri);
                // The authority is taken as the CV id. For example, a URI with authority 12345 and
                // query reqId=9 gives CV id "12345" and requirement id "9".
                String cvId = uri.getAuthority();
                handleAuthority(cvId);

                // The intent's own extras are reused, so the CV id is added alongside whatever the
                // caller passed.
                extras = intent.getExtras();
                extras.putString("cvid", cvId);

                String requirementId = uri.getQueryParameter("reqId");
                // With a requirement id, all extras are forwarded to the csm preview activity and
                // this one finishes without creating a fragment.
                if (!TextUtils.isEmpty(requirementId)) {
                    extras.putString("requirement_id", requirementId);
                    Intent csmPreview = new Intent(this, com.bribetro.csm.cvview.view.CVViewContainer.class);
                    csmPreview.putExtras(extras);
                    startActivity(csmPreview);
                    finish();
                    return; // Avoid further execution.
                }
            }

            CVView cvView = new CVView();
            // Falls back to the raw intent extras when neither the notification nor the URI path
            // built a bundle.
            extras = extras == null ? getIntent().getExtras() : extras;
            cvView.setArguments(extras);
            // Added under the "preview_cv" tag as the root fragment of the home_container layout.
            addRootFragment(cvView, "preview_cv");
        } else {
            if (comingFrom == 100) {
                openLoginScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launching intent here, so the flag comes from the new
        // intent passed in.
        if (!LoginPrefernce.isUserLoggedIn(this) && parseComingFrom(intent) == 100) {
            openLoginScreen();
        }
    }

    private void handleAuthority(String cvId) {
    }

    /**
     * Parses flag to identify if called from app or external source (as notification)
     *
     * @param intent Intent used to start activity
     * @return int denoting called from app or external source (as notification)
     */
    private int parseComingFrom(Intent intent) {
        int comingFrom = 0;
        if (intent != null) {
            comingFrom = intent.getIntExtra(
                    "COMING_FROM", 0);
        }
        return comingFrom;
    }

    private void openLoginScreen() {
        // Login is opened and this activity finishes, so Back from login does not return to it.
        Intent homeActivity = new Intent(this, LoginContainer.class);
        startActivity(homeActivity);
        finish();
    }

}
