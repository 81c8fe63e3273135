/*
 * Volley string request that sends a caller-supplied body with a JSON content type and the
 * caller's headers. Volley's success or error delivery is passed on to a ResponseCallback. The
 * HTTP method comes from the caller, not from the class.
 */
package tracker.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class JsonPostRequest extends StringRequest implements Sendable {

    private String body;
    private Map<String, String> headers = new HashMap<>();

    public JsonPostRequest(Context context, int method, String url, String requestBody, Map<String, String> headers, ResponseCallback callback) {
        super(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // If the error has no network response, or its bytes cannot be
                            // decoded, the exception is caught and the VolleyError itself goes to
                            // onError.
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            callback.onError(responseBody);
                        } catch (Exception e) {
                            callback.onError(error);
                        }

                    }
                });

        // Null headers leave the map empty, so getHeaders never returns null.
        if(headers != null) {
            this.headers.putAll(headers);
        }
        body = requestBody;
    }

    @Override
    public byte[] getBody() {
        return body.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
    /**
     * onError receives either the server's body as a String or a VolleyError, so implementers must
     * check the type.
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(Object error);
    }
}
