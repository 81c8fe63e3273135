/*
 * Background worker that uploads all pending events in one batch. It stops early when offline or
 * when remote config is not yet initialised. Otherwise it reads pending events from EventStore and
 * wraps them in a JSON envelope with device type, app id, send time and each event's age. It then
 * enqueues a post to the configured endpoint. The reply goes to PushResponseListener, which calls
 * markSent for the id of the batch's last event on a new thread. Exceptions are broadcast to a
 * receiver named by a class-name string, and each return is success.
 */
package com.bribetro.userbehaviourtracker.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bribetro.userbehaviourtracker.pojo.EventPayload;
import app.behaviour.config.TrackerConfig;
import tracker.network.JsonPostRequest;
import tracker.network.RequestManager;
import tracker.storage.EventStore;
import tracker.util.TrackerUtils;

public class PushLogManager extends Worker {
    /**
     * Key under which each outgoing event gets its age in milliseconds at send time.
     */
    public static String DELTA_TIME_KEY = "deltaTime";

    public PushLogManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Explicit broadcast: the component pairs this app's context with a receiver class given as a
     * string. The exception travels as a Serializable extra, alongside a fixed tag.
     */
    private void reportError(Exception exObj) {
        Intent intent = new Intent();

        intent.putExtra("exception", exObj);
        intent.putExtra("tag", "PushUBALogManager");

        String className = "com.bribetro.receiver.LibErrorReceiver";

        intent.setComponent(new ComponentName(getApplicationContext(), className));

        getApplicationContext().sendBroadcast(intent);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            if (!TrackerUtils.isNetworkConnected(context)) {
                //stop here
                return Result.success();
            }

            //just make a push request here
            TrackerConfig config = TrackerConfig.getInstance(context);
            // Until remote config is initialised, nothing is read from the store or sent.
            if (!config.isRemoteConfigInitialised()) {
                return Result.success();
            }

            EventStore store = new EventStore(context);
            //get pending events
            List<EventPayload> events = store.getPendingEvents();

            int count = events.size();
            // With no events this is -1, but it is only used inside the count > 0 branch.
            int lastIndexOfEvent = count - 1; //index of the last pending event

            if (count > 0) {
                JSONObject request = new JSONObject();
                request.put("deviceType", "APP");
                // The app id comes from app_id_instant when TrackerUtils reports initialized,
                // otherwise from app_id. Either value passes through parseIntOrZero.
                if(TrackerUtils.isInitialized()){
                    request.put("appId", TrackerUtils.parseIntOrZero(config.getConfig("app_id_instant")));
                }else{
                    request.put("appId", TrackerUtils.parseIntOrZero(config.getConfig("app_id")));
                }
                request.put("timestamp", System.currentTimeMillis());
                JSONArray eventJsons = new JSONArray();
                for (int i = 0; i < count; i++) {
                    // The stored payload object itself is modified, since deltaTime is put into it
                    // before it is added to the array.
                    JSONObject event = events.get(i).payload;
                    long timestamp = event.optLong("timestamp", 0L);
                    // Example: an event stamped 1000 ms before now gets deltaTime 1000. An event
                    // with no timestamp uses 0, so its deltaTime equals the current epoch
                    // milliseconds.
                    long deltaTime = System.currentTimeMillis() - timestamp;
                    event.put(DELTA_TIME_KEY, deltaTime);
                    eventJsons.put(event);
                }
                // Only the last event's id is handed to the callback, so markSent is called for
                // that single id rather than for each event in the batch.
                String lastEventId = events.get(lastIndexOfEvent).payload.optString("eventId");

                request.put("events", eventJsons);

                Map<String, String> headers = TrackerUtils.getCommonParams(context);
                String url = config.getConfig("endpoint");
                String body = request.toString();

                Log.d("logsUBA", "onHandleIntent: -Push Log Service" + request);

                // The listener keeps the EventStore created above, so the callback threads call
                // markSent on that same instance.
                JsonPostRequest jsonObjReq = new JsonPostRequest(context,1, url, body, headers,
                        new PushResponseListener(this, store, lastEventId));
                RequestManager.getInstance(context).enqueue(jsonObjReq);

            }

        } catch (Exception ex) {
            //forward the error to the host app's receiver
            reportError(ex);
        }
        return Result.success();
    }
}
