/*
 * Volley request that sends an optional JSON object as its body and turns the reply into an
 * instance of a given class with Gson. Custom headers, when given, replace Volley's default
 * headers entirely. The charset comes from the response headers; an unsupported charset or
 * malformed JSON becomes a ParseError for the error listener.
 */
package com.bribetro.volley;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request whose response body is passed with clazz to mGson.fromJson. An empty body or a null
 * class yields a null result.
 */
public class GsonRequest<T> extends JsonRequest<T> {

    private final Gson mGson = new Gson();
    private final Class<T> mClassType;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    public GsonRequest(
                       int method, String url,
                       Class<T> clazz, JSONObject jsonRequest,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Passes null headers, so getHeaders falls back to Volley's defaults.
        this(method, url, clazz, null, jsonRequest, listener, errorListener);
    }

    public GsonRequest(
            int method, String url,
            Class<T> clazz, Map<String, String> headers,
            JSONObject jsonRequest, Response.Listener<T> listener, Response.ErrorListener errorListener) {

        // A null jsonRequest sends no body; otherwise the body is the object's toString text.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);

        mClassType = clazz;
        mHeaders = headers;
        // Kept here because deliverResponse is overridden and calls this listener directly.
        mListener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (mHeaders == null) ? super.getHeaders() : mHeaders;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset reads the charset from Content-Type and falls back to ISO-8859-1 when
            // none is given.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if(json.length()> 0 && mClassType != null) {
                // fromJson returns null for a body that is the JSON literal null, and that is
                // still delivered as a success. Cache headers let Volley cache the reply as they
                // allow.
                return Response.success(
                        mGson.fromJson(json, mClassType),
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
