/*
 * A Volley request that sends an optional string body, adds fixed headers to the caller's headers,
 * and maps the response body to an instance of the given class with Gson. parseNetworkResponse
 * decodes and parses the reply, and the resulting object reaches the success listener through
 * deliverResponse. Any parse failure goes to the error listener instead.
 */
package com.bribetro.recruiterapp.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.bribetro.recruiterapp.helper.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class JsonClassRequest<T> extends JsonRequest<T> {

    private final Response.Listener<T> listener;
    private final Class<T> clazz;
    private final Gson parser;
    Map<String, String> headers;
    Context context;

    public JsonClassRequest(Context context,int method, String url, String requestBody, Map<String, String> headers, Class<T> clazz,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, (requestBody == null) ? null : requestBody.toString(), listener, errorListener);
        this.context=context;
        this.parser = new GsonBuilder().create();
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        // The first attempt times out after 15 seconds and there is one retry; with multiplier 1,
        // Volley doubles the timeout to 30 seconds for that retry.
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1));
    }


    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<String, String>();
        int versionCode = ToastHelper.getVersionCode(context);
        String version =Integer.toString(versionCode);
        // Caller headers go in first, so the three fixed entries below replace any caller value
        // with the same name.
        header.putAll(headers);
        header.put("AppVersion",version);
        header.put("Accept","application/json");
        header.put("clientId","YOUR_CLIENT_ID");
        return header;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset from Content-Type, or Volley's default when the
            // reply names none.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    parser.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A bad charset, malformed JSON or a shape Gson can't map all end here and reach the
            // error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

}
