/*
 * Reports the selected link ids and whether everything is selected.
 */
package com.bribetro.recruiterapp.search.view;

import java.util.ArrayList;

public interface StringListCallback {

	public void onSelectionChanged(ArrayList<String> selectedLinkIds, boolean selectAll);
}
