package com.bribetro.recruiterapp.cvstore;

import android.content.Context;

import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

/**
 * Creates the request for a request code and sends it with the given params
 */
public class RequestSender {

    private int requestCode;
    private Context context;
    private ServiceListener helper;
    /**
     * Passed unchanged to the created request each time a send is made.
     */
    private String[] params;

    /**
     * constructor. Sets the request code and its params
     *
     * @param context     activity that initiates the action
     * @param helper      listeners for the different kinds of results
     */
    public RequestSender(Context context, ServiceListener helper, int requestCode, String[] params) {
        this.requestCode = requestCode;
        this.context = context;
        this.helper = helper;
        this.params = params;
    }

    /**
     * Sends the request for the code given in the constructor
     */
    public void send2() {
        sendWithCode(requestCode);
    }

    /**
     * Creates the request for the code and sends the params
     */
    private void sendWithCode(int code) {

        // A new request is created on every call, so calling send2 twice sends the same params
        // twice.
        RequestFactory.createRequest(context, code, helper)
                .send(params);
    }
}
