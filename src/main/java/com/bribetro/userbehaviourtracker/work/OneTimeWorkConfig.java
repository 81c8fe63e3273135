/*
 * Supplies the network requirement and worker class that WorkScheduler.scheduleOneTime turns into
 * a request.
 */
package com.bribetro.userbehaviourtracker.work;

import androidx.work.NetworkType;
import androidx.work.Worker;

public interface OneTimeWorkConfig {
    NetworkType getConstraints();
    Class<? extends Worker> getWorkerClass();
}
