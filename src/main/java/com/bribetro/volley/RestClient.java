/*
 * Builds Volley requests of several kinds (Gson-parsed, Gson with response headers, JSON object,
 * multipart upload and raw download) and queues them on naukriVolley, optionally under a tag that
 * cancelPendingRequests can later use. The RequestProperties entry points for Gson and download
 * requests first pass through updateRequestProperties, which turns DELETE, PUT and PATCH into POST
 * carrying an X-HTTP-Method-Override header. The other entry points send the method unchanged.
 * Each request subclass overrides getHeaders to add Accept: application/json through
 * createHeaders, and the JSON and Gson requests report contentType as their body type.
 */
package com.bribetro.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RestClient {
    /**
     * Obtained once in the constructor, and every send method queues through it.
     */
    private NaukriVolley naukriVolley;
    /**
     * Body content type reported by the Gson and JSON requests, while multipart requests keep
     * their own.
     */
    private String contentType;
    private Context context;

    public RestClient(Context ctx) {
        context = ctx;
        naukriVolley = NaukriVolley.getInstance(context);
        contentType = "application/json";
    }

    /**
     * Puts the real verb into X-HTTP-Method-Override for a request that will go out as POST. A
     * null or empty map is swapped for a new HashMap, since any empty map equals emptyMap, so an
     * immutable empty map is never written to. A non-empty map is changed in place and returned.
     * Other methods would map to a null value, but the only caller passes DELETE, PUT or PATCH.
     */
    private static Map<String, String> addHttpOverrideHeaders(final int method, Map<String, String> headers) {
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        headers.put("X-HTTP-Method-Override", method == Request.Method.DELETE ? "DELETE" :
                (method == Request.Method.PUT ? "PUT" :
                        (method == Request.Method.PATCH ? "PATCH" : null)));

        return headers;
    }

    private <T> GsonRequest createGsonRequest(final int method, String url, JSONObject postParams, final Class<T> cls, final Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
        return new GsonRequest<T>(method, url, cls, postParams, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public Map<String, String> getHeaders() {

                // Only requests still marked DELETE reach this branch, which after
                // updateRequestProperties means the overloads that skip it. They get an explicit
                // Content-Type next to Accept.
                if (method == Method.DELETE) {
                    Map<String, String> dHeaders = createHeaders(headers);
                    dHeaders.put("Content-Type", getBodyContentType());
                    return dHeaders;
                } else {
                    return createHeaders(headers);
                }
            }
        };
    }

    /**
     * Works like createGsonRequest, except that the response class is fixed to
     * ResponseWithHeaders.
     */
    private <T> GsonRequestWithResponseHeaders createGsonRequestWithResponseHeaders(final int method, String url, JSONObject postParams, final Class<ResponseWithHeaders> cls, final Map<String, String> headers, Listener<ResponseWithHeaders> listener, ErrorListener errorListener) {
        return new GsonRequestWithResponseHeaders<ResponseWithHeaders>(method, url, cls, postParams, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public Map<String, String> getHeaders() {

                if (method == Method.DELETE) {
                    Map<String, String> dHeaders = createHeaders(headers);
                    dHeaders.put("Content-Type", getBodyContentType());
                    return dHeaders;
                } else {
                    return createHeaders(headers);
                }
            }
        };
    }

    /**
     * Adds Accept: application/json to the caller's map in place, or to a fresh map when the given
     * one is null or empty. If getHeaders runs more than once, the repeated put just overwrites
     * the same entry.
     */
    private Map<String, String> createHeaders(Map<String, String> headers) {
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    private JsonObjectRequest createJSONObjectRequest(int method, String url, JSONObject postParams, final Map<String, String> headers, Listener<JSONObject> listener, ErrorListener errorListener) {
        return new JsonObjectRequest(method, url, postParams, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public Map<String, String> getHeaders() {
                return createHeaders(headers);
            }
        };
    }

    private <T> MultiPartRequest createMultipartRequest(String url, final Map<String, String> headers, Listener<String> listener, ErrorListener errorListener, File fileToUpload, Map<String, String> postParams) {
        return new MultiPartRequest(url, errorListener, listener, fileToUpload, postParams) {
            @Override
            public String getBodyContentType() {
                // Returns the superclass value rather than contentType, so the multipart body
                // keeps its own type instead of application/json.
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() {
                return createHeaders(headers);
            }
        };
    }

    /**
     * Rewrites rp in place. For example, PUT becomes POST with X-HTTP-Method-Override: PUT and
     * keeps its original body, while DELETE becomes POST with an empty JSON body, replacing any
     * postParams. Because rp itself changes, a second call on the same object finds POST and does
     * nothing.
     */
    private void updateRequestProperties(RequestProperties rp) {
        if (isAkamaiDisallowedMethod(rp.method)) {
            rp.headers = addHttpOverrideHeaders(rp.method, rp.headers);
            if (rp.method == Request.Method.DELETE) {
                rp.postParams = new JSONObject();
            }
            rp.method = Request.Method.POST;
        }
    }

    public void cancelPendingRequests(String tag) {
        // A null or empty tag is ignored instead of being passed on.
        if (!TextUtils.isEmpty(tag)) {
            naukriVolley.cancelPendingRequests(tag);
        }
    }

    public <T> void sendDownloadGSONRequest(RequestProperties rp, Listener<NetworkResponse> listener, ErrorListener errorListener) {
        updateRequestProperties(rp);
        // The rewrite may add an override header to rp.headers, but the request itself always goes
        // out as GET, whatever rp.method says.
        NetworkResponseRequest request = new NetworkResponseRequest(Request.Method.GET, rp.url, listener, errorListener, rp.headers);
        naukriVolley.addToRequestQueue(request, rp.requestTag);
    }

    public <T> void sendGSONRequest(RequestProperties rp, Listener<T> listener, ErrorListener errorListener) {
        updateRequestProperties(rp);
        GsonRequest request = createGsonRequest(rp.method, rp.url, rp.postParams, rp.cls, rp.headers, listener, errorListener);
        // Caching follows rp.setShouldCache, while the overloads without RequestProperties leave
        // Volley's default in place.
        request.setShouldCache(rp.setShouldCache);
        naukriVolley.addToRequestQueue(request, rp.requestTag);
    }

    public <T> void sendGSONRequestWithResponseHeaders(RequestProperties rp, Listener<ResponseWithHeaders> listener, ErrorListener errorListener) {
        updateRequestProperties(rp);
        GsonRequestWithResponseHeaders request = createGsonRequestWithResponseHeaders(rp.method, rp.url, rp.postParams, rp.cls, rp.headers, listener, errorListener);
        request.setShouldCache(rp.setShouldCache);
        naukriVolley.addToRequestQueue(request, rp.requestTag);
    }

    public void sendJSONObjectRequest(RequestProperties rp, Listener<JSONObject> listener, ErrorListener errorListener) {
        // Unlike the Gson senders, this method and sendUploadRequest(rp) skip
        // updateRequestProperties, so rp.method is sent as given.
        JsonObjectRequest request = createJSONObjectRequest(rp.method, rp.url, rp.postParams, rp.headers, listener, errorListener);
        request.setShouldCache(rp.setShouldCache);
        naukriVolley.addToRequestQueue(request, rp.requestTag);
    }

    public <T> void sendUploadRequest(RequestProperties rp, Listener<String> listener, ErrorListener errorListener) {
        // The upload's form fields come from rp.bodyParams, not rp.postParams.
        MultiPartRequest request = createMultipartRequest(rp.url, rp.headers, listener, errorListener, rp.fileToUpload, rp.bodyParams);
        request.setShouldCache(rp.setShouldCache);
        naukriVolley.addToRequestQueue(request, rp.requestTag);
    }

    public void sendJSONObjectRequest(int method, String url, JSONObject postParams, final Map<String, String> headers, Listener<JSONObject> listener, ErrorListener errorListener) {
        JsonObjectRequest request = createJSONObjectRequest(method, url, postParams, headers, listener, errorListener);
        // Queued without a tag, whereas the tagged overloads below take one that
        // cancelPendingRequests can match.
        naukriVolley.addToRequestQueue(request);
    }

    public <T> void sendUploadRequest(String url, final Map<String, String> headers, Listener<String> listener, ErrorListener errorListener, File fileToUpload, Map<String, String> postParams) {
        MultiPartRequest request = createMultipartRequest(url, headers, listener, errorListener, fileToUpload, postParams);
        naukriVolley.addToRequestQueue(request);
    }

    public <T> void sendGSONRequest(int method, String url, JSONObject postParams, final Class<T> cls, final Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
        GsonRequest request = createGsonRequest(method, url, postParams, cls, headers, listener, errorListener);
        naukriVolley.addToRequestQueue(request);
    }

    //Volley with TAG
    public void sendJSONObjectRequest(String tag, int method, String url, JSONObject postParams, final Map<String, String> headers, Listener<JSONObject> listener, ErrorListener errorListener) {
        JsonObjectRequest request = createJSONObjectRequest(method, url, postParams, headers, listener, errorListener);
        naukriVolley.addToRequestQueue(request, tag);
    }

    public <T> void sendUploadRequest(String tag, String url, final Map<String, String> headers, Listener<String> listener, ErrorListener errorListener, File fileToUpload, Map<String, String> postParams) {
        MultiPartRequest request = createMultipartRequest(url, headers, listener, errorListener, fileToUpload, postParams);
        naukriVolley.addToRequestQueue(request, tag);
    }

    public <T> void sendGSONRequest(String tag, int method, String url, JSONObject postParams, final Class<T> cls, final Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
        GsonRequest request = createGsonRequest(method, url, postParams, cls, headers, listener, errorListener);
        naukriVolley.addToRequestQueue(request, tag);
    }

    private boolean isAkamaiDisallowedMethod(int method) {
        // These are the three verbs that updateRequestProperties rewrites to POST.
        if (method == Method.DELETE || method == Method.PUT || method == Method.PATCH) {
            return true;
        }
        return false;
    }
}
