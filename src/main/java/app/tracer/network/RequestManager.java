/*
 * Holds one shared Volley RequestQueue, created from the application context. getInstance builds
 * the manager on its first call, and contexts passed on later calls are ignored.
 */
package app.tracer.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    private RequestQueue queue;

    private static RequestManager instance;

    private Context context;

    /**
     * The constructor is public, so code that bypasses getInstance gets a separate manager with
     * its own queue.
     */
    public RequestManager(Context context) {
        this.context = context;
        this.queue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (this.queue == null) {
            // Uses the application context, so the queue does not keep alive whichever component
            // was passed in.
            this.queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return this.queue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

}
