/*
 * Builds and sends the login and session HTTP calls for one ApiRequest, picking the call by
 * taskCode. sendRequest fills the inherited properties object with the method code, URL, JSON
 * body, headers and the class Gson should parse the reply into. It then hands properties to the
 * RestClient, passing this object for both callback arguments. Values come from the positional
 * input array or from LoginPrefernce. Nothing is stored here besides what is written into
 * properties.
 */
package com.bribetro.recruiterapp.login;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends ApiRequest {
    public AuthRequest(Context context, RestClient restClient, ServiceListener serviceListener, int taskCode, String input) {
        super(context, taskCode, serviceListener, restClient, input);
    }

    /**
     * Adds no behaviour beyond ApiRequest's own error and data handling.
     */
    @Override
    public void onError(ErrorResult error) {
        super.onError(error);
    }

    @Override
    protected void onProcessData(Object output) {
        super.onProcessData(output);
    }

    /**
     * Reads input by position. For cases 1, 66, 68, 69, 70, 71, 83 and 84, input[0] is the JSON
     * body, and for 69, 70, 83 and 84, input[1] is the odurId header value. Case 67 instead takes
     * a token string in input[0], and cases 72 to 75 read no input. A missing element or a wrong
     * type throws the usual array-index or cast exception before anything is sent.
     */
    @Override
    protected void sendRequest(Object... input) {
        RequestProperties properties;
        JSONObject params;
        String odurId;
        String authToken;
        // Every case writes into the same inherited properties object and only adds headers, so
        // headers already in the map stay on the request. A taskCode with no matching case sends
        // nothing.
        switch (this.taskCode) {
            case 1:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/session";
                properties.postParams = (JSONObject) input[0];
                properties.cls = UserInfoResponse.class;
                // Case 1 reads odurId from stored preferences, whereas the OTP cases 69, 70, 83
                // and 84 take it from input[1].
                properties.headers.put("odurId", LoginPrefernce.getOdUrId(context));
                // Cases 1, 69, 75 and 84 use the send variant that also returns response headers;
                // all other cases use sendGSONRequest.
                restClient.sendGSONRequestWithResponseHeaders(this.properties, this, this);
                return;
            case 66:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/mnr/v1/user/account/token";
                properties.postParams = (JSONObject) input[0];
                properties.cls = UserInfoResponse.class;
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 67:
                properties = this.properties;
                // Case 67 sends no body and carries the caller's token as a header, and its reply
                // is parsed as UserInfo rather than UserInfoResponse.
                properties.method = 0;
                properties.url = "https://api.recruiter.example/mnr/v1/user/info";
                properties.cls = UserInfo.class;
                String token = (String) input[0];
                properties.headers.put("token", token);
                this.properties.headers.put("Content-Type", "application/json");
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 68:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example//mnr/v1/user/credentials";
                properties.cls = UserInfoResponse.class;
                properties.postParams = (JSONObject) input[0];
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 69:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/otp/session";
                properties.cls = UserInfoResponse.class;
                params = (JSONObject) input[0];
                odurId = (String) input[1];
                properties.postParams = params;
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Accept", "application/json");
                this.properties.headers.put("Content-Type", "application/json");
                this.properties.headers.put("odurId", odurId);
                restClient.sendGSONRequestWithResponseHeaders(this.properties, this, this);
                return;
            case 70:
                properties = this.properties;
                properties.method = 1;
                // Unlike case 69, case 70 sets no response class.
                properties.url = "https://api.recruiter.example/rlogin/v1/user/otp";
                params = (JSONObject) input[0];
                odurId = (String) input[1];
                properties.postParams = params;
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Content-Type", "application/json");
                this.properties.headers.put("odurId", odurId);
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 71:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/mnr/v1/user/credentials";
                properties.postParams = (JSONObject) input[0];
                properties.cls = UserInfoResponse.class;
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Content-Type", "application/json");
                // This header asks the server to handle the call as PUT, whatever method code is
                // set above.
                this.properties.headers.put("X-HTTP-Method-Override", "PUT");
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 72:
                properties = this.properties;
                properties.method = 2;
                properties.url = "https://api.recruiter.example/resdex/v1/session";
                // Cases 72 and 74 share this endpoint and method code. They differ only in the
                // action string passed to putAdditionalAction with a fresh JSONObject ("logout"
                // here, "reset" in 74) and in 74 setting a response class.
                properties.postParams = this.putAdditionalAction(new JSONObject(), "logout");
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 73:
                properties = this.properties;
                properties.method = 3;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/session";
                properties.headers.put("Content-Type", "application/json");
                this.properties.headers.put("clientId", "YOUR_CLIENT_ID");
                authToken = LoginPrefernce.getAuthToken(context);
                properties = this.properties;
                // The Authorization value is built by concatenating the stored auth token into an
                // OAuth PLAINTEXT string whose other fields are fixed literals. A null token would
                // be inserted as the text null.
                properties.headers.put("Authorization", "Oauth oauth_consumer_key=\"AT\",oauth_token= " + authToken + ",oauth_signature_method=\"PLAINTEXT\",oauth_timestamp=\"1489651176\",oauth_nonce=\"83VnH4\",oauth_signature=\"%26\"");
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 74:
                properties = this.properties;
                properties.method = 2;
                properties.url = "https://api.recruiter.example/resdex/v1/session";
                properties.cls = UserInfoResponse.class;
                properties.postParams = this.putAdditionalAction(new JSONObject(), "reset");
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            case 75:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/AT";
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Content-Type", "application/json");
                authToken = LoginPrefernce.getAuthToken(context);
                properties = this.properties;
                properties.headers.put("Authorization", "OAuth oauth_consumer_key=\"AT\",oauth_token=" + authToken + ",oauth_signature_method=\"PLAINTEXT\",oauth_timestamp=\"1489653601\",oauth_nonce=\"sXZIf0\",oauth_signature=\"%26\"");
                // Besides the OAuth header, case 75 sends the stored refresh token in the rt
                // header.
                this.properties.headers.put("rt", LoginPrefernce.getRefreshToken(context));
                restClient.sendGSONRequestWithResponseHeaders(this.properties, this, this);
                return;
            // Case 83 matches case 70 (same endpoint, headers and send call), with a src field
            // added to the body.
            case 83:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/otp";
                params = (JSONObject) input[0];
                odurId = (String) input[1];

                try {
                    // The src field is added to the caller's own JSONObject, since params is the
                    // same reference as input[0]. If put throws, the stack trace is printed and
                    // the request is still sent without src.
                    params.put("src", "IN_SESSION_APP");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                properties = this.properties;
                properties.postParams = params;
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Content-Type", "application/json");
                this.properties.headers.put("odurId", odurId);
                restClient.sendGSONRequest(this.properties, this, this);
                return;
            // Case 84 matches case 69 (same endpoint, headers, response class and header-returning
            // send), with the src field added.
            case 84:
                properties = this.properties;
                properties.method = 1;
                properties.url = "https://api.recruiter.example/rlogin/v1/user/otp/session";
                properties.cls = UserInfoResponse.class;
                params = (JSONObject) input[0];
                odurId = (String) input[1];

                try {
                    params.put("src", "IN_SESSION_APP");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                properties = this.properties;
                properties.postParams = params;
                properties.headers.put("clientId", "YOUR_CLIENT_ID");
                this.properties.headers.put("Accept", "application/json");
                this.properties.headers.put("Content-Type", "application/json");
                this.properties.headers.put("odurId", odurId);
                restClient.sendGSONRequestWithResponseHeaders(this.properties, this, this);
        }
    }
}
