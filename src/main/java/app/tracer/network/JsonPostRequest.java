/*
 * A Volley StringRequest that sends a JSONObject as a JSON body and passes the response to the
 * listener as a String.
 */
package app.tracer.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class JsonPostRequest extends StringRequest {

    private JSONObject body;

    public JsonPostRequest(int method, String url, JSONObject jsonObject, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = jsonObject;
        // Allows one retry, with a 15000 ms first timeout; a backoff multiplier of 1 makes the
        // retry wait 15000 + 15000*1 = 30000 ms.
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
    }

    @Override
    public byte[] getBody() {
        // The body must be non-null when sent; the bytes use the platform's default charset.
        return body.toString().getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
