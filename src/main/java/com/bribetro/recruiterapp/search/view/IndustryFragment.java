/*
 * Shows a searchable list of industries read from the app's content provider and lets the user
 * pick several, keeping the picks in searchPojo.industries. onViewCreated seeds that list from the
 * "SELECTED_INDUSTRIES" argument and builds the adapter with it. It then starts the loader, whose
 * cursor goes to the adapter in onLoadFinished. Typing in the toolbar search field stores the
 * text, restarts the loader and narrows the query to a name prefix. The adapter's selection
 * callbacks edit the list and refresh the count label. The done button and back both hand
 * searchPojo to resultListener, so setResultListener must supply a listener before either is used.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.adapter.SearchIndustryAdapter;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;

public class IndustryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Loader id checked in onCreateLoader, onLoadFinished and onLoaderReset and passed to the
	 * init, restart and destroy calls, so all of them refer to the same loader.
	 */
	private static final int LOADER_SEARCH_INDUSTRY = 115;

	private SearchIndustryAdapter industryAdapter;
	/**
	 * Its industries list is what the adapter receives, what the selection callbacks edit, and, as
	 * part of this object, what resultListener gets.
	 */
	private SearchPojo searchPojo = new SearchPojo();
	private SearchResultCallback resultListener;
	private EditText searchEdit;
	/**
	 * Null until the first text change; a null or empty value gives an unfiltered query.
	 */
	private String searchText;
	/**
	 * Passed to the adapter with each cursor; it is true for the first load and false once the
	 * user has typed.
	 */
	private boolean isInitialLoad = true;

	@Override
	public String getScreenName() {
		return "IndustryScreen";
	}

	@Override
	public boolean onBackPressed() {
		// Back delivers the current selection just like the done button, but does not pop the back
		// stack itself.
		resultListener.onSearchResult(searchPojo);
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		if (id == LOADER_SEARCH_INDUSTRY) {
			// Example: text "sof" becomes the argument "sof%", so only names starting with "sof"
			// match. The text is bound as a selection argument, not spliced into the SQL.
			if (!TextUtils.isEmpty(searchText)) {
				String[] projection = new String[] { "name", "industry_id" };
				// This rewrites the searchText field itself, so the stripped value is the one that
				// stays stored.
				stripQuotes();
				return new CursorLoader(getActivity(), RecruiterProviderUris.industry, projection, "name LIKE ?", new String[] { searchText + "%" }, null);
			} else {
				// Null projection, selection and sort order return every column of every row, in
				// the provider's default order.
				return new CursorLoader(getActivity(), RecruiterProviderUris.industry, null, null, null, null);
			}
		}
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops any items already in the menu, so only the search menu inflated
		// next is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_search, menu);
		setupSearchAction(menu);
	}

	/*
	 * Strip quotes from the search text.
	 */
	private void stripQuotes() {
		// Only the double-quote character is dropped; for example `"Oil" Gas` becomes `Oil Gas`,
		// and single quotes are kept.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < searchText.length(); i++) {
			if (searchText.charAt(i) != '"') {
				builder.append(searchText.charAt(i));
			}
		}
		searchText = builder.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this the host would never call onCreateOptionsMenu, and the search field would
		// not be set up.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.search_industry, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroy Loader
		destroyLoader(LOADER_SEARCH_INDUSTRY);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_SEARCH_INDUSTRY) {
			// Gives the adapter a null cursor so it lets go of the cursor the loader is about to
			// close.
			industryAdapter.setCursor(null, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Perf Logger
		PerfLogger.log("Select Industry Form Visible", true);

		// Copies the caller's earlier picks before setupIndustryList builds the adapter, so those
		// rows start out selected.
		if (getArguments() != null) {
			ArrayList<String> selected = getArguments().getStringArrayList("SELECTED_INDUSTRIES");
			if (selected != null && selected.size() > 0) {
				searchPojo.industries.addAll(selected);
			}
		}

		setTitle(R.string.select_industry_title);
		setupIndustryList(view);
		// Runs after setupIndustryList because onLoadFinished calls industryAdapter, which must
		// already exist.
		initLoader(LOADER_SEARCH_INDUSTRY, null, this);
		setToolbarProperties(getString(R.string.select_industry_title));
	}

	private void setupIndustryList(View view) {
		final TextView countView = (TextView) view.findViewById(R.id.tv_industry_done_count);

		// When nothing is selected, the label keeps whatever text the layout gives it.
		if (searchPojo.industries != null && searchPojo.industries.size() > 0) {
			countView.setText("" + searchPojo.industries.size());
		}

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_search_industry);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Starts without a cursor; rows appear when onLoadFinished supplies one.
		industryAdapter = new SearchIndustryAdapter(getActivity(), null, searchPojo.industries);
		industryAdapter.setListener(new SearchIndustryAdapter.IndustrySelectionListener() {

			@Override
			public void onItemSelected(String name) {
				// The name is added with no duplicate check; with two names selected, picking a
				// third shows "3".
				searchPojo.industries.add(name);
				countView.setText("" + searchPojo.industries.size());
			}

			@Override
			public void onItemDeselected(String name) {
				if (searchPojo.industries.contains(name)) {
					// remove(Object) drops only the first matching entry.
					searchPojo.industries.remove(name);
				}
				countView.setText("" + searchPojo.industries.size());
			}

			@Override
			public void onSelectionCleared() {
				searchPojo.industries.clear();
				countView.setText("" + searchPojo.industries.size());
			}
		});
		recyclerView.setAdapter(industryAdapter);

		RelativeLayout doneButton = (RelativeLayout) view.findViewById(R.id.button_select_industry);
		// The done button and the clear-search button share ButtonClickListener, which tells them
		// apart by view id.
		doneButton.setOnClickListener(new ButtonClickListener());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_SEARCH_INDUSTRY) {
			industryAdapter.setCursor(cursor, isInitialLoad);
		}
	}

	protected void setResultListener(SearchResultCallback searchFilterListener) {
		if (searchFilterListener != null) {
			this.resultListener = searchFilterListener;
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.button_select_industry:
					resultListener.onSearchResult(searchPojo);
					// The selection is delivered before the pop, while this fragment is still
					// attached.
					getActivity().getSupportFragmentManager().popBackStack();
                    break;
				case R.id.ib_clear_search:
					// Setting empty text fires the text watcher, which reloads the unfiltered
					// list.
					searchEdit.setText("");
			}
		}
	}

	/**
	 * Reload search results, with the text entered into the search edit text
	 */
	private void reloadSearch() {
		restartLoader(LOADER_SEARCH_INDUSTRY, null, this);
	}

	private void setupSearchAction(Menu menu) {
		MenuItem searchItem = menu.findItem(R.id.action_search);

		// searchEdit only exists once the options menu is built; the clear button and the
		// expand/collapse handlers rely on it.
		searchEdit = (EditText) searchItem.getActionView().findViewById(R.id.et_search_action);
		ImageButton clearSearch = (ImageButton) searchItem.getActionView().findViewById(R.id.ib_clear_search);
		clearSearch.setOnClickListener(new ButtonClickListener());
		setupExpandCollapse(searchItem);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke stores the new text, marks later loads as non-initial and
				// restarts the loader.
				searchText = s.toString();
				isInitialLoad = false;
				reloadSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void setupExpandCollapse(MenuItem searchItem) {
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				searchEdit.requestFocus();
				setToolbarColor(Color.WHITE);
				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open so the user can type as soon as the search field
				// expands.
				mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Emptying the text triggers the watcher, so collapsing the search also reloads
				// the full list before the toolbar color and keyboard are restored.
				searchEdit.setText("");
				setToolbarColor(ContextCompat.getColor(getActivity(), R.color.blue_background_color));
				hideKeyboard();
				return true;
			}
		});
	}
}
