/*
 * Switches the session to a chosen sub-user, or resets it, and on success rebuilds app state for
 * the new login. sendRequest records claimType, subUserName and toRecruiterId from the input array
 * before sending. onProcessData later reads those fields, so the same instance's sendRequest must
 * run first. On success it does a device-token login, analytics and a behaviour event, sets the
 * reset flag in settings, and starts a background thread that restarts tracking, saves the login
 * session and clears the Volley cache. On failure it only logs an analytics event after the base
 * handling.
 */
package com.bribetro.recruiterapp.login;

import android.content.Context;

import com.bribetro.firebase.FcmTokenManager;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.SettingsPreference;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;
import com.bribetro.volley.NaukriVolley;
import com.bribetro.volley.RestClient;

import tracker.util.TrackerUtils;

import org.json.JSONObject;

public class ResetSubUserRequest extends ApiRequest {
    private String toRecruiterId;
    private String subUserName;

    private String claimType;

    public ResetSubUserRequest(Context context, RestClient restClient, ServiceListener serviceListener, int taskCode, String input) {
        super(context, taskCode, serviceListener, restClient, input);
        this.context = context;
    }

    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
        AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Set", "SubUser Reset Failed");
    }

    @Override
    protected void onProcessData(Object output) {
        super.onProcessData(output);
        FcmTokenManager fcmTokenManager = new FcmTokenManager(context);
        fcmTokenManager.loginWithStoredDeviceId();
        AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Set", "SubUser Reset Success");
        UserBehaviourTracker tracker = UserBehaviourTracker.getInstance(context);
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("resdexLoginClick");
        ubaEvent.setScreenName("SubUserScreen");
        ubaEvent.setActionType("click");
        ubaEvent.putStringProperty("claimType", claimType);
        ubaEvent.putStringProperty("companyId", UserPreference.getCompanyId(context));
        ubaEvent.putStringProperty("fromRecruiterId", UserPreference.getUserId(context));
        ubaEvent.putBooleanProperty("isSuperUser", true);
        ubaEvent.putStringProperty("toRecruiterId", toRecruiterId);
        tracker.trackEvent(ubaEvent);
        SettingsPreference.setIsUserReset(context, true);
        // This work runs on a new thread and is not awaited, so it may finish after onProcessData
        // returns.
        new Thread(() -> {
            TrackerUtils.onAppStart(context);
            AppUtils.saveLoginSession(context, subUserName, toRecruiterId);
            NaukriVolley.getInstance(context.getApplicationContext()).clearCache();
        }).start();
    }

    @Override
    protected void sendRequest(Object... input) {
        // Input is read as action, subUserId, subUserName, toRecruiterId. With a null array or
        // fewer than two elements, nothing is sent.
        if (input != null && input.length > 1) {
            String action = (String) input[0];
            String subUserId = (String) input[1];
            // Only "change" and "reset" (any letter case) set claimType. Any other action is still
            // sent, but claimType keeps its earlier value, which is null on a fresh instance.
            if (action.equalsIgnoreCase("change")) {
                claimType = "selectLogin";
            } else if (action.equalsIgnoreCase("reset")) {
                claimType = "resetLogin";
            }
            this.subUserName = (String) input[2];
            this.toRecruiterId = (String) input[3];
            this.properties.method = 2;
            this.properties.url = "https://api.recruiter.example/resdex/v2/session";

            this.properties.headers.put("Accept", "application/json");
            this.properties.headers.put("Content-Type", "application/json");

            // putSubUserParameters builds the body from the action and the sub-user id on a fresh
            // JSONObject.
            this.properties.postParams = this.putSubUserParameters(new JSONObject(), action, subUserId);
            restClient.sendGSONRequest(this.properties, this, this);
        }
    }
}
