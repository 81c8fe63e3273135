/*
 * Lists saved-search notifications for the agent ids passed in the "agent_ids" argument, and opens
 * the search results screen for a tapped entry. The list is fetched through request 80, and the
 * handler fills the same notifications list the adapter was built with, so a notify is enough to
 * redraw it. The adapter and its data are kept when the view is rebuilt, so returning to this
 * screen reuses them instead of fetching again.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.adapter.SavedSearchNotifAdapter;
import com.bribetro.recruiterapp.search.vo.SavedSearchNotif;
import com.bribetro.recruiterapp.util.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;

public class SavedSearchListFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private SavedSearchNotifAdapter adapter;
	private ProgressBar progressBar;
	private ArrayList<String> agentIds;
	/**
	 * Shared by reference with the adapter; it is only cleared and refilled, never replaced.
	 */
	private ArrayList<SavedSearchNotif> notifications = new ArrayList<>();

	private void fetchSavedSearches() {
		RequestFactory.createRequest(getActivity(), 80, new ServiceResponseHandler()).send(agentIds);
	}

	/**
	 * Open SRP for agentId
	 * @param agentId selected agent id
	 */
	private void openSearchResults(String agentId) {
		SearchResultsFragment searchResultsFragment = new SearchResultsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("agentId", agentId);
		bundle.putBoolean("saved_search_srp", true);
		searchResultsFragment.setArguments(bundle);
		startFragment(searchResultsFragment, "srp");
	}

	@Override
	protected void onRetryClicked() {
		super.onRetryClicked();
		// Retries with the agentIds read when the adapter was first created.
		fetchSavedSearches();
	}

	@Override
	protected int getLayout() {
		return R.layout.list_saved_search;
	}

	@Override
	public String getScreenName() {
		return "SavedSearchNotificationListing";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_shared_search);
		progressBar.setVisibility(View.GONE);
		//init view
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_saved_search_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.line_divider));
		// onViewCreated runs again whenever the view is rebuilt. A non-null adapter means the data
		// is already held, so only the new RecyclerView gets attached.
		if (adapter == null) {
			agentIds = getArguments().getStringArrayList("agent_ids");
			adapter = new SavedSearchNotifAdapter(getActivity(), new ItemClickListener(), notifications);
			//fetch data
			fetchSavedSearches();
		}
		recyclerView.setAdapter(adapter);
		setTitle("Saved Searches");
	}

	/**
	 * Listener for item selection
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Both row types carry their agent id as a tag keyed by R.id.ll_saved_search, and it
			// is read before the id check.
			String agentId = view.getTag(R.id.ll_saved_search).toString();
			switch (view.getId()) {
				case R.id.ll_saved_search:
				case R.id.ll_shared_search:
					//open SRP for selected agent id
					openSearchResults(agentId);
					break;
				default:
					break;

			}
		}
	}

	/**
	 * Service response handler
	 */
	private class ServiceResponseHandler implements ServiceListener {

		@Override
		public void onServiceBegin(int id) {
			// Each callback checks for request 80, so replies carrying other ids leave the screen
			// untouched.
			if (id == 80) {
				//show loading
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onServiceEnd(Object response, int id, Object... data) {
			if (id == 80) {
				progressBar.setVisibility(View.GONE);
				// The array response replaces all current rows in place.
				SavedSearchNotif[] savedSearchNotifs = (SavedSearchNotif[]) response;
				notifications.clear();
				notifications.addAll(Arrays.asList(savedSearchNotifs));
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onRequestError(ErrorResult errorResult, int id) {
			if (id == 80) {
				// Hides the loading indicator; onRetryClicked then sends the fetch again.
				progressBar.setVisibility(View.GONE);
				showError(errorResult.message, true);
			}
		}
	}
}
