/*
 * Lists either saved or shared searches, chosen by the "shared_search" argument, from a local
 * cursor, and pulls pages from the server when the local store is empty or the user scrolls to the
 * bottom. Loader 133 queries the saved-searches provider by search type. onLoadFinished records
 * the cursor's row count, which becomes the offset of the next page request of 10 entries. A tap
 * opens the search results or an alert-period menu, and a long tap in saved mode offers
 * share/unshare and filter editing. Server replies go through SavedSearchServiceCallback, which
 * switches on the request id to toggle the progress bar, the empty state and errors.
 */
package com.bribetro.recruiterapp.search.view;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.adapter.SavedSearchAdapter;
import com.bribetro.recruiterapp.search.vo.SavedSearchResult;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.search.vo.SetAlert;
import com.bribetro.recruiterapp.search.vo.SharedSearchResult;
import com.bribetro.recruiterapp.util.DividerDecoration;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;
import com.bribetro.recruiterapp.search.view.search.SearchKeywordsFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SavedSearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private RecyclerView savedSearchList;
    private SavedSearchAdapter adapter;
    /**
     * Set true on each loader delivery and cleared when a scroll-triggered page request starts, so
     * scrolling sends at most one page request per delivery.
     */
    private boolean canLoadMore = false;
    /**
     * Becomes true once the server answers with the "no saved/shared search" message; from then on
     * no page request is sent, and nothing here clears it again.
     */
    private boolean reachedEnd = false;
    private EndlessScrollListener scrollListener;
    /**
     * Row count of the last cursor delivered, used as the start offset for the next server page.
     */
    private int resultCount;
    private View rootView;
    private boolean isSharedMode = false;
    private ProgressBar progressBar;
    private SearchPojo searchPojo;
    /**
     * Guards the automatic fetch on an empty cursor; it is cleared when a list fetch starts and
     * set again only when a shared-search request (20) ends or fails.
     */
    private boolean autoFetch = true;

    @Override
    protected int getLayout() {
        return R.layout.list_saved_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            isSharedMode = getArguments().getBoolean("shared_search", false);
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progress_shared_search);
        progressBar.setVisibility(View.GONE);

        savedSearchList = (RecyclerView) view.findViewById(R.id.rv_saved_search_list);
        savedSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        savedSearchList.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.line_divider));

        // Shared searches get no long-click menu, so the adapter receives null in that mode.
        SavedSearchLongClickListener longClickListener =
                isSharedMode ? null : new SavedSearchLongClickListener();

        adapter = new SavedSearchAdapter(getActivity(), new SavedSearchClickListener(), longClickListener, isSharedMode);
        savedSearchList.setAdapter(adapter);

        rootView = view;

        initScrollListener();

        // Only id 133 is handled by onCreateLoader, onLoadFinished and onLoaderReset.
        initLoader(133, null, this);
    }

    /**
     * Shows the adapter's loading row and requests again from the current resultCount offset for
     * whichever mode is active.
     */
    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        adapter.setLoading(true);
        if (isSharedMode){
            fetchSharedSearches();
        }else{
            fetchSavedSearches();
        }
    }

    private void initScrollListener() {
        scrollListener = new EndlessScrollListener(savedSearchList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!reachedEnd && canLoadMore) {
                    // Clearing the flag first keeps repeated onLoadMore calls from sending
                    // duplicate requests until the next loader delivery sets it back.
                    canLoadMore = false;
                    // Example: with 25 rows loaded, loadPage(25) asks the server for 10 entries
                    // starting at offset 25.
                    loadPage(resultCount);
                }
            }
        };

        savedSearchList.addOnScrollListener(scrollListener);
    }

    /**
     * Uses its own listener rather than SavedSearchServiceCallback, so paging leaves the progress
     * bar and empty view alone; success and failure both end by clearing the loading state.
     */
    private void loadPage(int startPos){
        adapter.setLoading(true);

        int requestType = isSharedMode ? 20 : 15;
        RequestSender requestSender = RequestFactory.createRequest(getActivity(), requestType, new ServiceListener() {
            @Override
            public void onServiceBegin(int requestType) {

            }

            @Override
            public void onServiceEnd(Object object, int requestID, Object... args) {
                resetLoading();
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestID) {
                if (!isAdded()){
                    return;
                }
                // The requestID matches the request type, so 20 picks the shared-search end
                // message and any other id picks the saved-search one; a reply equal to that text
                // marks the end of the list rather than an error.
                int strResId = requestID == 20
                        ? R.string.no_shared_search : R.string.no_saved_search;
                if (getString(strResId).equals(errorResult.message)) {
                    reachedEnd = true;
                }else{
                    showError(errorResult.message, true);
                }
                resetLoading();
            }
        });
        if (!reachedEnd){
            requestSender.send(startPos, 10);
        }
    }

    private void resetLoading(){
        adapter.setLoading(false);
        scrollListener.resetLoading();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id){
            case 133:
                return isSharedMode
                        ? new CursorLoader(getActivity(), RecruiterProviderUris.savedSearches,
                        null,
                        "search_type=?", new String[]{"2"},
                        "search_unix_time DESC")
                        : new CursorLoader(getActivity(), RecruiterProviderUris.savedSearches,
                        null,
                        "search_type=?", new String[]{"1"},
                        "search_unix_time DESC");
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()){
            case 133:
                // Nothing stored locally yet: fetch the first page from the server
                if (cursor.getCount() == 0 && autoFetch) {
                    if (isSharedMode){
                        fetchSharedSearches();
                    }else{
                        fetchSavedSearches();
                    }
                }
                // This is set after the possible fetch above, so that fetch uses the previous
                // resultCount as its offset, which is 0 on the first delivery.
                resultCount = cursor.getCount();
                // A fresh delivery re-enables scroll paging and clears the loading indicators
                // before the adapter switches to the new cursor.
                canLoadMore = true;
                resetLoading();
                adapter.setCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()){
            // 133, the loader this screen starts.
            case 133:
                // Drops the adapter's reference because the loader is about to close this cursor.
                adapter.setCursor(null);
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "SavedSearchListing";
    }

    private void fetchSavedSearches(){
        // Clearing autoFetch stops a later empty cursor from firing another automatic fetch.
        autoFetch = false;
        RequestFactory.createRequest(getActivity(), 15, new SavedSearchServiceCallback()).send(resultCount, 10);
    }

    private void fetchSharedSearches(){
        autoFetch = false;
        RequestFactory.createRequest(getActivity(), 20, new SavedSearchServiceCallback()).send(resultCount, 10);
    }

    /**
     * Reveals the empty-state layout with the given image; null or empty text hides the message
     * view and blanks it.
     */
    private void showEmptyMessage(CharSequence text, int imageResId) {
        View rootLayout = rootView.findViewById(R.id.rl_empty_root);
        rootLayout.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) rootLayout.findViewById(R.id.iv_loading_empty);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResId, null));

        TextView contentTv = (TextView) rootLayout.findViewById(R.id.loading_text);

        if (!TextUtils.isEmpty(text)) {
            contentTv.setText(text);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setText("");
            contentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the results screen for one saved search, identified by its agentId, with the
     * saved_search_srp flag set.
     */
    private void openSearchResults(String agentId){
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("agentId", agentId);
        args.putBoolean("saved_search_srp", true);
        fragment.setArguments(args);
        startFragment(fragment, "srp");
    }

    /**
     * Every clicked view must carry the search's agentId as a tag under R.id.ll_saved_search,
     * because it is read before the switch on the view id.
     */
    private class SavedSearchClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            final String agentId = view.getTag(R.id.ll_saved_search).toString();
            switch (view.getId()){
                case R.id.ll_saved_search:
                // Both row layouts open the same results screen.
                case R.id.ll_shared_search:
                    openSearchResults(agentId);
                    break;
                case R.id.rl_set_alert:
                    // Taps on the alert control are ignored while a page is loading.
                    if (!adapter.isLoading()) {
                        // Menu position of the current alert period; 3 means no alert is set
                        int instance = 3;
                        // The alert tag holds the current period code; d, w and m map to positions
                        // 0 to 2, and any other value leaves instance at 3.
                        final String period = view.getTag(R.id.rl_set_alert).toString();
                        getActivity().invalidateOptionsMenu();
                        PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.RIGHT);
                        popup.getMenuInflater().inflate(R.menu.menu_set_alert, popup.getMenu());
                        if (period.equals("d")) instance = 0;
                        else if (period.equals("w")) instance = 1;
                        else if (period.equals("m")) instance = 2;

                        // With no alert set, the disable option is removed; otherwise the item at
                        // index 0, 1 or 2 is checked, which relies on the menu listing daily,
                        // weekly and monthly first in that order.
                        if (instance == 3) {
                            popup.getMenu().removeItem(R.id.action_disable_alert);
                        } else {
                            popup.getMenu().getItem(instance).setChecked(true);
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                menuItem.setChecked(true);
                                SetAlert setAlert = new SetAlert();
                                setAlert.agentId = agentId;
                                // The chosen item becomes a period code sent with the agentId as
                                // request 22, and disabling sends n.
                                switch (menuItem.getItemId()) {
                                    case R.id.action_disable_alert:
                                        setAlert.period = "n";
                                        break;
                                    case R.id.action_daily:
                                        setAlert.period = "d";
                                        break;
                                    case R.id.action_weekly:
                                        setAlert.period = "w";
                                        break;
                                    case R.id.action_monthly:
                                        setAlert.period = "m";
                                        break;
                                }
                                RequestFactory.createRequest(getActivity(), 22, new SavedSearchServiceCallback()).send(setAlert);
                                return true;
                            }
                        });
                        popup.show();
                    }
                    break;
            }

        }
    }


    /**
     * Attached only in saved mode; the ll_shared_search tag must hold a Boolean that says whether
     * the search is already shared.
     */
    private class SavedSearchLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            if (!adapter.isLoading()) {
                final boolean isShared = (boolean) view.getTag(R.id.ll_shared_search);
                final String agentId = view.getTag(R.id.ll_saved_search).toString();

                getActivity().invalidateOptionsMenu();
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.getMenuInflater().inflate(R.menu.menu_saved_search, popup.getMenu());
                // The second menu item is retitled Unshare or Share from that flag.
                popup.getMenu().getItem(1).setTitle(getString(isShared ? R.string.unshare : R.string.share));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            // Sends 0 to unshare an already shared search and 1 to share it, as
                            // request 23.
                            case R.id.action_share:
                                // Toggles the shared state of the search
                                RequestFactory.createRequest(getActivity(), 23, new SavedSearchServiceCallback())
                                        .send(agentId, (isShared ? 0 : 1));
                                return true;
                            // Request 28 loads the search's filters; onServiceEnd in
                            // SavedSearchServiceCallback then opens the keyword editor. This case
                            // has no return and reaches return false after sending.
                            case R.id.action_edit_search_filters:
                                RequestFactory.createRequest(getActivity(), 28, new SavedSearchServiceCallback())
                                        .send(agentId);
                        }
                        return false;
                    }
                });
                popup.show();
            }
            // Always consumes the long click, even while loading, so no normal click follows it.
            return true;
        }
    }

    /**
     * One callback class serves list fetches (15 saved, 20 shared), alert changes (22), share
     * toggles (23) and filter loading (28); each method picks its behaviour by requestID.
     */
    private class SavedSearchServiceCallback implements ServiceListener {

        @Override
        public void onRequestError(ErrorResult errorResult, int requestID) {
            // Returns early when the fragment is detached, since getString and the view updates
            // need an attached fragment.
            if (!isAdded()){
                return;
            }
            switch (requestID){
                case 23:
                // Alert and share failures only show the message through the one-argument
                // showError.
                case 22:
                    showError(errorResult.message);
                    break;
                case 15:
                    progressBar.setVisibility(View.GONE);
                    // The empty-state view appears only when nothing is stored locally; the
                    // end-of-list message then sets reachedEnd instead of showing an error.
                    if (resultCount == 0) {
                        showEmptyMessage(getText(R.string.empty_saved_search), R.drawable.no_saved_searches);
                    }
                    if (getString(R.string.no_saved_search).equals(errorResult.message)) {
                        reachedEnd = true;
                    }else{
                        showError(errorResult.message, true);
                    }
                    adapter.setLoading(false);
                    break;
                case 20:
                    progressBar.setVisibility(View.GONE);
                    if (resultCount == 0) {
                        showEmptyMessage(getText(R.string.empty_shared_search), R.drawable.no_saved_searches);
                    }
                    if (getString(R.string.no_shared_search).equals(errorResult.message)) {
                        reachedEnd = true;
                    }else{
                        showError(errorResult.message, true);
                    }
                    adapter.setLoading(false);
                    // Only the shared path re-arms autoFetch; after a saved-search fetch it stays
                    // false unless a shared request later completes.
                    autoFetch = true;
                    break;
                case 28:
                    progressBar.setVisibility(View.GONE);
                    showError(errorResult.message);
            }
        }

        @Override
        public void onServiceBegin(int requestID) {
            // The progress bar is shown only for list fetches and filter loading; alert and share
            // changes run without it.
            switch (requestID){
                case 28:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onServiceEnd(Object result, int requestID, Object... args) {

            switch (requestID) {
                case 28:
                    progressBar.setVisibility(View.GONE);
                    // A null result only hides the progress bar and leaves the screen as it is.
                    if (result!=null){
                        searchPojo = (SearchPojo) result;
                        SearchKeywordsFragment searchKeywordsFragment = new SearchKeywordsFragment();
                        Bundle bundle = new Bundle();
                        ArrayList<String> anyKeywords = new ArrayList<>();
                        // Each keyword field is lowercased and split on commas with any
                        // surrounding whitespace, so "Java , Android" gives java and android; null
                        // or empty fields give empty lists.
                        if (!TextUtils.isEmpty(searchPojo.keywordsAny)) {
                            anyKeywords.addAll(Arrays.asList(searchPojo.keywordsAny.toLowerCase().split("\\s*,\\s*")));
                        }
                        ArrayList<String> allKeywords = new ArrayList<>();
                        if (!TextUtils.isEmpty(searchPojo.keywordsAll)){
                            allKeywords.addAll(Arrays.asList(searchPojo.keywordsAll.toLowerCase().split("\\s*,\\s*")));
                        }
                        ArrayList<String> excludeKeywords = new ArrayList<>();
                        if (!TextUtils.isEmpty(searchPojo.keywordsExclude)){
                            excludeKeywords.addAll(Arrays.asList(searchPojo.keywordsExclude.toLowerCase().split("\\s*,\\s*")));
                        }
                        // search_keywords joins the any, all and exclude lists in that order and
                        // keeps duplicates; each group and the SearchPojo itself are also passed
                        // separately.
                        ArrayList<String> arrayList = new ArrayList<>(anyKeywords);
                        arrayList.addAll(allKeywords);
                        arrayList.addAll(excludeKeywords);
                        bundle.putStringArrayList("search_keywords", arrayList);
                        bundle.putStringArrayList("any_keywords", anyKeywords);
                        bundle.putStringArrayList("all_keywords", allKeywords);
                        bundle.putStringArrayList("exclude_keywords", excludeKeywords);
                        bundle.putSerializable("SEARCH POJO", searchPojo);
                        searchKeywordsFragment.setArguments(bundle);
                        startFragment(searchKeywordsFragment, getString(R.string.advance_search));
                    }
                    break;
                case 15:
                    SavedSearchResult searchResult = (SavedSearchResult) result;
                    // When nothing is held locally, a null result, a null list or an empty list
                    // shows the empty-state view.
                    if (resultCount == 0 && (searchResult == null || searchResult.savedSearches == null || searchResult.savedSearches.size() == 0)) {
                        showEmptyMessage(getText(R.string.empty_saved_search), R.drawable.no_saved_searches);
                    }
                    // Unlike the error path, success does not check for the end-of-list message,
                    // so reachedEnd is left unchanged.
                    progressBar.setVisibility(View.GONE);
                    adapter.setLoading(false);
                    break;
                case 20:
                    SharedSearchResult sharedSearchResult = (SharedSearchResult) result;
                    // Same empty-state rule as the saved case, applied to the shared-search list.
                    if (resultCount == 0 && (sharedSearchResult == null || sharedSearchResult.sharedSearches == null || sharedSearchResult.sharedSearches.size() == 0)) {
                        showEmptyMessage(getText(R.string.empty_shared_search), R.drawable.no_saved_searches);
                    }
                    progressBar.setVisibility(View.GONE);
                    adapter.setLoading(false);
                    // Re-arming autoFetch here lets a later empty cursor in shared mode fetch
                    // again.
                    autoFetch = true;
                    break;
            }
        }
    }
}
