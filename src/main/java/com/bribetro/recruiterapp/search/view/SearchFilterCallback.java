/*
 * Callback reporting that a filter value was turned on or off.
 */
package com.bribetro.recruiterapp.search.view;

public interface SearchFilterCallback {
	void onFilterChanged(String value, boolean selected);
}
