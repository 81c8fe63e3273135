/*
 * Describes a periodic job for WorkScheduler.scheduleRepeating: worker, network requirement,
 * interval in milliseconds, unique name and existing-work policy.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public interface RepeatingWorkConfig {
    NetworkType getConstraints();

    Class<? extends Worker> getWorkerClass();

    long getInterval();

    String getUniqueName();

    boolean isKeepExisting();
}
