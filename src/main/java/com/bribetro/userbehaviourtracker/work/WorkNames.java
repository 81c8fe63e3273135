/*
 * Unique work names under which the periodic push and pull jobs are enqueued.
 */
package com.bribetro.userbehaviourtracker.work;

public class WorkNames {
    public static String PUSH_LOGS_TAG = "UBA_WORK_PUSH_LOGS_REPEATER";
    public static String PULL_LOGS_TAG = "UBA_WORK_PULL_LOGS_REPEATER";
}
