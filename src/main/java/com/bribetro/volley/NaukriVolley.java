/*
 * Lazily created holder for one Volley RequestQueue and an ImageLoader backed by a BitmapLruCache.
 * Each request added through it gets a tag, defaulting to TAG, so cancelPendingRequests can cancel
 * them as a group. Each also gets a retry policy of a 15000 ms timeout with no retries.
 */
package com.bribetro.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bribetro.recruiterapp.network.BitmapLruCache;

public class NaukriVolley {

  public static final String TAG = "VolleyPatterns";

  private RequestQueue requestQueue;
  private ImageLoader imageLoader;

  /**
   * Created on the first getInstance call with that call's context; later calls ignore their
   * context argument.
   */
  private static NaukriVolley instance;

  private NaukriVolley(Context context){
    initialize(context);
  }

  public static NaukriVolley getInstance(Context context){
    if(instance == null){
      instance = new NaukriVolley(context);
    }
    return instance;
  }

  private static final int DEFAULT_TIMEOUT = 15 * 1000;

  /**
   * Zero retries: a request that times out after DEFAULT_TIMEOUT fails at once and goes to its
   * error listener.
   */
  private static final int DEFAULT_RETRY = 0 ; 

  private void initialize(Context context){
    requestQueue = Volley.newRequestQueue(context);
    imageLoader  = new ImageLoader(requestQueue, new BitmapLruCache());
  }

  /**
   * A null or empty tag falls back to TAG. The new policy replaces any retry policy already set on
   * req.
   */
  public <T> void addToRequestQueue(Request<T> req, String tag) {
    // set the default tag if tag is empty
    req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
    req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT,DEFAULT_RETRY,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    VolleyLog.d("Adding request to queue: %s", req.getUrl());

    getRequestQueue().add(req);
  }

  public<T> void addToRequestQueue(Request<T> req){
    req.setTag(TAG);
    req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT,DEFAULT_RETRY,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    getRequestQueue().add(req);
  }

  public void cancelPendingRequests(Object tag) {
    if (requestQueue != null) {
      requestQueue.cancelAll(tag);
    }
  }

  public void clearCache() {
    requestQueue.getCache().clear();
  }

  public ImageLoader getImageLoader() {
    if(imageLoader != null){
      return imageLoader;
    } else {
      throw new IllegalStateException("ImageLoader is not initialized");
    }
  }

  public RequestQueue getRequestQueue(){
    if(requestQueue != null){
      return requestQueue;
    } else {
      throw new IllegalStateException("RequestQueue is not initialized");
    }
  }
}
