/*
 * Settings for a periodic PushLogManager run: a caller-given interval in milliseconds and a
 * keep-or-replace flag, plus a fixed connected-network requirement and unique name PUSH_LOGS_TAG.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public class RepeatingPushLogConfig implements RepeatingWorkConfig {

    long interval;
    /**
     * True makes WorkScheduler keep an already enqueued job with this name; false replaces it.
     */
    private boolean keepExisting;

    @Override
    public NetworkType getConstraints() {
        return NetworkType.CONNECTED;
    }

    public RepeatingPushLogConfig(long interval, boolean keepExisting) {
        this.interval = interval;
        this.keepExisting = keepExisting;
    }

    @Override
    public Class<? extends Worker> getWorkerClass() {
        return PushLogManager.class;
    }

    /**
     * @return time milliseconds
     */
    @Override
    public long getInterval() {
        return interval;
    }

    @Override
    public String getUniqueName() {
        return WorkNames.PUSH_LOGS_TAG;
    }

    @Override
    public boolean isKeepExisting() {
        return keepExisting;
    }
}
