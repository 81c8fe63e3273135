/*
 * Callback that receives the integer index of a selected item.
 */
package com.bribetro.recruiterapp.search.view;

public interface IndexSelectedListener {
	
	void onIndexSelected(int index);

}
