/*
 * Lists the user's folders from the local content provider through a CursorLoader and lets the
 * user file the CVs passed in "cvIds" into one of them or into a new folder. On first view
 * creation it sends request 10. The loader shows rows whose folder_type matches 0, narrowed by the
 * search text held in selectedFolderName, and each text change restarts the loader. Clicking a
 * folder sends request 14 with the folder id and CV ids, while the create button opens
 * CreateFolderDialog. Both paths end in finishWithNewFolder, which returns RESULT_OK with a
 * message and finishes the activity.
 */
package com.bribetro.recruiterapp.folder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.folder.adapter.FolderListAdapter;
import com.bribetro.recruiterapp.folder.vo.AddCVToFolder;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;

public class FolderListingFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id shared by initLoader, restartLoader and the id checks in the loader callbacks.
     */
    private static final int FOLDER_LOADER = 129;
    private FloatingActionButton createFolderButton;
    private FolderListAdapter folderAdapter;
    /**
     * Set in onServiceBegin of request 10, so a later onViewCreated on the same fragment instance
     * does not send it again.
     */
    private boolean folderListLoaded;
    private String[] cvIds;
    private EditText searchEditText;
    /**
     * Current search filter read by onCreateLoader; null or empty means no name filter. It is
     * written by the search watcher, the collapse listener and a folder click.
     */
    private String selectedFolderName;
    private String clickedFolderName;

    /**
     * Passes null args because onCreateLoader takes its filter from selectedFolderName rather than
     * from a bundle, so that field must be set before this is called.
     */
    private void restartFolderLoader() {
        restartLoader(FOLDER_LOADER, null, this);
    }

    /**
     * The message is stored under the extra key "Add folder success".
     */
    private void finishWithNewFolder(String createdFolderName) {
        // For a folder named Design the extra reads "CV added to Folder Design", and the calling
        // activity receives it as the RESULT_OK data.
        Intent intent = new Intent();
        intent.putExtra("Add folder success", "CV added to Folder " + createdFolderName);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
        // A null array is allowed; a folder click then sends no uniqueIds.
        cvIds = getBundle(savedInstance).getStringArray("cvIds");
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Any other id gets null, so this method serves only FOLDER_LOADER.
        if (id != FOLDER_LOADER) {
            return null;
        }
        if (TextUtils.isEmpty(selectedFolderName)) {
            // Without a filter, only folder_type is matched, against the literal 0.
            return new CursorLoader(getActivity(), RecruiterProviderUris.folderList, null, "folder_type MATCH  ?", new String[]{"0"}, null);
        }
        // Double quotes are stripped because they would open a quoted phrase inside the MATCH
        // expression. The trailing * makes it a prefix query, so typing Jav gives the argument
        // Jav*.
        selectedFolderName = selectedFolderName.replace("\"", "");
        return new CursorLoader(getActivity(), RecruiterProviderUris.folderList, null, "folder_type = 0 and folder_name MATCH  ? ", new String[]{selectedFolderName + "*"}, null);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_folder, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanding and collapsing the search action restyles the list and toolbar and resets the
        // filter; see SearchExpandCollapseListener.
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandCollapseListener());
        // searchEditText is assigned only here, so any code that uses it depends on the options
        // menu having been created.
        searchEditText = (EditText) searchItem.getActionView().findViewById(R.id.et_search_action);
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        ((ImageButton) searchItem.getActionView().findViewById(R.id.ib_clear_search)).setOnClickListener(new FolderListingClickListener());
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == FOLDER_LOADER) {
            // Clearing the cursor stops the adapter from reading one that the loader is about to
            // close.
            folderAdapter.setCursor(null);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.folders));
        createFolderButton = (FloatingActionButton) view.findViewById(R.id.fab_folder_listing);
        RecyclerView folderListView = (RecyclerView) view.findViewById(R.id.rv_folder_listing);
        folderListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderListView.addItemDecoration(new DividerDecoration(getActivity()));
        folderAdapter = new FolderListAdapter(new FolderClickHandler(), getActivity());
        folderListView.setAdapter(folderAdapter);
        createFolderButton.setOnClickListener(new FolderListingClickListener());
        // The request sends 0 as its payload; the loader below starts whether or not the request
        // is sent.
        if (!folderListLoaded) {
            RequestFactory.createRequest(getActivity(), 10, new FolderServiceCallback()).send(Integer.valueOf(0));
        }
        initLoader(FOLDER_LOADER, null, this);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == FOLDER_LOADER) {
            folderAdapter.setCursor(cursor);
        }
    }

    protected int getLayout() {
        return R.layout.folder_listing;
    }

    public String getScreenName() {
        return "FolderListingScreen";
    }

    private class SearchExpandCollapseListener implements MenuItemCompat.OnActionExpandListener {
        private SearchExpandCollapseListener() {
        }

        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            FolderListingFragment.this.folderAdapter.setDefaultBackgroundColor(FolderListingFragment.this.getResources().getColor(R.color.text_light_grey));
            FolderListingFragment.this.setToolbarColor(FolderListingFragment.this.getResources().getColor(R.color.color_white));
            FolderListingFragment.this.searchEditText.requestFocus();
            ((InputMethodManager) FolderListingFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            return true;
        }

        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // The filter is cleared before the restart so that the reloaded list is unfiltered.
            // Clearing the text afterwards also fires the search watcher, which restarts the
            // loader once more with an empty filter.
            FolderListingFragment.this.selectedFolderName = null;
            FolderListingFragment.this.restartFolderLoader();
            FolderListingFragment.this.searchEditText.setText("");
            FolderListingFragment.this.folderAdapter.setDefaultBackgroundColor(FolderListingFragment.this.getResources().getColor(R.color.color_white));
            FolderListingFragment.this.setToolbarColor(FolderListingFragment.this.getResources().getColor(R.color.blue_background_color));
            FolderListingFragment.this.hideKeyboard();
            return true;
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        private SearchTextWatcher() {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke restarts the loader; quotes are stripped here and again in
            // onCreateLoader.
            FolderListingFragment.this.selectedFolderName = s.toString().replace("\"", "");
            FolderListingFragment.this.restartFolderLoader();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

    private class FolderClickHandler implements OnFolderClickListener {
        private FolderClickHandler() {
        }

        public void onFolderClick(View view) {
            FolderListingFragment.this.hideKeyboard();
            // The folder id and name are read from tags stored on the clicked view under the ids
            // tv_folder_title and tv_folder_name.
            String folderId = view.getTag(R.id.tv_folder_title).toString();
            // Setting selectedFolderName also makes the clicked name the filter for the next
            // loader restart.
            FolderListingFragment.this.selectedFolderName = view.getTag(R.id.tv_folder_name).toString();
            FolderListingFragment.this.clickedFolderName = FolderListingFragment.this.selectedFolderName;
            AddCVToFolder addCVToFolder = new AddCVToFolder();
            addCVToFolder.folderId = folderId;
            // A null or empty array leaves uniqueIds unset rather than sending an empty list.
            if (FolderListingFragment.this.cvIds != null && FolderListingFragment.this.cvIds.length > 0) {
                addCVToFolder.uniqueIds = new ArrayList<>(Arrays.asList(FolderListingFragment.this.cvIds));
            }
            RequestFactory.createRequest(FolderListingFragment.this.getActivity(), 14, new FolderServiceCallback()).send(addCVToFolder);
        }
    }

    private class FolderCreatedHandler implements CreateFolderDialog.FolderCreatedListener {
        private FolderCreatedHandler() {
        }

        public void onFolderCreated(String folderCreated) {
            // The dialog passes the trimmed new name, which becomes part of the result message.
            FolderListingFragment.this.finishWithNewFolder(folderCreated);
        }
    }

    private class FolderServiceCallback implements ServiceListener {
        private FolderServiceCallback() {
        }

        /**
         * A failure of request 10 only clears the indicator, while request 14 also shows the
         * server message. All three callbacks ignore other request ids.
         */
        public void onRequestError(ErrorResult errorResult, int requestId) {
            if (requestId == 10) {
                FolderListingFragment.this.hideLoadingIndicator();
            } else if (requestId == 14) {
                FolderListingFragment.this.hideLoadingIndicator();
                FolderListingFragment.this.showError(errorResult.message);
            }
        }

        public void onServiceBegin(int requestId) {
            if (requestId == 10) {
                // Marked as loaded when the request begins rather than when it succeeds, so a
                // failed load is not retried when the view is recreated.
                FolderListingFragment.this.folderListLoaded = true;
                FolderListingFragment.this.showLoadingIndicator(null);
            } else if (requestId == 14) {
                FolderListingFragment.this.showLoadingIndicator(null);
            }
        }

        public void onServiceEnd(Object response, int requestId, Object... metaInfo) {
            if (requestId == 10) {
                FolderListingFragment.this.hideLoadingIndicator();
            } else if (requestId == 14) {
                FolderListingFragment.this.hideLoadingIndicator();
                // Uses the name stored in onFolderClick, which typing in the search box does not
                // replace.
                FolderListingFragment.this.finishWithNewFolder(FolderListingFragment.this.clickedFolderName);
            }
        }
    }

    private class FolderListingClickListener implements View.OnClickListener {
        private FolderListingClickListener() {
        }

        public void onClick(View clickedView) {
            switch (clickedView.getId()) {
                case R.id.fab_folder_listing:
                    // Reads the arguments again instead of the cvIds field and converts them to an
                    // ArrayList, because the dialog reads them with getStringArrayList. When the
                    // argument is absent an empty list is passed, and the dialog still attaches
                    // it.
                    ArrayList<String> cvIds = new ArrayList<>();
                    if (!(FolderListingFragment.this.getArguments() == null || FolderListingFragment.this.getArguments().getStringArray("cvIds") == null)) {
                        cvIds = new ArrayList<>(Arrays.asList(FolderListingFragment.this.getArguments().getStringArray("cvIds")));
                    }
                    CreateFolderDialog createFolderDialog = new CreateFolderDialog();
                    createFolderDialog.setFolderCreatedListener(new FolderCreatedHandler());
                    Bundle args = new Bundle();
                    args.putStringArrayList("cvIds", cvIds);
                    createFolderDialog.setArguments(args);
                    FolderListingFragment.this.startDialogfragment(createFolderDialog);
                    return;
                case R.id.ib_clear_search:
                    // Clearing the text triggers the search watcher, which resets the filter to
                    // empty and reloads the list.
                    FolderListingFragment.this.searchEditText.setText("");
                    return;
                default:
                    return;
            }
        }
    }
}
