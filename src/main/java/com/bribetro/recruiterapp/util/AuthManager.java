/*
 * Supplies the behaviour tracker with the login state, a device-based session id and an
 * OAuth-style user id string. getUserId usually builds that string from the stored auth token.
 * When the invisible-time check and the remote config flag both pass, it calls refreshAccessToken
 * instead. That method posts the stored token pair, waits on a Volley RequestFuture, saves the
 * rotated tokens to LoginPrefernce and returns the new token. The wait blocks the calling thread
 * for the whole request.
 */
package com.bribetro.recruiterapp.util;

import app.behaviour.config.TrackerListener;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.ResponseWithHeaders;
import com.bribetro.volley.RestClient;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class AuthManager implements TrackerListener {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AuthManager instance;


    private AuthManager(){

    }

    /**
     * Reads both tokens from LoginPrefernce each time it runs, so every refresh sends the most
     * recently stored pair: the auth token inside the Authorization value and the refresh token in
     * the "rt" header.
     */
    private RequestProperties buildAuthRequest() {
        RequestProperties requestProp = new RequestProperties();
        requestProp.method = Request.Method.POST;
        requestProp.url = "https://api.recruiter.example/rlogin/v1/user/AT";
        requestProp.headers = new HashMap<String, String>();
        requestProp.headers.put("clientId", "YOUR_CLIENT_ID");
        requestProp.headers.put("Content-Type", "application/json");
        String authToken = LoginPrefernce.getAuthToken(AppController.getAppContext());
        requestProp.headers.put("Authorization","OAuth oauth_consumer_key=\"AT\",oauth_token="+authToken+",oauth_signature_method=\"PLAINTEXT\",oauth_timestamp=\"1489653601\",oauth_nonce=\"sXZIf0\",oauth_signature=\"%26\"");
        requestProp.headers.put("rt",LoginPrefernce.getRefreshToken(AppController.getAppContext()));


        return requestProp;
    }

    /**
     * The outer null test avoids taking the lock once the instance exists. The inner test, under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AuthManager getInstance() {

        if (instance == null){
            synchronized (AuthManager.class){
                if (instance == null){
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    // Fetches a new access token and stores the returned tokens; falls back to the stored token
    private String refreshAccessToken(){
        RequestFuture errorObtaining = RequestFuture.newFuture();
        // This one future is passed as both the success and the error listener, so get() either
        // returns the response or throws ExecutionException carrying the Volley error.
        RequestFuture<ResponseWithHeaders> future = RequestFuture.newFuture();
        RequestProperties requestProperties = buildAuthRequest();

        RestClient client = new RestClient(AppController.getAppContext());
        client.sendGSONRequestWithResponseHeaders(requestProperties, future, future);
        try {
            // Waits with no timeout until Volley delivers a response or an error.
            ResponseWithHeaders response = future.get();
            if(response!=null){
                String accessToken = response.responseHeadersMap.get("accesstoken").toString();
                // Both tokens are stored before returning, so the next buildAuthRequest and the
                // plain branch of getUserId use the rotated pair.
                LoginPrefernce.setAuthToken(AppController.getAppContext(),accessToken);
                LoginPrefernce.setRefreshToken(AppController.getAppContext(),response.responseHeadersMap.get("refreshtoken").toString());
                return accessToken;
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }
        // Reached on a null response, on interruption or on a request error; the stored token is
        // returned unchanged.
        return LoginPrefernce.getAuthToken(AppController.getAppContext());
    }

    @Override
    public boolean isEnabled() {
        // The tracker is enabled only while a user is logged in.
        return LoginPrefernce.isUserLoggedIn(AppController.getAppContext());
    }

    @Override
    public String getUserId() {

        // A network refresh happens only when both conditions hold; otherwise the stored token is
        // used without any request.
        if(AppUtils.hasInvisibleTimeElapsed(AppController.getAppContext()) && RemoteConfigHelper.getInstance().shouldTokenRefreshForUBA()){
            return "Oauth oauth_consumer_key=AT,oauth_token="+refreshAccessToken();
        }

        return "Oauth oauth_consumer_key=AT,oauth_token="+LoginPrefernce.getAuthToken(AppController.getAppContext());
    }

    @Override
    public String getSessionId() {
        return GCMPreference.getDeviceId(AppController.getAppContext());
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }
}
