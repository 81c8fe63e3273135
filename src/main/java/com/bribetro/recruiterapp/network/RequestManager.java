/*
 * Holds one process-wide Volley request queue and image loader, both created lazily from the
 * application context on first use. Callers get the shared instance with getInstance, then queue
 * JsonClassRequests under a tag that cancelAll can later match.
 */
package com.bribetro.recruiterapp.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {


    private static RequestManager instance = null;

    private RequestQueue requestQueue;

    private static Context appContext;

    private ImageLoader imageLoader;

    public RequestManager() {
    }

    /**
     * Every call replaces the stored context with the caller's application context. The queue
     * takes it only once, on first use.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        appContext = context.getApplicationContext();
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on the first call only, using whichever context getInstance stored last.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Makes sure the queue exists, since the loader below reads the field directly.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(JsonClassRequest<T> req, String tag) {
        // A null or empty tag becomes "VolleyController", so every request queued here has a tag
        // that cancelAll can target.
        req.setTag(TextUtils.isEmpty(tag) ? "VolleyController" : tag);
        getRequestQueue().add(req);

    }

    public void cancelAll(Object tag) {
        // Before any request has been queued there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
