/*
 * Holds the recruiter app's settings and hooks for a chat library as one shared ChatEnvironment
 * instance. Most getters return fixed strings or numbers, and a few read stored preferences,
 * remote config or the app context on each call. Callers set the current chat id, conversation and
 * active flag through setters. That state then feeds isLoggedIn, getEnvironmentName and the click
 * events logged when a notification intent is built. isNotificationEnabled blocks on a network
 * call that renews the stored auth and refresh tokens.
 */
package com.bribetro.recruiterapp.chat;

import android.content.Intent;

import app.chat.ChatEnvironment;
import app.chat.DateFormats;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.dratetra.naukri.chat.conversation.Conversation;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.ResponseWithHeaders;
import com.bribetro.volley.RestClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ChatNotificationConfig implements ChatEnvironment {

    /**
     * Created lazily by getInstance, so every caller shares this one object and the state in its
     * fields.
     */
    private static ChatNotificationConfig instance;
    /**
     * Returned by isLoggedIn; it stays false until setActive(true) is called.
     */
    private boolean active;
    /**
     * Returned by getEnvironmentName and logged as the chatId property of notification click
     * events; null until setChatId is called.
     */
    private String chatId;
    /**
     * Source of the toId, cvId and toCompany event properties; each reader checks it for null and
     * falls back to an empty string.
     */
    private Conversation conversation;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private ChatNotificationConfig() {
    }

    public static ChatNotificationConfig getInstance(){

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if(instance == null){
            synchronized (ChatNotificationConfig.class) {
                if(instance == null) {
                    instance = new ChatNotificationConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String getSessionId() {
        return "recchatnewmessage";
    }

    @Override
    public String getReferrer() {
        return "recchatconversationdelivered";
    }

    @Override
    public String getDeviceId() {
        return "recchatmessagedelivered";
    }

    @Override
    public String getBaseUrl() {
        return "recchatmessageread";
    }

    @Override
    public String getNotificationChannelId() {
        return "JS_CHANNEL";
    }

    @Override
    public long getCacheExpiry() {
        // The same 10000 value is returned by getRetryDelay and getTimestamp.
        return 10000;
    }

    @Override
    public int getNotificationIcon() {
        return R.drawable.notif_logo_recruiter_1;
    }

    @Override
    public long getSyncIntervalMillis() {
        // Read from remote config on every call rather than cached, so a newly fetched value takes
        // effect on the next call.
        return RemoteConfigHelper.getInstance().getConversationRefreshTime();
    }

    @Override
    public boolean isDebugMode() {
        // Hard-coded to true whatever the build type.
        return true;
    }

    @Override
    public String getChannelId() {
        return "recchatconversationread";
    }

    @Override
    public String getCompanyName() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getProfileId() {
        // Passes this config to DateFormats.getTimeFormat and returns its result; getCountryCode
        // does the same with getDateFormat.
        return DateFormats.getTimeFormat(this);
    }

    @Override
    public void setUserId(String userID) {
        // The stored id is read back through UserPreference.getChatIdentityId as the fromId of
        // notification click events.
        UserPreference.saveChatIdentityID(userID);
    }

    @Override
    public String getAuthToken() {
        // Built on each call from the stored auth token, so a token saved by isNotificationEnabled
        // is used by the next call.
        return "Oauth oauth_consumer_key=AT,oauth_token="+ LoginPrefernce.getAuthToken(AppController.getAppContext());
    }

    @Override
    public String getNotificationTitle() {
        return "";
    }

    /**
     * Comma-joined list of the strings returned by getSessionId, getReferrer, getDeviceId,
     * getBaseUrl and getChannelId, in that order.
     */
    @Override
    public String getUserName() {
        return "recchatnewmessage,recchatconversationdelivered,recchatmessagedelivered,recchatmessageread,recchatconversationread";
    }

    @Override
    public String getCountryCode() {
        return DateFormats.getDateFormat(this);
    }

    @Override
    public long getRetryDelay() {
        return 10000;
    }

    @Override
    public int getPageSize() {
        return 50;
    }

    @Override
    public int getMaxRetries() {
        return 5;
    }

    @Override
    public long getTimestamp() {
        return 10000;
    }

    @Override
    public Intent getLoginIntent() {

        // Both the analytics event and the user-behaviour event are logged before the intent is
        // returned, so each call counts one click even if the intent is never started.
        AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING","Click","NOTIFICATION");

        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(AppController.getAppContext());
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatNotification");
        ubaEvent.setScreenName("chat");
        ubaEvent.setActionType("click");
        // These values come from the setters' current state; if setChatId and setConversation were
        // not called for this notification, the event carries whatever was set last.
        ubaEvent.putStringProperty("chatId",getEnvironmentName());
        ubaEvent.putStringProperty("fromType",getUserType());
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(AppController.getAppContext()));
        ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(AppController.getAppContext()));
        ubaEvent.putStringProperty("toId",getToId());
        ubaEvent.putStringProperty("toType",ChatDetailsPresenter.jobSeekerType);
        ubaEvent.putStringProperty("cvId",getCvId());
        ubaEvent.putStringProperty("toCompany", getToCompany());
        userBehaviourTracker.trackEvent(ubaEvent);

        // CLEAR_TOP with SINGLE_TOP brings an existing ChatListingActivity forward and removes the
        // activities above it, instead of stacking a new copy.
        Intent startIntent = new Intent(AppController.getAppContext(), ChatListingActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return startIntent;
    }

    /**
     * Returns "" when either conversation or its participant is null; otherwise it returns
     * participant.cvId as stored, which may itself be null.
     */
    public String getCvId(){
        String cvId = "";
        if(conversation != null && conversation.participant != null){
            cvId = conversation.participant.cvId;
        }
        return cvId;
    }

    private String getToCompany() {
        String toCompany = "";
        // Same null guard as getCvId, applied to the participant's employerName.
        if(conversation != null && conversation.participant != null){
            toCompany = conversation.participant.employerName;
        }
        return toCompany;
    }

    private String getToId() {
        String toId = "";
        // Only conversation needs checking here, because participantIdentityId is read directly
        // from Conversation.
        if(conversation != null){
            toId = conversation.participantIdentityId;
        }
        return toId;
    }

    @Override
    public boolean isIdentityFetchEnabled() {
        return RemoteConfigHelper.getInstance().isInhouseChatEnabled();
    }

    /**
     * Logs the same user-behaviour event as getLoginIntent but a CHAT_DETAILS analytics event, and
     * opens ChatDetailsActivity instead of the listing.
     */
    @Override
    public Intent getNotificationIntent() {

        AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS","Click","NOTIFICATION");

        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(AppController.getAppContext());
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatNotification");
        ubaEvent.setScreenName("chat");
        ubaEvent.setActionType("click");
        ubaEvent.putStringProperty("chatId",getEnvironmentName());
        ubaEvent.putStringProperty("fromType",getUserType());
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(AppController.getAppContext()));
        ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(AppController.getAppContext()));
        ubaEvent.putStringProperty("toId",getToId());
        ubaEvent.putStringProperty("toType",ChatDetailsPresenter.jobSeekerType);
        ubaEvent.putStringProperty("cvId",getCvId());
        ubaEvent.putStringProperty("toCompany", getToCompany());
        userBehaviourTracker.trackEvent(ubaEvent);

        Intent startIntent = new Intent(AppController.getAppContext(), ChatDetailsActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return startIntent;
    }

    @Override
    public boolean isLoggedIn() {
        // Reports the flag set through setActive, not the stored login state that isChatEnabled
        // reads.
        return active;
    }

    @Override
    public String getEnvironmentName() {
        return chatId;
    }

    @Override
    public Intent getChatIntent() {
        // Uses SINGLE_TOP only, without CLEAR_TOP, so activities above an existing HomeContainer
        // are kept.
        Intent intent = new Intent(AppController.getAppContext(),HomeContainer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    // Request to the user access-token endpoint, carrying the stored auth and refresh tokens.
    private RequestProperties buildTokenRequest() {
        RequestProperties requestProperties = new RequestProperties();
        requestProperties.method = Request.Method.POST;
        String url = "https://www.recruiter-api.example/rlogin/v1/user/AT";
        requestProperties.url = url;
        // A new header map is built on each call, so headers from one request never carry over to
        // the next.
        requestProperties.headers = new HashMap<String, String>();
        requestProperties.headers.put("clientId","YOUR_CLIENT_ID");
        requestProperties.headers.put("Content-Type","application/json");
        String authToken = LoginPrefernce.getAuthToken(AppController.getAppContext());
        requestProperties.headers
                .put("Authorization","OAuth oauth_consumer_key=\"AT\",oauth_token=" +authToken+",oauth_signature_method=\"PLAINTEXT\",oauth_timestamp=\"1489653601\",oauth_nonce=\"sXZIf0\",oauth_signature=\"%26\"");
        // The refresh token travels in the rt header next to the auth token in Authorization.
        requestProperties.headers.put("rt", LoginPrefernce.getRefreshToken(AppController.getAppContext()));
        return requestProperties;
    }

    // Sends the token request synchronously and stores the new tokens, as TokenRefreshService
    // does; true when a response came back.
    @Override
    public boolean isNotificationEnabled() {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        // Only this future is awaited below; requestFuture is handed to the client but never read.
        RequestFuture<ResponseWithHeaders> future = RequestFuture.newFuture();
        RequestProperties requestProperties = buildTokenRequest();
        RestClient restClient = new RestClient(AppController.getAppContext());
        restClient.sendGSONRequestWithResponseHeaders(requestProperties,future,requestFuture);
        try {
            // get() has no timeout, so the calling thread blocks until the client completes the
            // future with a response or an error; call this off the main thread.
            ResponseWithHeaders responseWithHeaders = future.get();
            if (responseWithHeaders != null) {
                // The access token is saved before the refresh token, each taken from the response
                // headers.
                LoginPrefernce.setAuthToken(AppController.getAppContext(), responseWithHeaders.responseHeadersMap.get("accesstoken").toString());
                LoginPrefernce.setRefreshToken(AppController.getAppContext(), responseWithHeaders.responseHeadersMap.get("refreshtoken").toString());
            }
            return responseWithHeaders != null;
        } catch (InterruptedException | ExecutionException ignore) {

        }
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built fresh on each call; the device id is sent under both deviceId and device_id.
        Map<String,String> headers  = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("clientId","YOUR_CLIENT_ID");
        headers.put("deviceId", GCMPreference.getDeviceId(AppController.getAppContext()));
        // The numeric app version code, sent as a string.
        headers.put("AppVersion", String.valueOf(AppUtils.getAppVersionCode(AppController.getAppContext())));
        headers.put("appId","YOUR_APP_ID");
        headers.put("SystemId","recruiter");
        headers.put("device_id", GCMPreference.getDeviceId(AppController.getAppContext()));
        // Taken from the http.agent system property at call time.
        headers.put("user-agent",System.getProperty("http.agent"));
        return headers;
    }

    @Override
    public boolean isChatEnabled() {
        // Reads the stored login state on every call, so a logout takes effect at once.
        return LoginPrefernce.isUserLoggedIn(AppController.getAppContext());
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUserType() {
        // Fixed value logged as fromType in both notification click events.
        return "recruiter";
    }

    // The recruiter is the second participant (USER_TYPE 2); the job seeker comes first.
    @Override
    public boolean isPeerFirstParticipant() {
        return true;
    }
}
