/*
 * Volley request like GsonRequest, but it delivers a ResponseWithHeaders holding the Gson-parsed
 * body together with the raw response headers. There are three outcomes. A non-empty body fills
 * both fields. An empty body with headers fills only the headers. An empty body without headers
 * gives a null result. Request headers and delivery are Volley's defaults, since neither is
 * overridden.
 */
package com.bribetro.volley;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The response type is the raw ResponseWithHeaders, so T only fixes the class given to Gson;
 * listeners receive an unparameterised object and must cast responseData.
 */
public class GsonRequestWithResponseHeaders<T> extends JsonRequest<ResponseWithHeaders> {

    private final Class<T> mClassType;

    public GsonRequestWithResponseHeaders(
            int method, String url,
            Class<T> clazz, JSONObject jsonRequest,
            Response.Listener<ResponseWithHeaders> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
        this.mClassType = clazz;
    }

    @Override
    protected Response<ResponseWithHeaders> parseNetworkResponse(NetworkResponse response) {


        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (json.length() > 0) {
                final Gson mGson = new Gson();

                ResponseWithHeaders<T> responseWithHeaders = new ResponseWithHeaders<T>();

                responseWithHeaders.responseData = mGson.fromJson(json, mClassType);
                responseWithHeaders.responseHeadersMap = response.headers;

                return Response.success(
                        responseWithHeaders,
                        HttpHeaderParser.parseCacheHeaders(response));

            } else if (response.headers != null) {
                ResponseWithHeaders<T> rwm = new ResponseWithHeaders<>();
                rwm.responseHeadersMap = response.headers;
                return Response.success(
                        rwm,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.success(
                        null,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }


    }

}
