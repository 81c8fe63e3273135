/*
 * Fetches dropdown data synchronously. It builds a GET request carrying fixed app headers and the
 * caller's target class, hands it to the project's REST client together with a future, and blocks
 * until the response arrives. It then returns the response's parsed body, or null when the future
 * yields no response. Because the wait blocks the calling thread, this belongs on a background
 * thread.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.ResponseWithHeaders;
import com.bribetro.volley.RestClient;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class DropDownDataFetcher {
    /**
     * The result is typed Object, so callers cast it to the class they passed in.
     */
    public static Object fetchDropDownData(Class<?> clas, String path)
            throws InterruptedException, ExecutionException {
        RequestFuture<ResponseWithHeaders> futureResponse = RequestFuture.newFuture();
        RequestProperties reqProperties = buildRequestProperties(clas, path);
        RestClient restClient = new RestClient(AppController.getAppContext());
        RequestFuture future1 = RequestFuture.newFuture();
        restClient.sendGSONRequestWithResponseHeaders(reqProperties,
                futureResponse, future1);
        // get() has no timeout, so this waits until Volley completes or fails the request; a
        // failure comes back as ExecutionException.
        ResponseWithHeaders cityPojoVersion = futureResponse.get();

        Log.i("DropDownData", reqProperties.toString());
        Log.i("DropDownData", String.valueOf(cityPojoVersion));
        if (cityPojoVersion != null) {
            return cityPojoVersion.responseData;
        }
        return null;
    }

    private static RequestProperties buildRequestProperties(Class<?> clas, String path) {
        RequestProperties reqProperties = new RequestProperties();
        reqProperties.method = Request.Method.GET;
        reqProperties.url = path;

        // A fresh header map for each request, so the fixed headers below never leak between
        // calls.
        reqProperties.headers = new HashMap<>();
        reqProperties.cls = clas;

        // These two headers go with every dropdown request, whatever the path.
        reqProperties.headers.put("appId", "14");
        reqProperties.headers.put("systemid", "ni_recruiter_android");

        return reqProperties;
    }


}
