/*
 * After a successful push, calls markSent on the listener's store for its last event id, passing
 * false.
 */
package com.bribetro.userbehaviourtracker.work;

class PushSuccessTask implements Runnable {
    final PushResponseListener listener;

    PushSuccessTask(PushResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.store.markSent(listener.eventId, false);
    }
}
