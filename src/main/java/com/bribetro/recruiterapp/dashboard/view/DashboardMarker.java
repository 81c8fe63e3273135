/*
 * An empty interface that declares no methods.
 */
package com.bribetro.recruiterapp.dashboard.view;

public interface DashboardMarker {
}
