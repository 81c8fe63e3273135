/*
 * Settings for a periodic PullLogManager run: a caller-given interval in milliseconds and a
 * keep-or-replace flag, plus a fixed connected-network requirement and unique name PULL_LOGS_TAG.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public class RepeatingPullLogConfig implements RepeatingWorkConfig {

    long interval;
    /**
     * True makes WorkScheduler keep an already enqueued job with this name; false replaces it.
     */
    boolean keepExisting;

    @Override
    public NetworkType getConstraints() {
        return NetworkType.CONNECTED;
    }

    public RepeatingPullLogConfig(long interval, boolean keepExisting) {
        this.interval = interval;
        this.keepExisting = keepExisting;
    }

    @Override
    public Class<? extends Worker> getWorkerClass() {
        return PullLogManager.class;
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
        return WorkNames.PULL_LOGS_TAG;
    }

    @Override
    public boolean isKeepExisting() {
        return keepExisting;
    }
}
