/*
 * Shows the new applications for one requirement as a paged list, in one of two modes chosen by
 * hasFilterInput. Without a filter it fetches pages of ten by star rating: first the 4–5 star
 * group, then the 0–3 group. It keeps a separate offset for each group and reads the group sizes
 * from the cursor or from a rating facet response. With a filter it fetches ten rows starting
 * after those already loaded. Requests go through RequestFactory and report to ServiceCallback,
 * while loader 144 reads the list from the content provider and onLoadFinished decides whether to
 * fetch another page.
 */
package com.bribetro.csm.requirements.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bribetro.csm.requirements.adapter.LowRatedRequirementAdapter;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementInboxParams;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;
import com.bribetro.volley.ResponseWithHeaders;

import java.util.ArrayList;
import java.util.Map;

import app.requirements.RequirementsDao;

public class RequirementInboxNew extends BaseRequirementFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.progress_requirement_inbox)
    ProgressBar progressBar;

    @BindView(R.id.rv_requirement_inbox)
    RecyclerView rvRequirementInboxNew;

    @BindView(R.id.card_requirement_inbox)
    CardView cardViewNewApplications;

    @BindView(R.id.tv_new_applications)
    TextView tvNewApplications;

    @BindView(R.id.tv_application_count)
    TextView tvApplicationsCount;

    private Unbinder unbinder;

    private LowRatedRequirementAdapter listAdapter;

    private EndlessScrollListener endlessScrollListener;

    private Drawable starDrawable;

    /**
     * Set only by a 0–3 star request and cleared in onServiceEnd, which uses it to pick which
     * group's offset to advance by 10.
     */
    private boolean lowRatingFetchPending = false;

    /**
     * Turned on after every result from loader 144 and turned off by onLoadMore, so scrolling asks
     * for at most one page per load result.
     */
    private boolean pendingLoadMore = false;

    /**
     * Chooses which group scrolling and retry page through; it becomes true once the 4–5 star
     * offset reaches topRatedCount, or when that group is empty.
     */
    private boolean lowRatingsActive = false;

    /**
     * Set once counts arrive, either from a non-empty cursor or from a facet-only response; while
     * false, startLoading clears the cached rows before loading.
     */
    private boolean starCountsLoaded = false;

    /**
     * Size of the 4–5 star group, read from the cursor's first row or summed from the four and
     * five star facet counts.
     */
    private int topRatedCount;

    /**
     * Size of the 0–3 star group, read from the cursor or summed from the zero to three star facet
     * counts.
     */
    private int lowRatedCount;

    /**
     * Total parsed from the Content-Range header of a filtered response and passed to
     * listener.onTabChanged.
     */
    private int totalCount;

    /**
     * Start of the next 4–5 star page; it grows by 10 after each unfiltered response that was not
     * a 0–3 star fetch.
     */
    private int highRatingOffset = 0;

    private int lowRatingOffset = 0;

    /**
     * Number of cursor rows in filtered mode, used as the start of the next filtered page.
     */
    private int loadedCount = 0;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.requirement_inbox_all;
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Repeats whichever request type failed; in unfiltered mode this resends the active
        // group's current offset directly, without the bounds check in loadLowRatedPage.
        if (!hasFilterInput) {
            requestApplications(!lowRatingsActive, lowRatingsActive ? lowRatingOffset : highRatingOffset);
        } else {
            requestRequirementList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        starDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.star_rate, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // requirementId selects the cursor rows and goes into every request and the cache
            // clear.
            requirementId = bundle.getString("requirement_id");
        }
        // Views must be bound before setupRecyclerView, which touches the progress bar and the
        // list.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        startLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader is destroyed before the views are unbound, so a late cursor does not reach
        // views that are about to be cleared.
        destroyLoader(144);
        if (unbinder != null)
            unbinder.unbind();
    }

    private void setupScrollLoader() {
        // Needs the layout manager set by setupRecyclerView, which is why onViewCreated calls that
        // first.
        endlessScrollListener = new EndlessScrollListener(rvRequirementInboxNew.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (pendingLoadMore) {
                    pendingLoadMore = false;
                    // In unfiltered mode the active group's offset is passed on, and
                    // loadLowRatedPage drops the call once that group is exhausted.
                    if (!hasFilterInput) loadLowRatedPage(!lowRatingsActive, lowRatingsActive ? lowRatingOffset : highRatingOffset);
                    else requestRequirementList();
                }
            }
        };
        rvRequirementInboxNew.addOnScrollListener(endlessScrollListener);
    }

    private void startLoading() {
        setupScrollLoader();
        // On a first visit, or with a filter that has not been reset, the cached inbox rows are
        // deleted in the background and the loader starts afterwards; otherwise the loader reads
        // the existing rows at once.
        if (!starCountsLoaded || (hasFilterInput && !filterReset))
            new CacheRefreshTask().execute();
        else
            initLoader(144, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 144:
                // Only rows for the current requirement are loaded.
                return new CursorLoader(getActivity(), RecruiterProviderUris.requirementInboxNew, null, "requirement_id=?", new String[]{requirementId}, null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 144:
                int count = data.getCount();
                if (!hasFilterInput) {
                    // An empty cursor with unknown counts means nothing is cached yet, so the list
                    // is hidden and the first 4–5 star page is fetched.
                    if (count == 0 && !starCountsLoaded) {
                        rvRequirementInboxNew.setVisibility(View.GONE);
                        requestApplications(true, highRatingOffset);
                    }
                    // When the counts are known but there are no 4–5 star applications and some
                    // 0–3 star ones, the 0–3 star page is fetched instead.
                    if (count == 0 && starCountsLoaded && topRatedCount == 0 && lowRatedCount > 0) {
                        rvRequirementInboxNew.setVisibility(View.GONE);
                        requestApplications(false, lowRatingOffset);
                    }
                    if (count > 0) {
                        if (!starCountsLoaded) starCountsLoaded = true;
                        // Both counts are read from the first row; the two columns are expected on
                        // the rows this URI returns.
                        data.moveToFirst();
                        topRatedCount = AppUtils.getIntColumn(data, "top_rated_application_count");
                        lowRatedCount = AppUtils.getIntColumn(data, "low_rated_application_count");
                        rvRequirementInboxNew.setVisibility(View.VISIBLE);
                        showContent();
                    }
                    if (topRatedCount > 0) {
                        // For example, with topRatedCount 15, two pages leave highRatingOffset at
                        // 20, which is at least 15, so paging switches to the 0–3 star group.
                        if (highRatingOffset >= topRatedCount) lowRatingsActive = true;
                        // An offset of exactly 10 means one 4–5 star page has come back.
                        if (highRatingOffset == 10) {
                            AnalyticsTracker.logUserEvent("ReqInbox", "Default Display", "New5&4StarApplies");
                        }
                        tvNewApplications.setText(getString(R.string.four_five_new));
                        tvNewApplications.setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
                        tvNewApplications.setCompoundDrawablePadding(AppUtils.dpToPxRounded(getActivity(), 5));
                        tvApplicationsCount.setText(topRatedCount+"");
                        cardViewNewApplications.setVisibility(View.VISIBLE);
                    } else if (lowRatedCount > 0) {
                        lowRatingsActive = true;
                        tvNewApplications.setText(getString(R.string.unrated_new));
                        tvNewApplications.setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
                        tvNewApplications.setCompoundDrawablePadding(AppUtils.dpToPxRounded(getActivity(), 5));
                        tvApplicationsCount.setText(lowRatedCount+"");
                        cardViewNewApplications.setVisibility(View.VISIBLE);
                    }
                    // Logged when the first 0–3 star page is in, that is, when lowRatingOffset is
                    // 10.
                    if (lowRatingsActive && (lowRatingOffset == 10 && lowRatedCount > 0)) {
                        AnalyticsTracker.logUserEvent("ReqInbox", "Default Display", "New3,2,1&Unrated");
                    }
                    // The adapter is given the cursor in every unfiltered case, including an empty
                    // one.
                    listAdapter.updateCursor(data, hasFilterInput);
                } else {
                    loadedCount = count;
                    // onServiceBegin sets filterReset in filter mode, so an empty cursor triggers
                    // only one filtered request; later empty cursors show the empty list.
                    if (count == 0 && !filterReset) {
                        requestRequirementList();
                    } else {
                        showContent();
                        listener.onTabChanged(totalCount);
                        listAdapter.updateCursor(data, hasFilterInput);
                    }
                }
                // Lets the next scroll to the end ask for another page.
                pendingLoadMore = true;
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer holds the one being released.
        if (loader.getId() == 144)
            listAdapter.swapCursor(null);
    }

    private void requestApplications(boolean highRating, int offset) {
        RequirementInboxParams requirementInboxParams = new RequirementInboxParams();
        requirementInboxParams.processed = new ArrayList<>();
        // Every unfiltered request asks only for applications in the PROCESSED_NONE state, with
        // the RATING facet.
        requirementInboxParams.processed.add("PROCESSED_NONE");
        ArrayList<Integer> ratings = new ArrayList<>();
        if (highRating) {
            ratings.add(4);
            ratings.add(5);
        } else {
            // Marks that the response which follows belongs to the 0–3 star group.
            lowRatingFetchPending = true;
            ratings.add(0);
            ratings.add(1);
            ratings.add(2);
            ratings.add(3);
        }
        requirementInboxParams.starRatingIds = ratings;
        requirementInboxParams.facets = "RATING";
        // Request type 37 receives offset and offset + 9; for example, offset 10 sends 10 and 19,
        // ten positions.
        RequestFactory.createRequest(getActivity(), 37, new ServiceCallback())
                .send(offset, offset + 9, requirementId, requirementInboxParams);
    }

    private void requestRequirementList() {
        // Request type 47 pages from loadedCount; with 20 rows loaded it sends 20 and 29.
        RequestFactory.createRequest(getActivity(), 47, new ServiceCallback()).send(requirementId, filterInput, loadedCount, loadedCount + 9);
    }

    private void setupRecyclerView() {
        // The progress bar starts hidden; onServiceBegin shows it for the first page of each mode.
        progressBar.setVisibility(View.GONE);
        rvRequirementInboxNew.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new LowRatedRequirementAdapter(getActivity(), this, true);
        rvRequirementInboxNew.setAdapter(listAdapter);
        // This header-label listener is added beside the endless scroll listener that
        // setupScrollLoader adds later.
        rvRequirementInboxNew.addOnScrollListener(scrollListener);
    }

    // Switches the floating header between top rated and low rated counts once the low rated card passes it
    private RecyclerView.OnScrollListener scrollListener =new RecyclerView.OnScrollListener() {

        // Taken from the recyclerView in each callback: onScrolled(0, 0) comes after a relayout,
        // before any scroll state change.
        private LinearLayoutManager layoutManager;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Re-read on every call, so the cast needs the LinearLayoutManager set in
            // setupRecyclerView.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int[] nLocationFloating = new int[2];
            // After the views are unbound the card is null, and its position stays at 0, 0.
            if (cardViewNewApplications != null)
                cardViewNewApplications.getLocationOnScreen(nLocationFloating);
            // The header label is switched only while the adapter exposes a low-rated card.
            FrameLayout lowRatedCard = listAdapter.getLowRatedCard();
            if(lowRatedCard != null) {
                int[] nLocationLowRating = new int[2];
                lowRatedCard.getLocationOnScreen(nLocationLowRating);
                // The low-rated label needs both groups non-empty and layoutManager.findFirstVisibleItemPosition() at or
                // beyond topRatedCount. The floating card must also sit at or below the low-rated
                // card on screen.
                if (topRatedCount > 0 && lowRatedCount > 0 && (layoutManager.findFirstVisibleItemPosition() >= topRatedCount && nLocationFloating[1] >= nLocationLowRating[1])) {
                    tvNewApplications.setText(getString(R.string.unrated_new));
                    tvApplicationsCount.setText(lowRatedCount + "");
                } else {
                    tvNewApplications.setText(getString(R.string.four_five_new));
                    tvApplicationsCount.setText(topRatedCount + "");
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    };

    private void loadLowRatedPage(boolean highRating, int offset) {
        // 4–5 star pages load while offset is below topRatedCount; with 25 such applications,
        // offsets 0, 10 and 20 pass and 30 stops. 0–3 star pages need an offset above 0, so
        // scrolling never fetches the first page of that group.
        if ((highRating && offset < topRatedCount) || (!highRating && (offset < lowRatedCount && offset > 0)))
            requestApplications(highRating, offset);
    }

    private void showContent() {
        // Without a view the view changes are skipped, but the scroll listener is still reset.
        if (getView() != null) {
            progressBar.setVisibility(View.GONE);
            listAdapter.setHintVisible(false);
        }
        endlessScrollListener.resetLoading();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button_view_profiles) {
            // The view profiles button jumps to the 0–3 star group, asking the adapter to show it
            // first and fetching its page at the current offset; nothing happens when that group
            // is empty.
            if (lowRatedCount > 0) {
                listAdapter.setShowLowRatedFirst(true);
                requestApplications(false, lowRatingOffset);
                AnalyticsTracker.logUserEvent("ReqInbox", "click", "OtherNewApplies");
            }
        }else {
            super.onClick(v);
        }
    }

    @Override
    public Uri getUri() {
        return RecruiterProviderUris.requirementInboxNew;
    }

    @Override
    public SearchDrawerManager.DrawerSource getSearchMode() {
        return SearchDrawerManager.DrawerSource.REQUIREMENT_INBOX_NEW;
    }

    private class ServiceCallback implements ServiceListener {

        @Override
        public void onServiceBegin(int id) {
            if (getView() != null) {
                if (!hasFilterInput) {
                    // Unfiltered mode shows the progress bar only before any page of either group
                    // has come back.
                    if(highRatingOffset == 0 && lowRatingOffset == 0) {
                        rvRequirementInboxNew.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterReset = true;
                    // Filtered mode shows the progress bar only when no rows are loaded yet.
                    if (loadedCount == 0) {
                        rvRequirementInboxNew.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // The hint stays visible until showContent hides it.
                listAdapter.setHintVisible(true);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onServiceEnd(Object data, int id, Object... params) {
            if (getView() != null) {
                if (!hasFilterInput) {
                    // One offset advances per response: the 0–3 star offset if a 0–3 star fetch
                    // was pending, the 4–5 star offset otherwise.
                    if (lowRatingFetchPending) {
                        lowRatingOffset += 10;
                        lowRatingFetchPending = false;
                    } else {
                        highRatingOffset += 10;
                    }
                    // A response with facets but no list, arriving before the counts are known,
                    // gives the group sizes. highRatingOffset goes back to 0 because the step
                    // above counted a page with no rows. For example, 3 four-star and 2 five-star
                    // make topRatedCount 5.
                    if (data != null && ((RequirementInboxData) data).requirementInboxLists == null && ((RequirementInboxData) data).facets != null && ((RequirementInboxData) data).facets.starRating != null && !starCountsLoaded) {
                        highRatingOffset = 0;
                        starCountsLoaded = true;
                        topRatedCount = ((RequirementInboxData) data).facets.starRating.fourRatingCount + ((RequirementInboxData) data).facets.starRating.fiveRatingCount;
                        lowRatedCount = ((RequirementInboxData) data).facets.starRating.zeroRatingCount + ((RequirementInboxData) data).facets.starRating.oneRatingCount + ((RequirementInboxData) data).facets.starRating.twoRatingCount + ((RequirementInboxData) data).facets.starRating.threeRatingCount;
                        // When there are 0–3 star applications and no page of them has been
                        // fetched yet, that group becomes active and its first page is requested;
                        // otherwise the list is shown.
                        if (!(lowRatedCount > 0 && lowRatingOffset == 0)) {
                            rvRequirementInboxNew.setVisibility(View.VISIBLE);
                            showContent();
                            if (topRatedCount <=0) {
                                AnalyticsTracker.logUserEvent("ReqInbox", "Default Display", "NoNewApplies");
                            }
                        } else {
                            lowRatingsActive = true;
                            if (lowRatingOffset < lowRatedCount)
                                requestApplications(false, lowRatingOffset);
                        }
                    } else showContent();
                } else {
                    // Filtered responses arrive wrapped with their headers; the body is taken out
                    // below.
                    ResponseWithHeaders responseWithHeaders = (ResponseWithHeaders) data;
                    Map<String, String> map = responseWithHeaders.responseHeadersMap;
                    // The total count follows the slash in the Content-Range header
                    if (map.containsKey("Content-Range")) {
                        String contentRange = map.get("Content-Range");
                        // For a value such as "items 0-9/42" the text after the slash is 42; a
                        // value that is empty or not all digits leaves totalCount unchanged.
                        String strTotalCount = contentRange.substring(contentRange.indexOf("/") + 1);
                        if (!TextUtils.isEmpty(strTotalCount) && TextUtils.isDigitsOnly(strTotalCount)) {
                            totalCount = Integer.parseInt(strTotalCount);
                        }
                    }
                    data = responseWithHeaders.responseData;
                    // An empty page still reports the total to the tab, and the first empty page
                    // logs that no requirement matched.
                    if (data != null && (((RequirementInboxData) data).requirementInboxLists == null || ((RequirementInboxData) data).requirementInboxLists.size() == 0)) {
                        listener.onTabChanged(totalCount);
                        if(loadedCount == 0){
                            AnalyticsTracker.logUserEvent("ReqFilterResult", "Displayed", "NoReqFound");
                        }
                    }
                    rvRequirementInboxNew.setVisibility(View.VISIBLE);
                    showContent();
                }
            }
        }

        @Override
        public void onRequestError(ErrorResult error, int id) {
            if (getView() != null) {
                // In filtered mode the tab gets the last known total even on failure.
                if (hasFilterInput) listener.onTabChanged(totalCount);
                rvRequirementInboxNew.setVisibility(View.VISIBLE);
                showContent();
                showError(error.message, true);
                // Status 110 logs a connectivity event named by request id: 47 is the filtered
                // list and 37 the inbox.
                if (error.status == 110) {
                    if (47 == id) {
                        AnalyticsTracker.logUserEvent("ReqFilterResult", "visited", "NoNetworkConnectivity");
                    } else if (37 == id) {
                        AnalyticsTracker.logUserEvent("ReqInbox", "visited", "NoNetworkConnectivity");
                    }
                }
            }
        }

    }

    /**
     * Deletes this requirement's cached inbox rows off the main thread, then starts loader 144 on
     * the main thread. The loader therefore first sees an empty cursor, and onLoadFinished
     * requests fresh data.
     */
    private class CacheRefreshTask extends AsyncTask<String, Long, Void> {

        @Override
        protected Void doInBackground(String... params) {
            new RequirementsDao(getActivity()).deleteInboxRequirement(requirementId, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aLong) {
            super.onPostExecute(aLong);
            initLoader(144, null, RequirementInboxNew.this);
        }
    }

}
