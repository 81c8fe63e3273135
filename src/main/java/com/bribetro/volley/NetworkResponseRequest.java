/*
 * Volley request that hands the raw NetworkResponse, body bytes and headers included, to a
 * listener instead of parsing it into an object. Caching is turned off, and caller-supplied
 * headers replace Volley's defaults when they are given.
 */
package com.bribetro.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

class NetworkResponseRequest extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> listener;
    private Map<String, String> headers;

    public NetworkResponseRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener, Map<String, String> headers) {
        // The method argument is ignored, so every instance is sent as GET.
        super(Request.Method.GET, url, errorListener);
        // this request would never use cache.
        setShouldCache(false);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    // Here, response has the BINARY Data.
    // try response.data to get raw binary array
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, so callers may pass null.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return headers;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // The response is passed through unchanged, and only its cache metadata is derived from
        // the headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
