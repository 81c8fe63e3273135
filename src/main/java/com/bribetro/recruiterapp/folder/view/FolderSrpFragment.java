/*
 * Shows the profiles saved in one folder, given by "folderId", with a header of folder details,
 * multi-select deletion and a floating action menu. onViewCreated sets up the list, endless-scroll
 * paging and loaders 132 and 131, then sends request 12 for the first page; later pages go through
 * loadPage. The select menu item starts an action mode in which the adapter handles selection.
 * Committed selections are sent as request 25, whose completion sets refreshRequired and ends the
 * action mode. refreshRequired lets the next profile load show the empty-folder message once a
 * delete has emptied the folder.
 */
package com.bribetro.recruiterapp.folder.view;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.FabUtil;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.adapter.DrawerAdapter;
import com.bribetro.recruiterapp.search.adapter.SRPAdapter;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

import java.util.ArrayList;

public class FolderSrpFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> , ActionMode.Callback, DrawerAdapter.DrawerCallbacks {

    private FloatingActionButton actionFab;
    private FabUtil fabUtil;
    private SRPAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set when a delete (request 25) ends and cleared after the next profile load, so the loader
     * shows the empty-folder message only after a delete.
     */
    public boolean refreshRequired = false;
    private String folderId;
    private ActionMode actionMode;
    private MenuItem deleteItem;
    private EndlessScrollListener scrollListener;
    // request 12 loads the folder's profiles, request 25 deletes the selected ones
    private ServiceListener requestListener = new ServiceListener() {
        @Override
        public void onRequestError(ErrorResult error, int requestCode) {
            hideLoadingIndicator();
            switch (requestCode) {
                case 12:
                    // A request 12 error always puts its message in the page body; a 404 stops
                    // there, and any other status also raises an error.
                    showMessage(error.message);
                    if(error.status != 404) {
                        showError(error.message,error.hasErrors);
                    }
                    break;
                case 25:
                    showError(error.message);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServiceBegin(int requestCode) {
            showLoadingIndicator(null);
        }

        @Override
        public void onServiceEnd(Object data, int requestCode, Object... extraInfo) {
            hideLoadingIndicator();
            if (requestCode == 25) {
                // Marks the next profile load as following a delete; if the action mode is still
                // open, onDeleteCompleted then closes it.
                refreshRequired = true;
                if (actionMode != null) {
                    onDeleteCompleted();
                }
            }
        }
    };

    private void loadFolderDetails() {
        // The "1" is the page number, sent as a string like the page numbers in loadPage.
        RequestFactory.createRequest(getActivity(), 12, requestListener).send(folderId, "1");
    }

    private void setupPagination() {
        // EndlessScrollListener passes a page index: page 0 only turns on the adapter's loading
        // state, and higher pages call loadPage, which takes the page it requests from
        // adapter.getCurrentPage().
        scrollListener = new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(adapter.hasMorePages()) {
                    if(page == 0) {
                        adapter.setShowEmptyState(true);
                    } else {
                        loadPage(page + 1);
                    }
                } else {
                    // With no more pages, the loading state is turned off and nothing is
                    // requested.
                    adapter.setShowEmptyState(false);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void resetPagination() {
        // Lets the scroll listener call onLoadMore again after a page arrives or fails.
        this.scrollListener.resetLoading();
        this.adapter.setShowEmptyState(false);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.folder_srp);
    }

    @Override
    public void onDeleteCompleted() {
        this.adapter.setSelectionMode(false);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.d_m_delete:
                // The delete starts in the adapter; this fragment sends request 25 only when
                // onSelectionsCommitted is called.
                adapter.confirmDelete(false,null);
                break;
        }
        return true;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onViewCreated, where both loaders and request 12 use it.
        this.folderId = getBundle(savedInstanceState).getString("folderId");
        // The options menu stays off until loader 131 returns at least one profile.
        setHasOptionsMenu(false);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.drawer_action_mode, menu);
        deleteItem = menu.findItem(R.id.d_m_delete);
        Drawable drawable =  ResourcesCompat.getDrawable(getResources(), R.drawable.delete, null);
        // DST_IN with a transparent colour hides the icon until onSelectionModeChanged(true) sets
        // a fresh copy; mutate keeps the change off other users of the same drawable.
        drawable.mutate().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.DST_IN);
        deleteItem.setIcon(drawable);
        return true;
    }


    // loader 131 reads the folder's profiles, loader 132 the folder's header data
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        if (id == 131) {
            // Profiles are matched on srp_key_hash equal to the folder id.
            return new CursorLoader(getContext(),
                    RecruiterProviderUris.srpTable, null,
                    "srp_key_hash = ? ",
                    new String[] { this.folderId }, null);
        } else if (id == 132) {
            // The header row is found by a MATCH on folder_id.
            return new CursorLoader(getActivity(),
                    RecruiterProviderUris.folderList, null,
                    "folder_id MATCH  ?",
                    new String[] { folderId + "" },
                    null);
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.drawer_menu, menu);

        MenuItem selectItem = menu.findItem(R.id.d_m_select);

        // Sends a click on the select item to onOptionsItemSelected.
        selectItem.setOnMenuItemClickListener (this::onOptionsItemSelected);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // However the action mode ends, for example by the back button, the adapter leaves
        // selection mode.
        adapter.setSelectionMode(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only loader 131 is destroyed here, because loader 132 destroys itself after its first
        // result.
        destroyLoader(131);
        if(this.actionMode != null) {
            actionMode.finish();
        }
        hideMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.d_m_select) {
            AnalyticsTracker.logClickCount("DrawerSelectModeScreen");
            // Action mode starts only when the list has at least one item.
            if(adapter.getItemCount() > 0) {
                actionMode = getActivity().startActionMode(this);
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
            }
            actionMode.setTitle(R.string.select_profiles);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.folder_srp;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.profiles));

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_folder_srp);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new SRPAdapter(getActivity(), this, this);
        adapter.setCartMode(true);
        recyclerView.setAdapter(adapter);

        actionFab = (FloatingActionButton) view.findViewById(R.id.fab_folder_srp_actions);
        actionFab.setOnClickListener(new FabOpenClickListener());

        setupPagination();

        initLoader(132, null, this);
        initLoader(131, null, this);

        loadFolderDetails();


        actionFab.setVisibility(View.GONE);
    }

    private void loadPage(final int page) {
        // The loading state is shown first; a current page of -1 means there is nothing to
        // request, so it is hidden again.
        adapter.setShowEmptyState(true);
        adapter.getSearchId();
        int pageNo = adapter.getCurrentPage();
        if (pageNo == -1) {
            adapter.setShowEmptyState(false);
            return;
        }
        String pageNoStr = pageNo + "";
        RequestFactory.createRequest(getActivity(), 12 , new ServiceListener() {
            @Override
            public void onServiceBegin(int requestCode) {

            }

            @Override
            public void onServiceEnd(Object data, int requestCode, Object... extraInfo) {

                // A page result or a failure re-enables paging; the rows themselves are read
                // through loader 131.
                resetPagination();
            }

            @Override
            public void onRequestError(ErrorResult error, int requestCode) {

                showError(error.message, false);
                resetPagination();

            }
        }).send(folderId,pageNoStr);
    }



    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    private void bindTotalCount(Cursor mDetailCursor) {

        View fView = getView();
        // The cursor must already be on its first row, and onLoadFinished moves it there before
        // calling.
        TextView countTV = (TextView) fView.findViewById(R.id.tv_total_cv_count);
        if (mDetailCursor != null && mDetailCursor.getCount() > 0) {
            // The total_entry value of the first profile row is shown as the count text.
            countTV.setText(mDetailCursor.getString(mDetailCursor.getColumnIndex("total_entry")));
            countTV.setVisibility(View.VISIBLE);
        }else{
            countTV.setVisibility(View.GONE);
        }
    }

    private void bindFolderHeader(Cursor mDetailCursor) {

        View view = getView();
        if (mDetailCursor != null && mDetailCursor.getCount() > 0) {
            // Visibility here applies to the fragment's root view.
            view.setVisibility(View.VISIBLE);

            TextView folderName = (TextView) view.findViewById(R.id.tv_folder_title);
            folderName.setText(mDetailCursor.getString(mDetailCursor.getColumnIndex("folder_name")));

            // sets folder details
            if (TextUtils.isEmpty(mDetailCursor.getString(mDetailCursor.getColumnIndex("creator_name")))) {
                ((TextView) view.findViewById(R.id.tv_folder_details)).setText(mDetailCursor.getString(mDetailCursor.getColumnIndex("creation_date")));
            }
            else {
                ((TextView) view.findViewById(R.id.tv_folder_details)).setText(getString(R.string.folder_details,
                        mDetailCursor.getString(mDetailCursor.getColumnIndex("creator_name")),
                        mDetailCursor.getString(mDetailCursor.getColumnIndex("creation_date"))));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
        if (arg0.getId() == 131) {
            // Binding happens only for a non-empty cursor on its first row, and the options menu
            // is enabled then so the select item appears.
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                cursor.moveToFirst();
                bindTotalCount(cursor);
                setHasOptionsMenu(true);
                setHasOptionsMenu(true);
            }
            // After a delete empties the folder, the menu and the action button are hidden and the
            // empty-folder message is shown.
            if(refreshRequired && cursor.getCount() == 0) {
                setHasOptionsMenu(false);
                showMessage(getString(R.string.empty_folder), R.drawable.empty_folder);
                actionFab.setVisibility(View.GONE);
                setHasOptionsMenu(false);
            }

            // The adapter gets the cursor whether it is empty or not, and paging is reset for the
            // new data.
            adapter.setCursor(cursor);
            resetPagination();
            refreshRequired = false;
        } else if(arg0.getId() == 132) {
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                cursor.moveToFirst();
                bindFolderHeader(cursor);
            }
            // The header loads once per view; destroying loader 132 keeps later provider changes
            // from binding it again.
            getLoaderManager().destroyLoader(132);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (actionMode != null) {
            AnalyticsTracker.logClickCount("DrawerSelectAction");
            // The title shows the selected count, so 3 gives "3" and 0 gives an empty title.
            String selectedTxt = "";
            if(count > 0) {
                selectedTxt += count;
            }
            actionMode.setTitle(selectedTxt);
        }
    }

    @Override
    public void onSelectionsCommitted(ArrayList<String> selectedIds) {
        // Deletes the selected profile ids from this folder; requestListener handles completion as
        // request 25.
        RequestFactory.createRequest(getActivity(), 25, requestListener)
                .send(selectedIds,folderId);
    }

    @Override
    public void onSelectionModeChanged(boolean enabled) {
        // deleteItem is set only in onCreateActionMode; before that, this call changes nothing.
        if (deleteItem != null) {
            deleteItem.setEnabled(enabled);
            if(enabled) {
                // A fresh drawable is loaded because the one from onCreateActionMode was made
                // transparent.
                Drawable  drawable =  ResourcesCompat.getDrawable(getResources(), R.drawable.delete, null);
                deleteItem.setIcon(drawable);
                actionFab.setVisibility(View.VISIBLE);
            } else {
                // The action button follows selection mode: visible while selecting and hidden
                // otherwise.
                deleteItem.setIcon(new ColorDrawable(Color.TRANSPARENT));
                actionFab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    private class FabOpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fab_folder_srp_actions) {
                // The button hides itself and drops its listener while FabUtil shows the actions
                // layout in the container.
                actionFab.setVisibility(View.GONE);
                actionFab.setOnClickListener(null);
                RelativeLayout container = (RelativeLayout) getView().findViewById(R.id.rl_folder_srp);
                fabUtil = new FabUtil(container, R.layout.fab_folder_actions, new FabClickListener(), R.id.ll_cv_actions,
                        R.id.fab_cv_actions_close);
            }
        }
    }

    private class FabClickListener implements FabUtil.OnFabClickListener {
        @Override
        public void onFabClick(View view) {
            if (view.getId() == R.id.tv_send_rmj) {
                // Only tv_send_rmj triggers an action, but any click on the expanded menu restores
                // the button and its listener.
                adapter.sendSelectedTemplates();
            }
            actionFab.setOnClickListener(new FabOpenClickListener());
            actionFab.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFabClosed() {
        }
    }
}
