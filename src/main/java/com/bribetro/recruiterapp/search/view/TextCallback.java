/*
 * Callback reporting one selected string value.
 */
package com.bribetro.recruiterapp.search.view;

public interface TextCallback {

	public void onTextSelected(String selVal);
}
