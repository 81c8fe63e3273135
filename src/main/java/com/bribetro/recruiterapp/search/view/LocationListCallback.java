/*
 * Callback that hands over the chosen LocationObj entries in one call.
 */
package com.bribetro.recruiterapp.search.view;

import com.bribetro.recruiterapp.search.vo.LocationObj;

import java.util.ArrayList;

public interface LocationListCallback {

	public void onLocationsSelected(ArrayList<LocationObj> selLocations);
}
