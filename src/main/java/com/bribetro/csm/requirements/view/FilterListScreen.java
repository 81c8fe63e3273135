package com.bribetro.csm.requirements.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.bribetro.csm.requirements.vo.FilterInput;
import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

/**
 * Base of the two filter-list screens. It reads the filter ("application_filter"), the requirement
 * ("requirement_id") and the title ("filter_title") from the arguments, fetches the facet values
 * with request 46 page by page and hands each page to onFiltersFetched.
 */
public abstract class FilterListScreen extends BaseFragment {

	private static final int PAGE_SIZE = 20;

	protected FilterInput filterInput;
	protected String requirementId;
	protected String filterTitle;

	/**
	 * Number of facet values fetched so far; the next page starts there.
	 */
	private int loadedCount;
	private boolean isFetching;
	private boolean hasMorePages = true;

	/**
	 * Fetches the next page when the list is scrolled near its end.
	 */
	protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
				fetchFilters();
			}
		}
	};

	/**
	 * Called with every page the server returns, first page included.
	 */
	protected abstract void onFiltersFetched(FiltersData filtersData);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			filterInput = (FilterInput) bundle.getSerializable("application_filter");
			requirementId = bundle.getString("requirement_id");
			filterTitle = bundle.getString("filter_title");
		}
		setTitle(filterTitle);
		fetchFilters();
	}

	/**
	 * Sends request 46 for the next page, unless one is on its way or the last page has come.
	 */
	protected void fetchFilters() {
		if (isFetching || !hasMorePages) {
			return;
		}
		isFetching = true;
		RequestFactory.createRequest(getActivity(), 46, new FiltersCallback())
				.send(requirementId, filterInput, loadedCount, loadedCount + PAGE_SIZE - 1);
	}

	@Override
	public String getScreenName() {
		return "ApplicationFilterList";
	}

	private class FiltersCallback implements ServiceListener {

		@Override
		public void onServiceBegin(int taskCode) {
			// The loading overlay covers only the first page.
			if (loadedCount == 0) {
				showLoadingIndicator(null);
			}
		}

		@Override
		public void onServiceEnd(Object results, int taskCode, Object... extraParams) {
			isFetching = false;
			if (getView() == null) {
				return;
			}
			hideLoadingIndicator();
			FiltersData filtersData = (FiltersData) results;
			if (filtersData == null) {
				filtersData = new FiltersData();
			}
			int pageCount = filtersData.facetItems != null ? filtersData.facetItems.getValues().size() : 0;
			// A page shorter than asked for is the last one.
			if (pageCount < PAGE_SIZE) {
				hasMorePages = false;
			}
			loadedCount += pageCount;
			onFiltersFetched(filtersData);
		}

		@Override
		public void onRequestError(ErrorResult errorResult, int taskCode) {
			isFetching = false;
			if (getView() == null) {
				return;
			}
			hideLoadingIndicator();
			showError(errorResult.message);
		}
	}
}
