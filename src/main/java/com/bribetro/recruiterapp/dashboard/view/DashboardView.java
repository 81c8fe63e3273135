/*
 * An empty interface, implemented by DashboardFragment, that declares no methods.
 */
package com.bribetro.recruiterapp.dashboard.view;

public interface DashboardView {
}
