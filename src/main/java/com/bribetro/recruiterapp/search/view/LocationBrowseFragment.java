/*
 * Shows locations in an expandable, filterable list and collects the chosen LocationObj entries in
 * an observable list whose size drives the toolbar title. onViewCreated attaches the size listener
 * and reads the arguments: title, RMJ flag and preselected locations. It then passes the selection
 * list to LocationExpandableAdapter and sets up a search box that filters it. The done button
 * sends a copy of the selection to the LocationListCallback and pops the back stack, while back
 * sends it only when not in RMJ mode.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.observable.ObservableArrayList;
import com.bribetro.recruiterapp.search.adapter.LocationExpandableAdapter;
import com.bribetro.recruiterapp.search.vo.LocationObj;

import java.util.ArrayList;

public class LocationBrowseFragment extends BaseFragment {

	private ExpandableListView locationList;

	private LocationExpandableAdapter adapter;

	private LocationListCallback callback;

	private ObservableArrayList<LocationObj> selectedLocations = new ObservableArrayList<LocationObj>();

	private ObservableArrayList.SizeListener countListener = new ObservableArrayList.SizeListener() {
		@Override
		public void onSizeChanged(int count) {
			// With no selection, only the title shows; for example, title Location with 3 selected
			// becomes Location (3). title comes from the arguments and stays null when none were
			// given.
			if (count == 0) {
				setTitle(title);
			} else {
				setTitle(title + " (" + count + ")");
			}
		}
	};

	private boolean rmjLocation;

	private String title;

	private void readArguments() {
		Bundle args = getArguments();
		// RMJ_LOCATION defaults to false, and any locations under SELECTED_LOCATION are appended
		// to the selection.
		if (args != null) {
			title = args.getString("LOCATION");
			String locationType = args.getString("LOCATION TYPE");
			rmjLocation = args.getBoolean("RMJ_LOCATION", false);
			if ("LOCATION TYPE CURRENT".equals(locationType)) {
				
			} else {
				if ("LOCATION TYPE PREFERRED".equals(locationType)) {
					
				}
			}
			ArrayList<LocationObj> extra = args.getParcelableArrayList("SELECTED_LOCATION");
			if (extra != null) {
				selectedLocations.addAll(extra);
			}
		}
	}
	
	private void sendSelectedLocations () {
		// A copy is sent, so later changes to selectedLocations do not alter what the callback
		// received. callback must already have been set through setSelectionListener.
		ArrayList<LocationObj> selectedLocation = new ArrayList<LocationObj>(selectedLocations);
		callback.onLocationsSelected(selectedLocation);
	}

	@Override
	public boolean onBackPressed() {
		// In RMJ mode, back sends nothing; the method returns true either way.
		if (!rmjLocation) {
			sendSelectedLocations();
		}
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PerfLogger.log("Browse Location Form Visible", true);
		// The count listener can later replace this fixed title with the title read from the
		// arguments.
		setTitle(R.string.location);
		initViews(view);
	}

	private void initViews(View view) {
		// The size listener is attached before readArguments, so it is already in place when
		// preselected locations are added.
		selectedLocations.setSizeListener(countListener);
		readArguments();
		locationList = (ExpandableListView) view.findViewById(R.id.expanded_list_view);
		adapter = new LocationExpandableAdapter(null, LocationBrowseFragment.this, locationList, selectedLocations);
		locationList.setAdapter(adapter);
		((Button) view.findViewById(R.id.button_selected_loc)).setOnClickListener(new DoneClickListener());
		setupSearchBox(view);
	}
	
	private void setupSearchBox(View view) {
		final EditText searchBox = (EditText) view.findViewById(R.id.et_browse_current_location);
		searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);
		setCrossIcon(searchBox, R.color.keyword_text_color);
		searchBox.setOnTouchListener(new CrossTouchListener());
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setCrossIcon(searchBox, R.color.keyword_text_color);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering runs after each edit using the whole box text, while the cross icon is
				// refreshed on every change.
				adapter.getFilter().filter(searchBox.getText().toString());
			}
		});
	}

	public void setSelectionListener(LocationListCallback callback) {
		// Null is ignored, so an earlier callback stays in place for sendSelectedLocations.
		if (callback != null) {
			this.callback = callback;
		}
	}

	private class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			sendSelectedLocations();
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.browse_location;
	}

	@Override
	public String getScreenName() {
		return "LocationClusterScreen";
	}
}
