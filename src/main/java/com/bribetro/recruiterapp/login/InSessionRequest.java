/*
 * Requests an in-session OTP and stores the odurId the server sends back. sendRequest sends no
 * body. onProcessData lets ApiRequest handle the output first, then saves sendData.odurId to
 * LoginPrefernce, where AuthRequest's case 1 reads it back for its odurId header.
 */
package com.bribetro.recruiterapp.login;

import android.content.Context;

import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.volley.RestClient;

public class InSessionRequest extends ApiRequest {

    public InSessionRequest(Context context, int taskCode, ServiceListener serviceListener, RestClient restClient) {
        super(context, taskCode, serviceListener, restClient);
    }

    @Override
    protected void onProcessData(Object output) {
        super.onProcessData(output);
        // If the output is another type or sendData is absent, nothing is saved and any earlier
        // stored odurId stays.
        if (output instanceof InSessionManagerResponse) {
            SendData managerResponse = ((InSessionManagerResponse) output).sendData;
            if (managerResponse != null) {
                LoginPrefernce.setOdUrId(context, managerResponse.odurId);
            }
        }
    }

    @Override
    protected void sendRequest(Object... input) {
        // No input is read; the only parameters are the URL, method code, response class and the
        // two JSON headers.
        this.properties.url = "https://api.recruiter.example/rlogin/v1/user/inSessionOtp";
        this.properties.method = 1;
        this.properties.cls = InSessionManagerResponse.class;

        this.properties.headers.put("Accept", "application/json");
        this.properties.headers.put("Content-Type", "application/json");

        restClient.sendGSONRequest(this.properties, this, this);
    }
}
