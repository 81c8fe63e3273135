/*
 * Callback that receives the text of a selected item.
 */
package com.bribetro.recruiterapp.search.view;

public interface TextSelectedListener {
	
	void onTextSelected(String text);

}
