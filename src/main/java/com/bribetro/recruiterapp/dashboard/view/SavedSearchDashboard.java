/*
 * Shows the newest saved search as a dashboard card with its keyword and total count, a horizontal
 * pager of its results, and links to the full lists. Data comes from two chained loaders. After a
 * cache check, loader 149 reads saved searches newest first, and the search_id of its first row
 * becomes agentId, the selection argument for loader 150 on the SRP table. When either cursor is
 * empty the fragment sends a network request (15 or 61) through RequestSender. That request's
 * callback only toggles the progress bar and the empty card, so fresh data reaches the views only
 * through the loaders. The searchRequested flag stops request 15 from being sent again on every
 * empty reload.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.dashboard.adapter.SavedSearchAdapter;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.SettingsPreference;

import java.text.NumberFormat;

public class SavedSearchDashboard extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {


    private ProgressBar progressBar;
    /**
     * search_id of the newest saved search, used as loader 150's selection argument, as the
     * argument of request 61, and when opening the SRP list; it stays null until loader 149 yields
     * a row.
     */
    private String agentId;
    private SavedSearchAdapter savedSearchAdapter;
    @BindView(R.id.tv_save_search_name)
    TextView tvSaveSearchName;
    @BindView(R.id.tv_save_search_srp_count)
    TextView tvTotalCount;
    @BindView(R.id.button_view_all_saved_searches)
    Button buttonViewAll;
    @BindView(R.id.cv_no_saved_search)
    CardView cvNoSavedSearch;
    /**
     * Keyword of the newest saved search; it is shown only once loader 150 has rows.
     */
    private String searchKeyword;
    private Unbinder unbinder;
    /**
     * Set when request 15 is sent, so later empty results from loader 149 don't send it again;
     * cleared after any error other than the no-saved-search message, and after a user reset.
     */
    private boolean searchRequested = false;


    @Override
    protected int getLayout() {
        return R.layout.saved_search_dashboard;
    }

    @Override
    public String getScreenName() {
        return "Dashboard_Screen_Id";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so agentId, searchKeyword and
        // searchRequested survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Sorted newest first by search_unix_time, so moveToFirst in onLoadFinished picks the most
        // recent saved search.
        if (id == 149) {
            String selection = "search_type=?";
            String[] args2 = {"1"};
            String sortOrder = "search_unix_time DESC";
            return new CursorLoader(getActivity(), RecruiterProviderUris.savedSearches, null,
                    selection, args2, sortOrder);
        } else if (id == 150) {
            String selection = "srp_key_hash = ?";
            // agentId must be set before this loader is created; onLoadFinished restarts it only
            // after reading search_id.
            String[] args2 = {agentId};
            return new CursorLoader(getActivity(), RecruiterProviderUris.saveSearchSrpTable, null,
                    selection, args2, null);
        }
        // Any other id gets no loader.
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both loaders go with the view; onViewCreated starts 149 again through the cache check,
        // and 149's results restart 150.
        destroyLoader(149);
        destroyLoader(150);
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the SRP cursor backs the adapter, so only that loader's reset clears it.
        if (loader.getId() == 150) {
            savedSearchAdapter.setCursor(null);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_view_all_saved_searches:
                    openAllSavedSearches();
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "View Saved Searches");
                    break;
                case R.id.tv_save_search_srp_count:
                    openSrpList();
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "Saved Search New Profiles");
                    break;
                case R.id.ll_saved_search_dashboard:
                    // Adapter rows carry their CV id as a tag stored under the R.string.cv_id key.
                    String cvId = (String) v.getTag(R.string.cv_id);
                    startCVView(cvId, true);
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "Saved Search Tuples");


            }

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_saved_search_dashboard);
        progressBar.setVisibility(View.GONE);
        buttonViewAll.setOnClickListener(clickListener);
        tvTotalCount.setOnClickListener(clickListener);
        RecyclerView savedSearches = (RecyclerView) view.findViewById(R.id.rv_saved_search_dashboard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        savedSearches.setLayoutManager(layoutManager);
        savedSearches.setItemAnimator(new DefaultItemAnimator());
        // PagerSnapHelper makes each fling settle on a single card of the horizontal list.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(savedSearches);
        savedSearches.setOnFlingListener(snapHelper);
        savedSearchAdapter = new SavedSearchAdapter(getActivity(), clickListener);
        savedSearches.setAdapter(savedSearchAdapter);
        // Must come after the adapter is created, because the loader callbacks write to
        // savedSearchAdapter.
        reloadSavedSearches();

    }

    /**
     * if new saved search has added reload saved search tuple and SRP cards
     */
    private void reloadSavedSearches() {
        CacheExpiryManager cacheExpiryManager = new CacheExpiryManager(getContext());
        // The loader starts whatever status the check reports; isAdded only guards against the
        // asynchronous result arriving after the fragment has left its activity.
        cacheExpiryManager.checkCacheWithResult("saved_searches_hash", new CacheExpiryManager.CacheResultListener() {
            @Override
            public void onResult(boolean status, String key) {
                if (isAdded()) {
                    initLoader(149, null, SavedSearchDashboard.this);
                }
            }
        }, CacheExpiryManager.CacheType.SAVED_SEARCH);
    }

    private void openSrpList() {
        Bundle args = new Bundle();
        args.putString("fragment_to_open", "SRP LIST");
        args.putString("agentId", agentId);
        args.putBoolean("saved_search_srp", true);
        startSRPFragmentActivity(args);

    }


    private void openAllSavedSearches() {
        Bundle args = new Bundle();
        args.putString("fragment_to_open", "SAVED SEARCH ALL");
        startSRPFragmentActivity(args);

    }


    private void fetchSearchData(int requestId) {
        ServiceListener listener = new SavedSearchRequestCallback();
        RequestSender requestSender = RequestFactory.createRequest(getActivity(),
                requestId, listener);
        // Request 15 sends 0, 10 and this screen's instance id, and request 61 sends agentId; any
        // other id builds a sender but sends nothing.
        if (requestId == 15) {
            searchRequested = true;
            requestSender.send(0, 10, mScreenInstanceId);
        } else if (requestId == 61) {
            requestSender.send(agentId);
        }
    }


    private class SavedSearchRequestCallback implements ServiceListener {
        @Override
        public void onServiceBegin(int serviceId) {
            // Hiding the empty card also hides the View all button, which loader 150 shows again
            // once it has rows.
            showEmptyState(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onServiceEnd(Object responseObj, int serviceId, Object... data) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onRequestError(ErrorResult err, int serviceId) {
            progressBar.setVisibility(View.GONE);
            showEmptyState(true);
            if (serviceId == 15) {
                // The no-saved-search message leaves searchRequested true, so an empty loader 149
                // does not ask again; any other error clears the flag, so the next empty load
                // retries.
                if (getActivity() != null && isAdded() && getString(R.string.no_saved_search).equals(err.message)) {
                    AnalyticsTracker.logUserEvent("Dashboard", "Set", "No Saved Search");
                } else {
                    showError(err.message);
                    searchRequested = false;
                }

            } else if (serviceId == 61) {
                showError(err.message);
            }
        }


    }


    /**
     * Shows or hides the card displayed when there are no saved searches.
     */
    private void showEmptyState(boolean empty) {
        // The request callbacks can arrive after the view is gone; returning here keeps them from
        // touching released views.
        if (getView() == null) {
            return;
        }
        cvNoSavedSearch.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            ImageView ivNoApplies = (ImageView) cvNoSavedSearch.findViewById(R.id.iv_no_new_applies);
            ivNoApplies.setImageDrawable(AppUtils.getDrawableById(getContext(), R.drawable.ic_no_saved));
            TextView title = (TextView) cvNoSavedSearch.findViewById(R.id.tv_no_new_applies_title);
            TextView msg = (TextView) cvNoSavedSearch.findViewById(R.id.tv_no_new_applies_msg);
            title.setText(getString(R.string.dashboard_no_saved_search_header));
            msg.setText(getString(R.string.dashboard_no_saved_search_message));
            title.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        }
        // The View all button is hidden in both cases; callers that have data make it visible
        // afterwards, as loader 150 does.
        buttonViewAll.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        int id = loader.getId();
        // After a user reset the fetch guard is cleared so request 15 can run again; the reset
        // flag itself is cleared 500 ms later on this thread's looper.
        if (SettingsPreference.isUserReset(getContext())) {
            searchRequested = false;
            new Handler().postDelayed(() -> SettingsPreference.setIsUserReset(getContext(), false), 500);

        }
        if (id == 149) {
            int count = data.getCount();
            // Example: on first launch with an empty table, request 15 is sent once, and a second
            // empty result while searchRequested is true sends nothing.
            if (count == 0 && !searchRequested) {
                fetchSearchData(15);
            }

            if (count > 0) {
                progressBar.setVisibility(View.GONE);
                showEmptyState(false);
                hideSnackbar();
                if (data.moveToFirst()) {
                    searchKeyword = AppUtils.getStringColumn(data,
                            "search_keyword");
                    agentId = AppUtils.getStringColumn(data,
                            "search_id");
                    // restartLoader rather than initLoader, so loader 150 is rebuilt with the new
                    // agentId instead of keeping rows for the old one.
                    restartLoader(150, null, SavedSearchDashboard.this);
                }

            }
        } else if (id == 150) {
            int size = data.getCount();
            if (size == 0) {
                // No SRP rows are stored for this search, so the server is asked for them, keyed
                // by agentId.
                fetchSearchData(61);
            } else {
                progressBar.setVisibility(View.GONE);
                showEmptyState(false);
                hideSnackbar();
                if (data.moveToFirst()) {
                    // Set after showEmptyState(false), which always hides this button.
                    buttonViewAll.setVisibility(View.VISIBLE);
                    tvSaveSearchName.setText(searchKeyword);
                    // Locale-grouped integer, so 12345 becomes "12,345 Total" in an English
                    // locale.
                    final NumberFormat df = NumberFormat.getIntegerInstance();
                    long value = AppUtils.getLongColumn(data, "total_entry");
                    String strcount = df.format(value) + " Total";
                    tvTotalCount.setText(strcount);
                }
                ((DashboardFragment) getParentFragment()).markNewAppliesReady();
                AnalyticsTracker.logUserEvent("Dashboard", "Set", "Saved Searches");
            }
            // Runs for empty cursors too, so the pager always reflects whatever loader 150
            // returned.
            savedSearchAdapter.setCursor(data);
        }
    }

}
