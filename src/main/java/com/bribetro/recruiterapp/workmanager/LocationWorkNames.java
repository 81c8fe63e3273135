/*
 * Holds the unique name under which the periodic location job is enqueued.
 */
package com.bribetro.recruiterapp.workmanager;

public class LocationWorkNames {
    public static String REPEATER_WORK_NAME = "DD_LOCATION_WORK_LOGS_REPEATER";
}
