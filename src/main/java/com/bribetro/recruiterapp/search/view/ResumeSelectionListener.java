/*
 * Receives a chosen resume's id and name, and whether the picker should close.
 */
package com.bribetro.recruiterapp.search.view;

public interface ResumeSelectionListener {
	public void onResumeSelected(String resumeId,String resumeName,boolean shouldClose);
}
