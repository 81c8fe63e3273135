/*
 * Lets the user pick functional areas from an expandable, filterable list and reports the choice
 * to a SearchResultCallback. Earlier selections arrive as arguments and are copied into
 * searchPojo, which seeds FunctionalAreaAdapter. The adapter's selection listener then edits
 * searchPojo's id list and all-role map and updates a counter. Back press and the done button both
 * have the adapter publish into FaPojoCallback, which merges the result into searchPojo and
 * forwards it; only the done button also pops the back stack. A toolbar search action filters the
 * adapter as text changes.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.core.view.MenuItemCompat;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.adapter.FunctionalAreaAdapter;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionalAreaFragment extends BaseFragment {

	private ExpandableListView faList;

	private FunctionalAreaAdapter adapter;
	private SearchResultCallback listener;
	private EditText searchEditText;
	private SearchPojo searchPojo;

	public FunctionalAreaFragment() {
		super();
		ArrayList<String> selectedFareaId = new ArrayList<String>();
		searchPojo = new SearchPojo();
	}

	@Override
	public boolean onBackPressed() {
		// Back delivers the current selection to the listener just as the done button does, but
		// does not pop the back stack here.
		adapter.publishSelection(new FaPojoCallback());
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Existing items are cleared so that only the search action from menu_search is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_search, menu);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		// searchEditText is only assigned here, so the clear-search branch of FaClickListener and
		// the expand/collapse handlers rely on this menu having been created.
		searchEditText = (EditText) searchItem.getActionView().findViewById(R.id.et_search_action);
		final ImageButton clearSearch = (ImageButton) searchItem.getActionView().findViewById(R.id.ib_clear_search);
		clearSearch.setOnClickListener(new FaClickListener());
		setupSearchMenu(searchItem);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change re-filters the adapter with the full current text; clearing the
				// field filters with an empty string.
				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resize mode shrinks the window above the soft keyboard, so the list stays reachable
		// while typing a search.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setHasOptionsMenu(true);
		setTitle(getString(R.string.functional_area));
		return inflater.inflate(R.layout.select_fa, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PerfLogger.log("Select FA Form Visible", true);
		if (getArguments() != null) {
			Bundle data = getArguments();
			ArrayList<String> ids = data.getStringArrayList("FA_IDS");
			ArrayList<String> vals = data.getStringArrayList("FA_ROLES");
			@SuppressWarnings("unchecked")
			HashMap<String, Integer> selRoles = (HashMap<String, Integer>) data.getSerializable("FA_ROLE_MAP");
			@SuppressWarnings("unchecked")
			HashMap<String, String> aRolesMap = (HashMap<String, String>) data.getSerializable("FA CHILD PARENT MAP");
			// Preselections are applied only when FA_IDS is non-empty. The lists and maps are
			// copied, so edits here leave the bundle's own objects unchanged.
			if (ids != null && ids.size() > 0) {
				searchPojo.fAreasId = new ArrayList<String>(ids);
				searchPojo.fAreas = new ArrayList<String>(vals);
				searchPojo.selectedRolesMap = new HashMap<String, Integer>(selRoles);
				searchPojo.faAllId = new HashMap<String, String>(aRolesMap);
			}
		}
		setToolbarProperties(getString(R.string.functional_area));
		setupFaList(view);
	}

	private void setupFaList(View view) {
		final TextView doneCountView = (TextView) view.findViewById(R.id.tv_fa_done_count);

		// The counter is written only when ids were preselected; otherwise it keeps the layout's
		// initial text.
		if (searchPojo.fAreasId != null && searchPojo.fAreasId.size() > 0) {
			doneCountView.setText("" + searchPojo.fAreasId.size());
		}

		faList = (ExpandableListView) view.findViewById(R.id.expanded_fa);
		adapter = new FunctionalAreaAdapter(null, FunctionalAreaFragment.this, faList, searchPojo.fAreasId, searchPojo.fAreas, searchPojo.selectedRolesMap, searchPojo.faAllId);
		adapter.setListener(new FunctionalAreaAdapter.FaSelectionListener() {

			@Override
			public void insertSelection(String checkId, String role, String category) {
				// Role A entries go into faAllId with their category; any other role adds the id
				// to fAreasId and refreshes the counter, so the counter shows only non-A
				// selections. Repeated ids are not filtered here.
				if (!"A".equals(role)) {
					searchPojo.fAreasId.add(checkId);
					doneCountView.setText("" + searchPojo.fAreasId.size());
				} else {
					searchPojo.faAllId.put(checkId, category);
				}
			}

			@Override
			public void updateSelection(String checkId, String role) {
				// Removal mirrors insertSelection: only non-A removals change fAreasId and the
				// counter.
				if (!"A".equals(role)) {
					searchPojo.fAreasId.remove(checkId);
					doneCountView.setText("" + searchPojo.fAreasId.size());
				} else {
					searchPojo.faAllId.remove(checkId);
				}
			}

			@Override
			public void clearAll() {
				// Empties both the id list and the all-role map, which resets the counter to 0.
				searchPojo.fAreasId.clear();
				searchPojo.faAllId.clear();
				doneCountView.setText("" + searchPojo.fAreasId.size());
			}
		});
		faList.setAdapter(adapter);
		((RelativeLayout) view.findViewById(R.id.button_select_fa)).setOnClickListener(new FaClickListener());
	}

	private class FaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves both the done button and the search clear button, told
			// apart by view id.
			switch (v.getId()) {
			case R.id.button_select_fa:
				adapter.publishSelection(new FaPojoCallback());
				popBackstack();
				break;
			case R.id.ib_clear_search:
				searchEditText.setText("");
				break;
			default:
				break;
			}
		}
	}

	private class FaPojoCallback implements SearchResultCallback {
		@Override
		public void onSearchResult(SearchPojo searchPojo) {
			// fAreasId stays as the selection listener maintained it. Names, the role map and the
			// all-role map are taken from the adapter's published pojo before the merged
			// searchPojo goes to listener.
			FunctionalAreaFragment.this.searchPojo.fAreas = searchPojo.fAreas;
			FunctionalAreaFragment.this.searchPojo.selectedRolesMap = searchPojo.selectedRolesMap;
			FunctionalAreaFragment.this.searchPojo.faAllId = searchPojo.faAllId;
			listener.onSearchResult(FunctionalAreaFragment.this.searchPojo);
		}
	}

	/**
	 * Null is ignored so that a set listener is not cleared; FaPojoCallback needs a listener
	 * before any selection is published.
	 */
	protected void setSelectionListener(SearchResultCallback callback) {
		if (callback != null) {
			this.listener = callback;
		}
	}

	private void setupSearchMenu(MenuItem searchItem) {
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the query, which also resets the adapter filter through the
				// text watcher, then restores the blue toolbar and hides the keyboard.
				searchEditText.setText("");
				setToolbarColor(ContextCompat.getColor(getActivity(),R.color.blue_background_color));
				hideKeyboard();
				return true;
			}

			// Return true to allow the action view to expand
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Expanding focuses the field, turns the toolbar white and forces the soft
				// keyboard open.
				searchEditText.requestFocus();
				setToolbarColor(Color.WHITE);
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				return true;
			}
		});
	}

	@Override
	public String getScreenName() {
		return "FAScreen";
	}
}
