/*
 * Periodic job settings for the location refresh: it runs LocationManager under a fixed unique
 * name, needs a connected network, and takes its interval and keep flag from the constructor.
 */
package com.bribetro.recruiterapp.workmanager;

import androidx.work.NetworkType;
import androidx.work.Worker;

public class LocationWorkConfig implements PeriodicWorkConfig {

    /**
     * In milliseconds, because WorkScheduler builds the request with TimeUnit.MILLISECONDS.
     */
    long repeatInterval;
    /**
     * True maps to KEEP and false to REPLACE in WorkScheduler.
     */
    private boolean keepExisting;

    public LocationWorkConfig(long repeatInterval, boolean keepExisting) {
        this.repeatInterval = repeatInterval;
        this.keepExisting = keepExisting;
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.CONNECTED;
    }

    @Override
    public Class<? extends Worker> getWorkerClass() {
        return LocationManager.class;
    }

    @Override
    public long getRepeatInterval() {
        return repeatInterval;
    }

    @Override
    public String getUniqueName() {
        return LocationWorkNames.REPEATER_WORK_NAME;
    }

    @Override
    public boolean shouldKeepExisting() {
        return keepExisting;
    }
}
