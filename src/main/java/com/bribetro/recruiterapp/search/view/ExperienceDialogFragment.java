/*
 * Turns the positions of the two experience number pickers into minimum and maximum values, sends
 * them in a new SearchPojo to the callback, and dismisses the dialog.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.View;

import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseExperiencePicker;
import com.bribetro.recruiterapp.baseView.OnSelectPickerListener;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

public class ExperienceDialogFragment extends BaseExperiencePicker implements OnSelectPickerListener {

	private SearchResultCallback listener;

	/**
	 * Null is ignored, so an earlier callback stays in place. onSelect uses listener without a
	 * check, so a callback must be set before a selection is made.
	 */
	protected void setCallback(SearchResultCallback callback) {
		if (callback != null) {
			this.listener = callback;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.logScreenView("ExperienceScreen", getActivity());
	}
	
	@Override
	public void onSelect(View v) {
		SearchPojo searchPojo = new SearchPojo();
		int minSel = npMin.getValue();
		// Index 0 of the minimum picker means no lower bound and sends an empty string; a 30+
		// entry is sent as 31.
		if (minSel == 0) {
			searchPojo.minExp = "";
		} else {
			searchPojo.minExp = "30+".equals(minExp[minSel]) ? "31" : minExp[minSel];
		}
		int maxSel = npMax.getValue();
		// The last maximum entry means no upper bound and sends an empty string; a 30+ entry at
		// any other position is sent as 50. The raw picker indexes are sent alongside the values.
		if (maxSel == maxExp.length-1) {
			searchPojo.maxExp = "";
		} else {
			searchPojo.maxExp = "30+".equals(maxExp[maxSel]) ? "50" : maxExp[maxSel];
		}
		searchPojo.minExpIndex = minSel;
		searchPojo.maxExpIndex = maxSel;
		listener.onSearchResult(searchPojo);
		ExperienceDialogFragment.this.dismiss();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PerfLogger.log("Select Exp Dialog Visible", true);
	}

}
