/*
 * Wraps two OkHttp clients behind a lazily created singleton. One client handles JSON and GET
 * calls with timeouts from the session environment; the other handles multipart uploads with fixed
 * 30-second timeouts. Both share one AuthInterceptor. Each call blocks and returns an HttpResponse
 * instead of throwing: the code and body are copied and the OkHttp response is closed. An unknown
 * host sets code -100, and other exceptions are only logged, so code can stay 0. PUT and DELETE
 * are sent as POSTs with an X-HTTP-Method-Override header. Environment default headers are merged
 * under per-call headers, except for uploads.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import app.chat.ChatEnvironment;
import app.chat.ChatSession;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Encapsulates http operations.
 */
public class HttpClient {
    private static HttpClient mHttpClient;
    private final OkHttpClient client;
    private final OkHttpClient uploadClient;
    /**
     * Wrapped read-only; mergeHeaders copies it into a fresh map on every call, so callers never
     * write to it.
     */
    private final Map<String, String> defaultHeaders;
    private final ChatEnvironment config;
    private final MediaType jsonMediaType = MediaType.parse("application/json");

    private HttpClient() {
        this.config = ChatSession.getInstance().getEnvironment();
        this.defaultHeaders = Collections.unmodifiableMap(config.getHeaders());
        // One interceptor instance serves both clients, so its lock and refreshing flag cover
        // uploads as well as ordinary calls.
        final AuthInterceptor authInterceptor = new AuthInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write timeouts come from getRetryDelay, getCacheExpiry and
        // getTimestamp respectively, all read as milliseconds.
        builder.connectTimeout(config.getRetryDelay(), TimeUnit.MILLISECONDS);
        builder.readTimeout(config.getCacheExpiry(), TimeUnit.MILLISECONDS);
        // With retries off, a failed connection surfaces as an exception that the call methods
        // catch, instead of OkHttp retrying on its own.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(authInterceptor);
        builder.writeTimeout(config.getTimestamp(), TimeUnit.MILLISECONDS);
        client = builder.build();


        builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(authInterceptor);
        builder.retryOnConnectionFailure(false);
        uploadClient = builder.build();
    }


    /**
     * Initialises HttpClient instance if it's not initialised already
     * and returns singleton instance of this class.
     */
    public static HttpClient getInstance() {
        // The unsynchronized check skips the lock once an instance exists; the second check inside
        // the lock stops two threads that both saw null from each building one.
        if (mHttpClient == null) {
            synchronized (HttpClient.class) {
                if (mHttpClient == null) {
                    mHttpClient = new HttpClient();
                }
            }
        }

        return mHttpClient;
    }


    /**
     * Executes http get request
     */
    public HttpResponse execute(String path, Map<String, String> header) {
        ensureInitialised();
        final Map<String, String> headers = mergeHeaders(header);

        final Request.Builder builder = new Request.Builder();
        builder.url(path);
        builder.get();
        builder.headers(Headers.of(headers));
        final Request request = builder.build();

        final HttpResponse response = new HttpResponse();
        try {
            response.url = path;
            final Response r = client.newCall(request).execute();
            response.code = r.code();
            final ResponseBody body = r.body();
            // The body is read fully into a string before the response is closed; a null body
            // leaves the field null.
            response.body =  body != null ? body.string() : null;
            r.close();
            Log.d("transporter", response.toString());
        } catch (UnknownHostException ex) {
            // -100 is this class's marker for an unknown host, which FileUploader turns into a
            // no-network error.
            response.code = -100;
            Log.e("transporter", response.toString(), ex );
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return response;
    }


    /**
     * Executes http post request
     */
    public HttpResponse post(String path, String json) {
        return send(path, json, null);
    }

    private void ensureInitialised() {
        if (client == null) {
            throw new RuntimeException("Please call initialise method before any netork call");
        }
    }

    /**
     * Executes http put request
     */
    public HttpResponse put(String path, String json) {
        // send issues this as a POST; only the override header names put as the intended method.
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-HTTP-Method-Override", "put");
        return send(path, json, headers);
    }

    /**
     * Executes http get request
     */
    public HttpResponse get(String path) {
        // Defaults are merged here and again in execute; merging the same defaults twice yields
        // the same map.
        return execute(path, mergeHeaders(null));
    }


    /**
     * Sends a JSON body with the given extra headers
     */
    public HttpResponse send(String url, String json, Map<String, String> header) {
        // Per-call headers are put after the defaults, so they win on a name clash; a null map
        // adds nothing.
        final Map<String, String> headers = mergeHeaders(header);

        // The body is always typed application/json, even when it is an empty string, as with the
        // block and unblock calls.
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        builder.headers(Headers.of(headers));
        final Request request = builder.build();

        final  HttpResponse response = new HttpResponse();
        try {
            response.url = url;
            final Response r = client.newCall(request).execute();
            response.code = r.code();
            final ResponseBody responseBody = r.body();
            response.body =  responseBody != null ? responseBody.string() : null;
            r.close();
            Log.d("transporter", response.toString());
        } catch (UnknownHostException ex) {
            response.code = -100;
            Log.e("transporter", response.toString(), ex );
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.e("transporter", response.toString(), ex );
            ex.printStackTrace();
        }
        return response;
    }

    public HttpResponse delete(String path, String json) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-HTTP-Method-Override", "delete");
        return send(path, json, headers);
    }

    public HttpResponse upload(String path, File file, String type, String name, MediaType mimeType) {
        // Uploads send only Accept and clientId, not the environment default headers; the
        // Authorization header is still added by the shared interceptor.
        final Map<String, String> headers = buildHeaders();
        final RequestBody body = RequestBody.create(mimeType, file);
        // type becomes the form field name and name the part's file name, so the part's
        // Content-Disposition carries both.
        final MultipartBody.Builder b = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(type, name, body);
        final MultipartBody multipartBody = b.build();
        final Request.Builder builder = new Request.Builder();
        builder.url(path);
        builder.post(multipartBody);
        builder.headers(Headers.of(headers));
        final Request request = builder.build();

        final  HttpResponse response = new HttpResponse();
        try {
            response.url = path;
            // Runs on uploadClient, whose connect, read and write timeouts are each fixed at 30
            // seconds.
            final Response r = uploadClient.newCall(request).execute();
            response.code = r.code();
            final ResponseBody responseBody = r.body();
            response.body =  responseBody != null ? responseBody.string() : null;
            r.close();
            Log.d("transporter", response.toString());
        } catch (UnknownHostException ex) {
            response.code = -100;
            Log.e("transporter", response.toString(), ex);
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // TextUtils.isEmpty covers both null and empty, and either falls back to the fixed client
        // id string.
        headers.put("clientId", !TextUtils.isEmpty(config.getCompanyName()) ? config.getCompanyName() : "YOUR_CLIENT_ID");
        return headers;
    }

    /**
     * Returns a new mutable map on each call: defaults first, then newHeaders replacing any entry
     * of the same name. For example, defaults {Accept: a} merged with {Accept: b} give {Accept:
     * b}.
     */
    public Map<String, String> mergeHeaders(Map<String, String> newHeaders) {
        final Map<String, String> headers = new HashMap<String, String>();
        if(defaultHeaders != null) {
            headers.putAll(defaultHeaders);
        }
        if(newHeaders != null) {
            headers.putAll(newHeaders);
        }
        return headers;
    }
}
