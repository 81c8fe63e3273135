/*
 * Describes a one-off run of PushLogManager, which WorkScheduler.scheduleOneTime enqueues with a
 * connected-network requirement.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public class OneTimePushLogConfig implements OneTimeWorkConfig {

    @Override
    public NetworkType getConstraints() {
        return NetworkType.CONNECTED;
    }

    @Override
    public Class<? extends Worker> getWorkerClass() {
        return PushLogManager.class;
    }
}
