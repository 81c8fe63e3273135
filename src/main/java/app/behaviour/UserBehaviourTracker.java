/*
 * Filters user-behaviour events and stores accepted ones off the main thread. init must run first,
 * because it sets the static TrackerConfig, EventStore and pending list that track and
 * SendEventTask read. track checks the stored status switch and the per-screen blacklist, then
 * hands the event to a SendEventTask that writes it to storage in the background.
 */
package app.behaviour;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.behaviour.config.PreferenceStore;
import app.behaviour.config.TrackerConfig;
import app.behaviour.config.TrackerListener;
import tracker.storage.EventDbHelper;
import tracker.storage.EventStore;
import tracker.config.SyncScheduler;
import tracker.util.LogConfig;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.ArrayList;
import java.util.List;

public class UserBehaviourTracker {

    private static EventStore storage;
    private static TrackerConfig tracker;

    private static List<UbaEvent> pendingEvents;


    /**
     * Order matters: tracker must exist before any track call reaches shouldTrack, and storage
     * before a SendEventTask runs; calling init again replaces the listener on the shared config.
     */
    public static void init(Context context, int versionCode, final TrackerListener listener) {
        LogConfig.enabled = false;
        tracker = TrackerConfig.getInstance(context);
        tracker.setListener(listener);

        storage = new EventStore(context);
        EventDbHelper.getInstance(context);
        SyncScheduler.scheduleSync(context, tracker);
        SyncScheduler.saveAppVersion(context, versionCode);

        pendingEvents = new ArrayList<>();
    }


    private static boolean shouldTrack(Context context, UbaEvent event) {
        String enabled = PreferenceStore.getInstance(context).getString(context,
                "status");
        // A missing or empty status counts as on, so events are tracked until the preference is
        // set; "OFF" stops tracking and "On" allows it.
        enabled = TextUtils.isEmpty(enabled) ? "on" : enabled;
        return !tracker.isBlacklisted(event.getEventName(), event.getScreenName()) &&
               enabled.equalsIgnoreCase("on");
    }


    public static void track(Context context, UbaEvent data) {
        if (shouldTrack(context, data)) {
            sendEvent(data, false);
        }
    }

    private static void sendEvent(UbaEvent event, boolean flushEvents) {
        AsyncTask<Void, Void, Void> task = new SendEventTask(event, flushEvents);
        // From API 11 tasks go to the thread pool so inserts can run in parallel instead of
        // queueing on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    public static class SendEventTask extends AsyncTask<Void, Void, Void> {
        private UbaEvent event;
        private boolean flush;

        SendEventTask(UbaEvent event, boolean flush) {
            this.flush = flush;
            this.event = event;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (flush) {
                    storage.insertEvents(pendingEvents);
                } else {
                    storage.insertEvent(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the insert, so the pending list is cleared only once
            // its batch has been handed to storage.
            if (flush) pendingEvents.clear();
        }
    }
}
