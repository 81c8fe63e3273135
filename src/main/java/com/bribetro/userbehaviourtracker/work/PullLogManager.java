/*
 * Background worker that fetches remote settings. It stops when offline, otherwise posts an empty
 * body with default headers to the configured config_url. A reply is parsed as a JSON object,
 * applied through TrackerUtils.applyRemoteConfig, and then TrackerConfig is asked to fetch its
 * remote config. The request goes onto the shared RequestManager queue and doWork returns success
 * right after enqueuing, so WorkManager treats the run as finished before any reply arrives. Parse
 * or apply failures, and error replies, are only logged.
 */
package com.bribetro.userbehaviourtracker.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;

import org.json.JSONObject;

import app.behaviour.config.TrackerConfig;
import tracker.network.JsonPostRequest;
import tracker.network.RequestManager;
import tracker.util.TrackerUtils;

public class PullLogManager extends Worker {
    public PullLogManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Returning success rather than retry means WorkManager does not reschedule this run by
        // itself.
        if(!TrackerUtils.isNetworkConnected(context))
            return Result.success();

        //fire the network call and handle the response asynchronously
        final TrackerConfig config = TrackerConfig.getInstance(context);
        String url = config.getConfig("config_url");
        Map<String, String> params = TrackerUtils.getDefaultHeaders(context);
        String body = "";

        final JsonPostRequest jsonObjReq = new JsonPostRequest(context, 0,
                url, body, params,
                new JsonPostRequest.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            //apply the new properties and refresh the config
                            JSONObject properties = new JSONObject(response);
                            // If parsing throws, nothing is applied and fetchRemoteConfig is not
                            // called; the catch below only logs it.
                            TrackerUtils.applyRemoteConfig(context, properties);
                            config.fetchRemoteConfig();
                        } catch (Exception e) {
                            Log.e("PullLogException", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Object response) {
                        Log.e("pulllogerror", response.toString());
                    }
                });
        RequestManager.getInstance(context).enqueue(jsonObjReq);


        return Result.success();
    }
}
