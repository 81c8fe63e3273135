package com.bribetro.userbehaviourtracker.work;

/**
 * Same call as PushSuccessTask but with the flag true, used when the push failed.
 */
class PushFailureTask implements Runnable {
    final PushResponseListener listener;

    PushFailureTask(PushResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.store.markSent(listener.eventId, true);
    }
}
