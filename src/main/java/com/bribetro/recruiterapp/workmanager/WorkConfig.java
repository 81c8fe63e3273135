/*
 * Describes a scheduled job: its worker, network need, unique name and whether existing work is
 * kept.
 */
package com.bribetro.recruiterapp.workmanager;

import androidx.work.NetworkType;
import androidx.work.Worker;

public interface WorkConfig {
    NetworkType getNetworkType();
    Class<? extends Worker> getWorkerClass();
    String getUniqueName();
    boolean shouldKeepExisting();
}
