/*
 * Callbacks reporting a change to one item, to several items starting at a position, or to all the
 * data.
 */
package com.bribetro.recruiterapp.search.view;

import java.util.ArrayList;

public interface ListUpdateCallback {

	public void onItemChanged(String itemData, int itemPos);
	public void onDataChanged();
	public void onItemsChanged(ArrayList<String> itemData, int itemPos);
}
