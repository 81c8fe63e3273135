/*
 * Receives the reply to a batch push. On success or error it logs the reply and starts a new
 * thread running PushSuccessTask or PushFailureTask. Both tasks read store and eventId from this
 * listener.
 */
package com.bribetro.userbehaviourtracker.work;

import android.util.Log;

import tracker.network.JsonPostRequest;
import tracker.storage.EventStore;

class PushResponseListener implements JsonPostRequest.ResponseCallback {
    final EventStore store;
    final String eventId;

    PushResponseListener(PushLogManager apiBasedEventPosterService, EventStore store, String eventId) {
        this.store = store;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(String response) {
        Log.d("logsUBA", "onSuccess:" + response);
        new Thread(new PushSuccessTask(this)).start();
    }

    @Override
    public void onError(Object response) {
        Log.d("logsUBA", "onfailure:" + response.toString());
        new Thread(new PushFailureTask(this)).start();
    }
}
