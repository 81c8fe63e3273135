/*
 * Describes a one-off run of PullLogManager, which WorkScheduler.scheduleOneTime enqueues to start
 * only once a network is connected.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public class OneTimePullLogConfig implements OneTimeWorkConfig {
    @Override
    public NetworkType getConstraints() {
        return NetworkType.CONNECTED;
    }

    @Override
    public Class<? extends Worker> getWorkerClass() {
        return PullLogManager.class;
    }
}
