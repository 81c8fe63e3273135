/*
 * Shows recent searches in one of three layouts: the dashboard card, a short view, or a full paged
 * list. Setup runs a cache check, then a cursor loader reads saved searches with search_type 0
 * from the content provider. When that cursor is empty, a network request for a page of 10 is
 * sent; otherwise the rows are shown. In the full list, each loader delivery records the row count
 * as the next offset and arms the scroll listener. The scroll listener then requests one more page
 * per delivery until the server reports no more results. A DashboardFragment parent is told when
 * to show the section.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.dashboard.view.DashboardFragment;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.adapter.RecentSearchesAdapter;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.recruiterapp.util.DividerDecoration;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

/**
 * RecentSearchFragment Screen
 */
public class RecentSearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView recentSearchList;
    private RecentSearchesAdapter recentSearchAdapter;
    private ProgressBar progressBar;
    /**
     * Set when the first-page request starts outside the full list, so an empty cursor arriving
     * meanwhile does not send the request again. It is cleared on error.
     */
    private boolean isLoadingMore = false;
    private EndlessScrollListener scrollListener;
    /**
     * Set from the arguments in getLayout. The view setup and every callback read it to choose
     * between the full list and the short views.
     */
    private boolean isCompleteList = false;
    /**
     * Offset for the next page. In the full list it equals the row count of the last cursor
     * delivered.
     */
    private int currentOffset;
    /**
     * Set once a page request fails with the no-recent-search message. After that,
     * loadMoreSearches sends nothing.
     */
    private boolean noMoreResults = false;
    /**
     * Allows at most one scroll-triggered page request per loader delivery. onLoadFinished sets it
     * and onLoadMore clears it.
     */
    private boolean pendingScrollLoad;

    public RecentSearchFragment() {
        currentOffset = 0;
        pendingScrollLoad = false;
    }

    private void setupScrollListener() {
        scrollListener = new EndlessScrollListener(recentSearchList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: after a cursor of 10 rows, the offset is 10 and the flag is set. The
                // first scroll to the end requests rows from offset 10, and later scrolls do
                // nothing until the loader delivers again.
                if (!noMoreResults && pendingScrollLoad) {
                    pendingScrollLoad = false;
                    loadMoreSearches(currentOffset);
                }
            }
        };
        recentSearchList.addOnScrollListener(scrollListener);
    }

    private void requestRecentSearches() {
        // Requests one page of 10 starting at currentOffset. The results go to
        // RecentSearchRequestCallback, which only updates progress and error state.
        RequestSender serviceTask = RequestFactory.createRequest(getActivity(), 16, new RecentSearchRequestCallback());
        // Requests from the dashboard carry the screen instance id
        if (getParentFragment() instanceof DashboardFragment) {
            serviceTask.send(currentOffset, 10, mScreenInstanceId);
        } else {
            serviceTask.send(currentOffset, 10);
        }
    }

    private void refreshRecentSearchHash() {
        CacheExpiryManager cacheExpiryManager = new CacheExpiryManager(getContext());
        CacheExpiryManager.CacheResultListener cacheResultListener = new CacheExpiryManager.CacheResultListener() {
            @Override
            public void onResult(boolean stale, String error) {
                // The cache check reports back later, so the loader is started only if the
                // fragment is still attached. The stale flag and the error are not read, so the
                // loader starts either way.
                if(!isAdded()) {
                    return;
                }

                initLoader(134, null, RecentSearchFragment.this);
            }
        };
        
        cacheExpiryManager.checkCacheWithResult("recent_searches_hash", cacheResultListener, CacheExpiryManager.CacheType.RECENT_SEARCH);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        recentSearchAdapter.setLoading(false);
        // Uses scrollListener, which exists only in the full list. Every path that reaches
        // hideLoading runs only in that mode.
        scrollListener.resetLoading();
    }

    @LayoutRes
    @Override
    protected int getLayout() {
        // Sets isCompleteList as a side effect. Outside the full list it also sets
        // disableCancelAPIHits to true.
        if (getArguments() != null) {
            isCompleteList = getArguments().getBoolean("recent_search_complete_list", false);
        }
        disableCancelAPIHits = !isCompleteList;
        // Example: the full list gets recent_search_list. Otherwise, a tag equal to
        // recent_search_dash_tag gets the dashboard layout, and any other tag or no tag gets the
        // plain view.
        return isCompleteList ? R.layout.recent_search_list :
                (getTag() != null && getTag().equals(getString(R.string.recent_search_dash_tag)) ?
                        R.layout.recent_search_view_dashboard : R.layout.recent_search_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its offset and flags across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public String getScreenName() {
        return "Dashboard_Screen_Id";
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 134) {
            // Selects every saved search whose search_type is "0", in the provider's default
            // order. Any other loader id returns null.
            return new CursorLoader(getActivity(), RecruiterProviderUris.savedSearches, null, "search_type=?", new String[]{ "0" }, null);
        }
        return null;
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the cursor loader so no further deliveries reach this fragment.
        destroyLoader(134);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 134) {
            // Clears the cursor the adapter holds when the loader resets it.
            recentSearchAdapter.swapCursor(null);
        }
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Retry re-sends the request at the current offset in either mode, showing the adapter's
        // loading row meanwhile.
        recentSearchAdapter.setLoading(true);
        requestRecentSearches();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isCompleteList) {
            setTitle(getString(R.string.recent_searches));
        } else {
            // The short views start with the guard cleared, so the first empty cursor triggers the
            // first request.
            isLoadingMore = false;
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress_recent_search);
        progressBar.setVisibility(View.GONE);
        recentSearchList = (RecyclerView) view.findViewById(R.id.rv_recent_search);
        recentSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentSearchList.setNestedScrollingEnabled(false);
        recentSearchList.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.line_divider));

        recentSearchAdapter = new RecentSearchesAdapter(getActivity(), new RecentSearchClickListener(), isCompleteList, getTag() != null && getTag().equals(getString(R.string.recent_search_dash_tag)));
        recentSearchList.setAdapter(recentSearchAdapter);
        // Paging applies only to the full list; the short views never create scrollListener.
        if (isCompleteList) {
            setupScrollListener();
        }
        // Starts the chain: cache check, then the loader, then a network request if the cursor is
        // empty.
        refreshRecentSearchHash();
    }

    private void loadMoreSearches(final int offSet) {
        recentSearchAdapter.setLoading(true);

        ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void onServiceBegin(int serviceType) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onServiceEnd(Object response, int serviceType, Object... params) {
                hideLoading();
            }

            @Override
            public void onRequestError(ErrorResult errorCode, int serviceType) {
                // The no-recent-search message marks the end of the pages rather than an error.
                // Any other message is shown with a retry option.
                if (getString(R.string.no_recent_search).equals(errorCode.message)) {
                    noMoreResults = true;
                } else {
                    showError(errorCode.message, true);
                }
                hideLoading();
            }
        };
        RequestSender serviceTask = RequestFactory.createRequest(getActivity(), 16, serviceListener);
        // The request object is built even after the last page, but it is sent only while more
        // pages may exist.
        if (!noMoreResults) {
            serviceTask.send(offSet, 10);
        }
    }

    private class RecentSearchRequestCallback implements ServiceListener {

        @Override
        public void onServiceBegin(int serviceType) {
            // Sets the guard and calls notifyParentLoading(false), which makes a DashboardFragment
            // parent show the section while the request runs.
            if (!isCompleteList) {
                isLoadingMore = true;
                notifyParentLoading(false);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onServiceEnd(Object response, int serviceType, Object... params) {
            progressBar.setVisibility(View.GONE);
            if (isCompleteList) {
                recentSearchAdapter.setLoading(false);
            }
        }

        @Override
        public void onRequestError(ErrorResult errorCode, int serviceType) {
            progressBar.setVisibility(View.GONE);
            if (isCompleteList) {
                recentSearchAdapter.setLoading(false);
            } else if (getActivity() != null && isAdded()) {
                isLoadingMore = false;
                notifyParentLoading(true);
            }
            // The no-recent-search message is never shown as an error, and nothing is shown once
            // the fragment is detached.
            if (getActivity() != null && isAdded() && !getString(R.string.no_recent_search).equals(errorCode.message)) {
                showError(errorCode.message, true);
            }
        }
    }

    private class RecentSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle;
            switch (v.getId()) {
                case R.id.rl_recent_search:
                    bundle = new Bundle();
                    // The saved search id is read from the row view's tag stored under the key
                    // R.string.recent_searches.
                    bundle.putString("searchId", v.getTag(R.string.recent_searches).toString());
                    bundle.putBoolean("recent_search_srp", true);
                    bundle.putSerializable("fragment_to_open", "SRP LIST");
                    startActivityFragment(SearchContainer.class, bundle);
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "Recent Searches");
                    break;
                case R.id.rl_more_search:
                    // Opens the full paged list as a new instance of this fragment.
                    RecentSearchFragment recentSearchFragment = new RecentSearchFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("recent_search_complete_list", true);
                    recentSearchFragment.setArguments(bundle);
                    startFragment(recentSearchFragment, "srp");
                    break;
            }
        }
    }

    private void notifyParentLoading(boolean loading) {
        BaseFragment baseFragment = (BaseFragment) getParentFragment();
        // Passes !loading, so true hides the section and false shows it. Any other parent is left
        // alone.
        if (baseFragment instanceof DashboardFragment) {
            ((DashboardFragment) baseFragment).setRecentSearchVisible(!loading);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 134) {
            final int count = data.getCount();
            // An empty cursor sends the request at offset 0, unless one already started in a short
            // view.
            if (count == 0 && !isLoadingMore) {
                currentOffset = 0;
                requestRecentSearches();
            } else {
                if (!isCompleteList) {
                    progressBar.setVisibility(View.GONE);
                    // A DashboardFragment parent shows the section only when the cursor has rows.
                    notifyParentLoading(count == 0);
                    hideSnackbar();
                }
                // On the first page under a dashboard parent, marks bookmarks ready and logs the
                // event.
                if (currentOffset == 0 && (BaseFragment) getParentFragment() instanceof DashboardFragment) {
                    ((DashboardFragment) getParentFragment()).markBookmarkReady();
                    AnalyticsTracker.logUserEvent("Dashboard", "Set", "Recent Searches");
                }
            }
            // The cursor is handed to the adapter even when it is empty.
            recentSearchAdapter.swapCursor(data);
            if (isCompleteList) {
                // Example: a delivery of 20 rows sets the next offset to 20 and allows one more
                // scroll-triggered page request.
                currentOffset = count;
                pendingScrollLoad = true;
                hideLoading();
            }
        }
    }
}
