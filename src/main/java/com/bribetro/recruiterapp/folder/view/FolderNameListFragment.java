/*
 * Shows one tab's folders, filtered by the folder type from its arguments, by reading a content
 * provider through a CursorLoader while a network request runs alongside. onViewCreated sends
 * request 10 once per fragment instance and then starts loader 129. Every search keystroke stores
 * a query and restarts the loader, which then switches to a MATCH prefix filter on the folder
 * name. Search expand and collapse are forwarded to the parent fragment, which must implement
 * SearchExpandListener. Tapping a row opens FolderSrpFragment, and on type 0 a long press offers a
 * sharing toggle sent as request 24.
 */
package com.bribetro.recruiterapp.folder.view;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.folder.adapter.FolderListAdapter;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.DividerDecoration;

public class FolderNameListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private FolderListAdapter folderAdapter;
    /**
     * Read from the bundle in onViewCreated; the parent's tabs pass 0 or 1.
     */
    private int folderType;
    /**
     * Set when request 10 begins, so a recreated view on the same instance does not send the
     * folder request again.
     */
    private boolean requestSent;
    private SearchExpandListener searchListener;
    /**
     * Null or empty means no name filter; the value outlives a recreated view, so
     * onCreateOptionsMenu can restore the expanded search.
     */
    private String searchQuery;
    private EditText searchEditText;

    private void updateEmptyState(int count) {
        View view = getView();
        if (view != null) {
            // The placeholder shows only for an empty result: a count of 0 shows it and a count of
            // 3 hides it.
            view.findViewById(R.id.layout_add_comments).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            TextView textView = (TextView) view.findViewById(R.id.cv_no_view_text);
            textView.setText(getString(R.string.no_folders));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_background_color));
        }
    }
    private void reloadFolders() {
        // Restarting instead of reusing the loader makes it rebuild its query from the current
        // searchQuery.
        restartLoader(129, null, this);
    }

    @Override
    public void onAttachFragment(Fragment parentFragment) {
        try {
            // Called from onCreate with the parent fragment; a parent that is not a
            // SearchExpandListener fails here instead of on the first search.
            searchListener = (SearchExpandListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement OnMenuActionExpandListener");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Runs after super.onCreate, so the search listener is in place before any menu callbacks
        // arrive.
        onAttachFragment(getParentFragment());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        if (id == 129) {
            // With no query, only folder_type is matched; with a query the type is kept and names
            // starting with it match, so "dev" becomes the pattern "dev*".
            if(TextUtils.isEmpty(searchQuery)) {
                return new CursorLoader(getActivity(),
                        RecruiterProviderUris.folderList, null,
                        "folder_type MATCH  ?",
                        new String[] { folderType + "" },
                        null);
            } else {
                // The folder type is concatenated into the SQL as an int, while the user's text
                // goes in as a bound argument.
                return new CursorLoader(getActivity(),
                        RecruiterProviderUris.folderList, null,
                        "folder_type = " + folderType + " and folder_name MATCH  ? ",
                        new String[] { searchQuery + "*" },
                        null);

            }
        }
        // Any other loader id gets no loader.
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        // Wraps the parent's search item so this tab clears its own query on collapse before
        // forwarding to the parent, which restores its styling.
        MenuItemCompat.setOnActionExpandListener(item, new SearchActionListener());
        ImageButton clearButton = (ImageButton)item.getActionView().findViewById(R.id.ib_clear_search);
        clearButton.setOnClickListener(clearClickListener);
        searchEditText = ((EditText) item.getActionView().findViewById(R.id.et_search_action));

        // When a saved query exists, the text is put back with the cursor at its end and the item
        // is expanded again, which also fires the expand listener set just above.
        if(!TextUtils.isEmpty(searchQuery)) {
            searchEditText.requestFocus();
            searchEditText.setText(searchQuery);
            searchEditText.setSelection(searchQuery.length());
            item.expandActionView();
        }

        TextWatcher textWatcher = new SearchTextWatcher();
        // The watcher is added after the restore, so setting the saved text does not cause an
        // extra reload.
        searchEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        if(arg0.getId() == 129){
            // Releases the adapter's cursor before the loader closes it.
            folderAdapter.setCursor(null);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.list_folder_names;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing "folder_type" key reads as 0, the own-folders type.
        folderType = getBundle(savedInstanceState).getInt("folder_type");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_folder_listing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // only the user's own folders (type 0) offer the long-press menu
        FolderLongClickListener longClickListener = null;
        if(folderType == 0) {
            longClickListener = new FolderLongClickListener();
        }
        // With a null long-click listener, as on the shared tab, the adapter gets no long-press
        // handler.
        folderAdapter = new FolderListAdapter(new FolderClickHandler(), getActivity(), longClickListener );
        recyclerView.setAdapter(folderAdapter);


        // The list itself is drawn from loader 129; this request's onServiceEnd only hides the
        // loading indicator.
        if(!requestSent) {
            RequestFactory.createRequest(getActivity(), 10, new FolderRequestCallback())
                    .send(folderType);
        }

        initLoader(129, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 129) {
            // The empty state is updated before the adapter swaps to the new cursor.
            updateEmptyState(data.getCount());
            folderAdapter.setCursor(data);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private class SearchActionListener implements MenuItemCompat.OnActionExpandListener {

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // The query is cleared before setText, whose watcher then sets it to empty and
            // reloads; this reload also runs unfiltered.
            searchQuery = null;
            searchEditText.setText("");
            reloadFolders();
            return searchListener.onMenuItemActionCollapse(item);
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return searchListener.onMenuItemActionExpand(item);
        }

    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.ib_clear_search) {
                // Empty text goes through the watcher, which clears the query and reloads while
                // the search stays expanded.
                searchEditText.setText("");
            }
        }
    };

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Double quotes are stripped before the text goes into the MATCH pattern, so typing
            // ab"c searches for abc*.
            searchQuery = charSequence.toString().replace("\"","");
            reloadFolders();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private class FolderLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The row view must carry the folder name under tv_folder_title and an int shared
            // status under tv_shared_folder_status; a missing status tag fails the unboxing cast.
            final String folderName = view.getTag(R.id.tv_folder_title).toString();
            final int sharedStatus = (int)view.getTag(R.id.tv_shared_folder_status);
            PopupMenu menu = new PopupMenu(getActivity(), view);
            MenuInflater inflater = menu.getMenuInflater();
            inflater.inflate(R.menu.menu_folder_listing, menu.getMenu());
            // The popup menu's third item is relabelled: status 1 offers unshare, and any other
            // status offers share.
            menu.getMenu().getItem(2).setTitle(getString(sharedStatus == 1 ? R.string.unshare : R.string.share));
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.action_share) {
                        // Sends the opposite status, so a shared folder (1) is sent 0 and any
                        // other status is sent 1.
                        int newStatus = sharedStatus == 1 ? 0 : 1;
                        RequestFactory.createRequest(getActivity(), 24, new FolderRequestCallback()).send(folderName, newStatus);
                    }
                    // Returning false leaves the click unconsumed; items other than share get no
                    // handling here.
                    return false;
                }
            });
            menu.show();
            return true;
        }
    }

    // request 10 fetches the folder list, request 24 toggles a folder's sharing
    private class FolderRequestCallback implements ServiceListener {

        @Override
        public void onRequestError(ErrorResult errorResult, int requestCode) {
            // Errors from request 10 are silent; any other request, such as the share toggle,
            // shows the message.
            hideLoadingIndicator();
            switch (requestCode) {
                case 10:
                    break;
                default:
                    showError(errorResult.message);
                    break;
            }
        }

        @Override
        public void onServiceBegin(int requestCode) {
            if (requestCode == 10) {
                // Only the list request marks itself sent and shows the spinner; request 24 runs
                // without one, but its end or error still hides it.
                requestSent = true;
                showLoadingIndicator(null);
            }
        }

        @Override
        public void onServiceEnd(Object data, int requestCode, Object... extraInfo) {
            hideLoadingIndicator();
        }
    }

    private class FolderClickHandler implements OnFolderClickListener {

        @Override
        public void onFolderClick(View view) {
            // The tag under tv_folder_title is passed on as the "folderId" that FolderSrpFragment
            // uses in its queries and requests.
            String id = view.getTag(R.id.tv_folder_title).toString();
            FolderSrpFragment fragment = new FolderSrpFragment();
            Bundle arguments = new Bundle();
            arguments.putString("folderId", id);
            fragment.setArguments(arguments);
            startFragment(fragment, getString(R.string.folder_srp));
        }
    }


}
