/*
 * Uploads stored screen traces. onHandleIntent asks buildTraces for the JSON array, which reads
 * each AppTracer row and, through buildApiLoadTimes, the finished ApiLoadTime rows under its key,
 * recording every row id it reads in two lists. buildRequest wraps the array with app id, user id
 * and device details, and the POST goes onto the RequestManager queue. The success listener
 * captures the id lists; it runs after onHandleIntent has returned and deletes exactly those rows.
 */
package com.bribetro.apptracer.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.tracer.AppTracer;
import app.tracer.config.TracerConstants;
import app.tracer.db.DatabaseHelper;
import app.tracer.db.TracerDao;
import app.tracer.network.JsonPostRequest;
import app.tracer.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheduled by AppTracer.init: sends every stored screen trace, each with the API load times
 * recorded under its key, in one request to the tracer url. The rows sent are deleted only when the
 * server accepts the upload; otherwise they stay for the next run. Rows stored while the upload
 * is out, and unfinished API rows, are kept.
 */
public class AppTracerService extends IntentService {

    public AppTracerService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("AppTracerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Android O limits background services, so the service goes to the foreground before any
        // intent is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = AppTracerNotification.getNotification(getApplicationContext(),
                    "FOREGROUND_SERVICE_CHANNEL");
            startForeground(AppTracerNotification.getNotificationId(), notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context is used because the response listeners run after this method has
        // returned, when the service may already be gone.
        final Context context = getApplicationContext();
        final AppTracer tracer = AppTracer.getInstance();
        // Nothing is sent before AppTracer.init has set the url.
        if (tracer.getUrl() == null) {
            return;
        }
        try {
            // Filled by buildTraces with the _id of each row put into the body, and read only by
            // the success listener.
            final List<String> traceIds = new ArrayList<>();
            final List<String> apiIds = new ArrayList<>();
            JSONArray traces = buildTraces(context, traceIds, apiIds);
            // No stored traces means no request at all.
            if (traces.length() == 0) {
                return;
            }
            JSONObject body = buildRequest(context, tracer, traces);
            if (tracer.isDebug()) {
                Log.d("AppTracer", "Request : " + body);
            }
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, tracer.getUrl(), body,
                    new Response.Listener<String>() {
                        // Any successful response counts; its body is not read before the rows are
                        // deleted.
                        @Override
                        public void onResponse(String response) {
                            // Deleting by collected id, rather than clearing the tables, is what
                            // leaves untouched the rows written after the query.
                            deleteRows(context, DatabaseHelper.TABLE_APP_TRACER, traceIds);
                            deleteRows(context, DatabaseHelper.TABLE_API_LOAD_TIME, apiIds);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("AppTracer", "Upload failed, traces kept", error);
                        }
                    });
            RequestManager.getInstance(context).addToRequestQueue(request);
        } catch (Exception e) {
            // Any failure while building, such as a JSONException or the package lookup in
            // buildRequest, is logged; no request goes out and every row stays.
            Log.e("AppTracer", "Exception : ", e);
        }
    }

    /**
     * One object per AppTracer row: the screen name, its load time and time stamp, and the API
     * load times stored under the same key.
     */
    private JSONArray buildTraces(Context context, List<String> traceIds, List<String> apiIds) throws JSONException {
        JSONArray traces = new JSONArray();
        Cursor cursor = TracerDao.queryTraces(context);
        try {
            // A null cursor is treated as an empty table.
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_KEY));
                JSONObject trace = new JSONObject();
                trace.put("name", cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TRACE_NAME)));
                trace.put("loadTime", cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_DURATION)));
                trace.put("gmtTimestamp", cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_TIMESTAMP)));
                // Runs a second query while this cursor is open; API rows whose key matches no
                // AppTracer row are never read here, so they are never sent or deleted.
                trace.put("api", buildApiLoadTimes(context, key, apiIds));
                traces.put(trace);
                // The integer _id is read as a string so it can be bound as an argument in
                // deleteRows.
                traceIds.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return traces;
    }

    /**
     * Only finished API calls are sent: a row whose end time is still 0 never got its endLoadTime.
     */
    private JSONArray buildApiLoadTimes(Context context, String key, List<String> apiIds) throws JSONException {
        JSONArray apis = new JSONArray();
        Cursor cursor = TracerDao.queryApiLoadTimes(context, key);
        try {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_END_TIME)) == 0) {
                    // A skipped row's id is not recorded, so it survives the delete and is checked
                    // again on the next run.
                    continue;
                }
                JSONObject api = new JSONObject();
                api.put("name", cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_NAME)));
                api.put("loadtime", cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_DURATION)));
                apis.put(api);
                apiIds.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return apis;
    }

    private static void deleteRows(Context context, String table, List<String> ids) {
        // Runs one delete per id, with the id bound to the placeholder; an empty list deletes
        // nothing.
        SQLiteDatabase db = TracerDao.getWritableDb(context);
        for (String id : ids) {
            db.delete(table, DatabaseHelper.COLUMN_ID + " = ?", new String[]{id});
        }
    }

    /**
     * Builds, for example, {appId, uId, environment: {os: {name: android, version: 33}, device:
     * {model}, app: {version}}, traces}. It declares Exception because getPackageInfo can throw
     * NameNotFoundException.
     */
    private JSONObject buildRequest(Context context, AppTracer tracer, JSONArray traces) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(TracerConstants.prefName, Context.MODE_PRIVATE);

        JSONObject os = new JSONObject();
        os.put("name", "android");
        os.put("version", Build.VERSION.SDK_INT);

        JSONObject device = new JSONObject();
        device.put("model", Build.MODEL);

        JSONObject app = new JSONObject();
        app.put("version",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

        JSONObject environment = new JSONObject();
        environment.put("os", os);
        environment.put("device", device);
        environment.put("app", app);

        JSONObject request = new JSONObject();
        request.put("appId", tracer.getAppId());
        // A user id that was never stored in the preferences goes out as an empty string.
        request.put("uId", prefs.getString(TracerConstants.keyUserId, ""));
        request.put("environment", environment);
        request.put("traces", traces);
        return request;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pairs with the startForeground call in onCreate; passing true also removes the
            // notification.
            stopForeground(true);
        }
        super.onDestroy();
    }
}
