/*
 * Adds a repeat interval, read in milliseconds, to the basic job settings.
 */
package com.bribetro.recruiterapp.workmanager;

public interface PeriodicWorkConfig extends WorkConfig {
    long getRepeatInterval();
}
