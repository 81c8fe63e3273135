/*
 * Runs one SearchRepository operation on a background thread, picked by the task code fixed at
 * construction: code 1 saves the given list of agent ids as recent keywords, code 2 deletes the
 * entry for one agent id, and code 3 reads the stored recent keywords and returns them as the task
 * result.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class RecentKeywordsTask extends AsyncTask<String, Long, ArrayList<String>> {
	private Context context;
	private String agentId;
	private int taskCode;
	private ArrayList<String> agentIds;

	public RecentKeywordsTask(Context conext, String agentId, int taskCode, ArrayList<String> searchListAll, ArrayList<String> agentIds) {
		this.context = conext;
		this.agentId = agentId;
		this.taskCode = taskCode;
		this.agentIds = agentIds;
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		SearchRepository repository = new SearchRepository(context);

		// Codes 1 and 2 skip the repository when their input is null. Codes 1 and 2, and any other
		// code, yield null.
		switch (taskCode) {

		case 1:
			if (agentIds != null){
				repository.saveRecentKeywords(agentIds);
			}
			break;

		case 2:
			if (agentId != null) {
				repository.deleteRecentKeyword(agentId);
			}
			break;

		case 3:
			ArrayList<String> keywords;
			keywords = repository.getRecentKeywords();
			if (keywords != null)
				return keywords;
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		if (result != null) {
			switch (taskCode) {
			case 3:

				break;
			}
		}
	}
}
