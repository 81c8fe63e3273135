/*
 * Lets the presenter ask the activity to display its content.
 */
package com.bribetro.recruiterapp.search.view.container;

public interface SearchContainerView {

	void showContent(boolean b);

}
