/*
 * Lists the inbox entries of one requirement and pages through them as the user scrolls; the
 * entries are either cached unfiltered rows or server results for the filter input. Loader 138
 * always reads the local provider by requirement_id. Network requests (33 plain, 48 filtered) go
 * through RequestFactory with RequirementInboxCallback, and the list is redrawn only when the
 * loader delivers. isFetching marks a request that is out, from onServiceBegin until its end or
 * error. hasMorePages gates the scroll listener, and pageOffset is the row count of the last
 * delivered cursor, used as the next start index.
 */
package com.bribetro.csm.requirements.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.requirements.RequirementsDao;
import com.bribetro.csm.requirements.adapter.RequirementInboxAdapter;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementInboxList;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;
import com.bribetro.volley.ResponseWithHeaders;

import java.util.List;
import java.util.Map;

public class RequirementInboxFragment extends BaseRequirementFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Parsed from the Content-Range header of filtered responses and passed to
     * listener.onSortChanged; it stays 0 for the plain inbox.
     */
    private int totalCount;
    private RequirementInboxAdapter inboxAdapter;
    private EndlessScrollListener scrollListener;
    private RecyclerView inboxRecycler;
    private boolean isFetching = false;
    private boolean hasMorePages = false;
    /**
     * Example: with 20 cached rows delivered, the next request asks for rows 20 to 29.
     */
    private int pageOffset = 0;
    private String requirementKey;
    private ProgressBar progressBar;
    private boolean noResultsShown = false;

    @Override
    public SearchDrawerManager.DrawerSource getSearchMode() {
        return SearchDrawerManager.DrawerSource.REQUIREMENT_INBOX;
    }

    @Override
    public Uri getUri() {
        return RecruiterProviderUris.requirementInbox;
    }

    /**
     * Binds the views, reads requirement_id from the arguments and picks how to start. Unfiltered
     * mode goes through the cache check. Filtered mode before a reset first deletes the local
     * inbox rows in the background. Filtered mode after a reset just starts the loader.
     */
    private void showInterviewStatusDialog(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_requirement_inbox);
        progressBar.setVisibility(View.GONE);
        Bundle data = getArguments();
        if (data != null){
            requirementId = data.getString("requirement_id");
        }
        inboxRecycler = (RecyclerView) view.findViewById(R.id.rv_requirement_inbox);
        inboxAdapter = new RequirementInboxAdapter(getActivity(), this,true);
        inboxRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        inboxRecycler.setAdapter(inboxAdapter);
        addScrollListener();
        if (!hasFilterInput) {
            loadLocalData();
        }else if(!filterReset){
            // The old rows are removed before loader 138 starts, so the empty cursor it then
            // delivers triggers the filtered request.
            new SyncInboxTask().execute();
        }else {
            initLoader(138, null, this);
        }
    }

    /**
     * A page is requested only when no request is out and the last delivery allowed more.
     * hasMorePages is cleared first and set again by the next onLoadFinished.
     */
    private void addScrollListener(){
        scrollListener = new EndlessScrollListener(inboxRecycler.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isFetching && hasMorePages) {
                    hasMorePages = false;
                    loadPage(pageOffset);
                }
            }
        };
        inboxRecycler.addOnScrollListener(scrollListener);
    }
    
    /**
     * With a known requirementKey the loader starts at once. Otherwise the cache check runs first,
     * and its callback stores the key and starts the loader in both outcomes.
     */
    private void loadLocalData(){
        if(!TextUtils.isEmpty(requirementKey)){
            initLoader(138, null, this);
        }else {
            CacheExpiryManager cacheManager = new CacheExpiryManager(getContext());
            cacheManager.checkCacheWithResult(requirementId, new CacheExpiryManager.CacheResultListener() {
                @Override
                public void onResult(boolean success, String reqKey) {
                    requirementKey = reqKey;
                    initLoader(138, null, RequirementInboxFragment.this);
                }
            }, CacheExpiryManager.CacheType.REQUIREMENT_INBOX);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.requirement_inbox_all;
    }

    @Override
    public String getScreenName() {
        return "RequirementInbox Listing";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showInterviewStatusDialog(view);
    }

    /**
     * No sort order is passed, so rows come in the provider's default order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 138) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.requirementInbox, null, "requirement_id=?", new String[] {requirementId}, null);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(138);
    }

    /**
     * pageOffset takes the delivered row count first, so any request sent from here starts after
     * the cached rows. In filtered mode, an empty cursor before a reset hides the list and
     * requests the filtered page from 0 to 9. Every other case shows the list, clears the loading
     * state and swaps in the cursor. hasMorePages is set true on every delivery.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == 138) {
            int count  = data.getCount();
            pageOffset = count;
            if (!hasFilterInput) {
                // An empty cache in unfiltered mode fetches from the server, and the list stays
                // hidden until rows arrive. An empty cursor delivered while that fetch is out
                // (isFetching is set at send) asks for nothing more.
                if (count == 0) {
                    inboxRecycler.setVisibility(View.GONE);
                    if (!isFetching)
                        requestInboxPage();
                }

                if (count > 0) {
                    inboxRecycler.setVisibility(View.VISIBLE);
                    hideLoadingState();
                    if (pageOffset > 0)
                        noResultsShown = true;
                }
                inboxAdapter.swapCursor(data);
            } else {
                if (count == 0 && !filterReset) {
                    inboxRecycler.setVisibility(View.GONE);
                    requestFilteredPage();
                } else {
                    inboxRecycler.setVisibility(View.VISIBLE);
                    hideLoadingState();
                    // The total from the last Content-Range is reported again each time filtered
                    // rows are shown.
                    listener.onSortChanged(totalCount);
                    inboxAdapter.swapCursor(data);
                }
            }
            hasMorePages = true;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 138) {
            inboxAdapter.swapCursor(null);
        }
    }

    /**
     * Sends the request for the current mode again, starting at pageOffset.
     */
    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        if(!hasFilterInput) {
            inboxAdapter.setHintVisible(true);
            requestInboxPage();
        }else {
            requestFilteredPage();
        }
    }

    /**
     * Uses page as the start index and asks for ten rows, page to page+9. The unfiltered request
     * is skipped while one is out; the filtered one is sent without that check.
     */
    private void loadPage(int page){
        inboxAdapter.setHintVisible(true);
        if(!hasFilterInput) {
            // inbox page request
            RequestSender sender = RequestFactory.createRequest(getActivity(), 33, new RequirementInboxCallback());
            if (!isFetching) {
                int startPosition = page;
                int endPosition = page + 9;
                sender.send(startPosition, endPosition, requirementId);
            }
        }else {
            // filtered inbox page request
            RequestSender sender = RequestFactory.createRequest(getActivity(), 48, new RequirementInboxCallback());
            sender.send(requirementId, filterInput, page, page + 9);
        }
    }

    private void requestInboxPage() {
        RequestSender sender = RequestFactory.createRequest(getActivity(), 33, new RequirementInboxCallback());
        sender.send(pageOffset, pageOffset + 9, requirementId);
    }

    private void requestFilteredPage() {
        RequestSender sender = RequestFactory.createRequest(getActivity(), 48, new RequirementInboxCallback());
        sender.send(requirementId, filterInput, pageOffset, pageOffset + 9);
    }

    /**
     * The progress bar and hint are touched only while the view exists, but the scroll listener is
     * reset in every case so onLoadMore can fire again.
     */
    private void hideLoadingState() {
        if (getView() != null) {
            progressBar.setVisibility(View.GONE);
            inboxAdapter.setHintVisible(false);
        }
        scrollListener.resetLoading();
    }

    private class RequirementInboxCallback implements ServiceListener {


        /**
         * Clears isFetching first, so a later scroll or empty delivery can send again; view
         * changes happen only while the view exists.
         */
        @Override
        public void onRequestError(ErrorResult error, int requestId) {
            isFetching = false;
            if(getView() != null) {
                if (hasFilterInput) {
                    listener.onSortChanged(totalCount);
                }
                inboxRecycler.setVisibility(View.VISIBLE);
                hideLoadingState();
                showError(error.message, true);
                // no network connectivity
                if (error.status == 110) {
                    if (48 == requestId) {
                        AnalyticsTracker.logUserEvent("ReqFilterResult", "visited", "NoNetworkConnectivity");
                    } else if (33 == requestId) {
                        AnalyticsTracker.logUserEvent("ReqInbox", "visited", "NoNetworkConnectivity");
                    }
                }
            }
        }

        /**
         * Setting filterReset in filtered mode makes the next empty cursor show the list instead
         * of sending another filtered request. Only the first page (pageOffset 0) hides the list
         * behind the progress bar.
         */
        @Override
        public void onServiceBegin(int requestId) {
            isFetching = true;
            if (getView() != null) {
                if (hasFilterInput) {
                    filterReset = true;
                }
                if (pageOffset == 0) {
                    inboxRecycler.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                inboxAdapter.setHintVisible(true);
            }
        }

        /**
         * Plain results are RequirementInboxData, whose requirementInfo goes to the listener.
         * Filtered results arrive as ResponseWithHeaders and carry the total in Content-Range. No
         * rows are added here; the list changes when the loader delivers again.
         */
        @Override
        public void onServiceEnd(Object data, int requestId, Object... params) {
            isFetching = false;
            if (getView() != null) {

                if (!hasFilterInput) {
                    RequirementInboxData inboxResult = (RequirementInboxData) data;
                    listener.onRequirementSelected(inboxResult.requirementInfo);
                    List<RequirementInboxList> list = inboxResult.requirementInboxLists;
                    if(list == null || list.size()==0){
                        if(!noResultsShown){
                            noResultsShown = true;
                        }
                    }
                } else {
                    ResponseWithHeaders responseWithHeaders = (ResponseWithHeaders) data;
                    Map map = responseWithHeaders.responseHeadersMap;

                    if (map.containsKey("Content-Range")) {
                        String contentRange = (String) map.get("Content-Range");
                        int startIndex = contentRange.indexOf("/");
                        String rangeCount = contentRange.substring(startIndex + 1);
                        if (!TextUtils.isEmpty(rangeCount)) {
                            if (TextUtils.isDigitsOnly(rangeCount)) {
                                totalCount = Integer.parseInt(rangeCount);
                            }
                        }
                    }
                    RequirementInboxData responseData = (RequirementInboxData) responseWithHeaders.responseData;
                    if (responseData != null) {
                        List<RequirementInboxList> list = responseData.requirementInboxLists;
                        // An empty or missing list in a filtered response reports the current
                        // total to the listener.
                        if (list == null || list.size() == 0) {
                            listener.onSortChanged(totalCount);
                            if (!filterReset) {
                                AnalyticsTracker.logUserEvent("ReqFilterResult", "Displayed", "NoReqFound");
                            }
                        }
                    }
                    inboxRecycler.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                hideLoadingState();
            }
        }
    }

    /**
     * Deletes this requirement's local inbox rows on a background thread, then starts loader 138
     * on the main thread, so the empty cursor leads to a filtered request.
     */
    private class SyncInboxTask extends AsyncTask<String,Long,Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            RequirementsDao dao = new RequirementsDao(getActivity());
            dao.deleteInboxRequirement(requirementId,true);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            initLoader(138, null, RequirementInboxFragment.this);
        }
    }
}
