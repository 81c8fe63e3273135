/*
 * Runs SearchRepository.saveCollegeHistory off the main thread with the three id lists given at
 * construction, which are held by reference until the task executes.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class DrawerSyncTask extends AsyncTask {
	
	private Context context;
	private ArrayList<String> cvIds;
	private ArrayList<String> requirementIds;
	private ArrayList<String> applicationIds;

	public DrawerSyncTask(Context context, ArrayList<String> cvIds, ArrayList<String> requirementIds, ArrayList<String> applicationIds) {
		this.context = context;
		this.cvIds = cvIds;
		this.requirementIds = requirementIds;
		this.applicationIds = applicationIds;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The task returns null, so there is no result for onPostExecute or a caller to read.
		new SearchRepository(context).saveCollegeHistory(cvIds, requirementIds, applicationIds);
		return null;
	}
	
}
