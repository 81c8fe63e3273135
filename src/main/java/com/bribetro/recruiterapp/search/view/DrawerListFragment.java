/*
 * Shows the drawer's saved profiles as a paged list and lets the user pick several of them for
 * bulk actions. A CursorLoader with id 118 reads the drawer list URI, newest s_time first, with a
 * row limit that grows by 20 each time the EndlessScrollListener asks for more. onLoadFinished
 * updates the title, the empty view and the paging flag, keeps the cursor and swaps it into the
 * adapter. A long press or either "Select" menu entry starts an ActionMode that puts the adapter
 * into selection mode. The floating action button opens a FabUtil panel whose SMS, folder, delete
 * and mail actions the adapter runs on the selected items.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetro.csm.baseView.UpdateStatusCallBacks;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.FabUtil;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.adapter.DrawerAdapter;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DrawerListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks <Cursor>, ActionMode.Callback, DrawerAdapter.DrawerCallbacks {

  private RecyclerView recyclerView;
  private DrawerAdapter adapter;
  private ActionMode actionMode;
  private Menu optionsMenu;
  /**
   * loadLimit is the row limit appended to the loader's sort order; it starts at 20 and grows by
   * 20 per page. processedCount is the number of rows recordProcessedItems has already walked.
   */
  private int loadLimit = 20, processedCount = 0;
  /**
   * Set to false once a load returns fewer rows than loadLimit, or none at all; after that
   * onLoadMore requests nothing more.
   */
  private boolean hasMoreData = true;
  private FloatingActionButton fab;
  private EndlessScrollListener scrollListener;
  private FabUtil fabUtil;
  private MenuItem selectAllItem;
  /**
   * The latest cursor from onLoadFinished, the same one the adapter shows; selectAllItems walks
   * it.
   */
  private Cursor cursor;

  /**
   * Starts selection mode, then passes the pressed view to the adapter's click handling. Returning
   * true consumes the long press.
   */
  private View.OnLongClickListener longPressListener = new View.OnLongClickListener() {

    @Override
    public boolean onLongClick (View view) {
      AnalyticsTracker.logUserEvent("Drawer", "click", "Longpress Select");
      enterSelectMode();
      // selectAllItem is assigned in onCreateActionMode, which runs inside startActionMode, so
      // this depends on enterSelectMode having created an action mode.
      selectAllItem.setEnabled(true);
      adapter.onClick(view);
      return true;
    }
  };


  /**
   * Clears the adapter selection list and finishes the action mode.
   */
  private void clearSelection () {
    adapter.clearSelection();
    if (actionMode != null)
      actionMode.finish();
  }

  /**
   * Resets the fab actions after an action has been performed.
   */
  private void resetFabActions () {
    if (fabUtil != null)
      fabUtil.removeFabItems();
    fab.setOnClickListener(new FabToggleClickListener());
    fab.setVisibility(View.VISIBLE);
  }

  /**
   * Sets up the scroll listener to perform load of pagination items.
   */
  private void setupScrollListener () {
    scrollListener = new EndlessScrollListener(recyclerView.getLayoutManager()) {
      @Override
      public void onLoadMore (int page, int totalItemsCount) {
        if (hasMoreData) {
          // The whole list is queried again with a larger limit, not just the next page. For
          // example, 20 becomes 40 and the query sort becomes "s_time DESC Limit 40".
          loadLimit = loadLimit + 20;
          restartLoader(118, null, DrawerListFragment.this);
        }
      }
    };
    recyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * Adds all the items in the list to selected items.
   */
  private void selectAllItems () {
    // Only rows already in the cursor, at most loadLimit of them, get selected. The title then
    // shows the cursor's row count.
    if (cursor != null && cursor.moveToFirst()) {
      do {
        String unique_id = cursor.getString(cursor.getColumnIndex("_id"));
        adapter.selectItem(unique_id);
      }
      while (cursor.moveToNext());
      if (actionMode != null)
        actionMode.setTitle("" + cursor.getCount());
    }
  }

  /**
   * Initiates the action mode and changes the adapter to selection mode
   */
  private void enterSelectMode () {
    AnalyticsTracker.logClickCount("DrawerSelectModeScreen");
    // With an empty list nothing happens: no action mode starts and selection mode stays off.
    if (adapter.getItemCount() > 0) {
      actionMode = getActivity().startActionMode(this);
      if (actionMode != null)
        actionMode.setTitle(R.string.select_profiles);
      adapter.setSelectionMode(true);
    }
  }

  @Override
  public void onDeleteCompleted () {
    adapter.setSelectionMode(false);
    fab.setVisibility(View.GONE);
    // Finishing the action mode also runs onDestroyActionMode, which tears down the FAB panel.
    if (actionMode != null)
      actionMode.finish();
  }

  @Override
  public boolean onActionItemClicked (ActionMode mode, MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.d_m_select_all) {
      // The item's title is the toggle state: it is compared with the two localized labels to
      // decide between select all and deselect all.
      if (item.getTitle().equals(getString(R.string.select_all_label))) {
        AnalyticsTracker.logUserEvent("Drawer", "click", "Select All");
        selectAllItems();
        item.setTitle(R.string.deselect_all_label);
      }
      else if (item.getTitle().equals(getString(R.string.deselect_all_label))) {
        clearSelection();
        item.setTitle(getString(R.string.select_all_label));
      }
      fab.setVisibility(View.VISIBLE);
    }
    return true;
  }

  @Override
  public void onActivityResult (int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 107 with RESULT_OK and a non-null intent ends selection and shows the
    // intent's "Send RMJ success" string as a message.
    if (resultCode == Activity.RESULT_OK && requestCode == 107) {
      if (data != null) {
        onDeleteCompleted();
        showError(data.getStringExtra("Send RMJ success"));
      }
    }
  }

  @Override
  public boolean onBackPressed () {
    // The FAB is hidden while items are selected only when the FabUtil panel is open, so back
    // closes the panel. This always returns true.
    if (fab.getVisibility() == View.GONE && adapter.getSelectedIds().size() > 0)
      resetFabActions();
    return true;
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public boolean onCreateActionMode (ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.drawer_action_mode_select, menu);
    selectAllItem = menu.findItem(R.id.d_m_select_all);
    return true;
  }

  @Override
  public boolean onPrepareActionMode (ActionMode mode, Menu menu) {
    // Returning false means the menu needs no change after onCreateActionMode filled it.
    return false;
  }

  /**
   * Creates the cursor loader for the drawer list.
   */
  @Override
  public Loader <Cursor> onCreateLoader (int id, Bundle args) {
    if (id == 118) {
      // The limit is appended to the sort-order string because the loader takes no separate limit
      // argument; with loadLimit 60 the order is "s_time DESC Limit 60". Any other loader id gets
      // null.
      Loader <Cursor> cursorLoader = new CursorLoader(getActivity(), RecruiterProviderUris.drawerList, null, null, null, "s_time DESC Limit " + loadLimit);
      return cursorLoader;
    }
    return null;
  }

  @Override
  public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.drawer_menu, menu);
    optionsMenu = menu;
    // A listener that returns true consumes the click, so onOptionsItemSelected is not called for
    // the item at position 0.
    menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick (MenuItem menuItem) {
        AnalyticsTracker.logUserEvent("Drawer", "click", "Select");
        enterSelectMode();
        selectAllItem.setEnabled(true);
        return true;
      }
    });
  }

  @Override
  public void onDestroyActionMode (ActionMode mode) {
    // Runs whenever the action mode ends, whether from back, clearSelection or onDeleteCompleted.
    // It leaves selection mode and removes any open FAB panel.
    adapter.setSelectionMode(false);
    fab.setVisibility(View.GONE);
    if (fabUtil != null)
      fabUtil.removeFabItems();
  }

  @Override
  public void onDestroyView () {
    super.onDestroyView();
    destroyLoader(118);
  }

  @Override
  public void onLoaderReset (Loader <Cursor> loader) {
    if (loader.getId() == 118)
      adapter.swapCursor(null);
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    // Select Action.
    if (item.getItemId() == R.id.d_m_select) {
      AnalyticsTracker.logUserEvent("Drawer", "click", "Select");
      enterSelectMode();
      selectAllItem.setEnabled(true);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume () {
    super.onResume();
  }

  @Override
  protected int getLayout () {
    return R.layout.drawer_list;
  }

  @Override
  public String getScreenName () {
    return "DrawerListScreen";
  }

  @Override
  public void onStop () {
    super.onStop();
  }

  @Override
  public void onViewCreated (final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(getString(R.string.drawer));
    PerfLogger.log("Drawer List Form Started", true);

    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
    // This must run before setupScrollListener, which builds the EndlessScrollListener from
    // recyclerView.getLayoutManager().
    setLayoutManager(recyclerView);

    adapter = new DrawerAdapter(getActivity(), this, this, longPressListener);
    adapter.setStatusCallBacks(new StatusErrorCallback());

    recyclerView.setBackgroundColor(getResources().getColor(R.color.primary_color));

    recyclerView.setAdapter(adapter);
    fab = (FloatingActionButton) view.findViewById(R.id.fab_srp_actions);
    fab.setOnClickListener(new FabToggleClickListener());
    fab.setVisibility(View.GONE);

    // onLoadFinished calls scrollListener.resetLoading, so the listener is created right after the
    // loader starts.
    initLoader(118, null, this);
    setupScrollListener();
  }

  /**
   * Records the items that are processed after each load.
   *
   * @param data Cursor containing items added to drawer list.
   */
  private void recordProcessedItems (Cursor data) {
    // Walks only the rows added since the previous call. For example, with processedCount 20 and
    // 40 rows it visits rows 20 to 39 and then sets processedCount to 40.
    if (data != null) {
      if (data.getCount() > processedCount) {
        data.moveToPosition(processedCount);
        List <String> ids = new ArrayList <>();
        JSONArray resdexArray = new JSONArray();

        do {
          // Rows with is_resdex equal to 1 are skipped. Any other row's _id must parse as an
          // integer, or Integer.parseInt throws.
          final boolean resdexProfile = data.getInt(data.getColumnIndex("is_resdex")) == 1;
          if (!resdexProfile) {
            ids.add(data.getString(data.getColumnIndex("_id")));
            resdexArray.put(Integer.parseInt(data.getString(data.getColumnIndex("_id"))));
          }
        }
        while (data.moveToNext());

        data.moveToPosition(processedCount);
        processedCount = data.getCount();
      }
    }
  }

  /**
   * Updates the title for action bar.
   *
   * @param count number of profiles in the drawer.
   */
  private void updateTitle (int count) {
    // Hides the Select menu entry while the drawer is empty.
    if (optionsMenu != null)
      optionsMenu.findItem(R.id.d_m_select).setVisible(count > 0);
    String message = " %d %s";
    // Only a count above 1 adds "s" to the profile label. A count of 0 drops the count text,
    // leaving only the bold title.
    String plural = count > 1 ? "s" : "";
    message = String.format(Locale.ENGLISH, message, count, getString(R.string.drawer_list_profile) + plural);
    setTitle("<b>" + getText(R.string.drawer_list_title) + "</b>" + (count <= 0 ? "" : message));
  }

  /**
   * Updates the empty view.
   *
   * @param count number of profiles in drawer.
   */
  private void updateEmptyView (int count) {
    View view = getView();
    if (view != null) {
      // This is reached only with a count above 0, so the layout_add_comments view is hidden here.
      view.findViewById(R.id.layout_add_comments).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
      TextView emptyMessage = (TextView) view.findViewById(R.id.cv_no_view_text);
      emptyMessage.setText(getText(R.string.drawer_no_profile));
      emptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drawer, 0);
      emptyMessage.setTextColor(getResources().getColor(R.color.blue_background_color));
    }
  }

  @Override
  public void onLoadFinished (Loader <Cursor> loader, Cursor data) {
    if (loader.getId() == 118) {
      int count = data.getCount();
      updateTitle(count);
      if (count > 0) {
        updateEmptyView(count);
        // Records new rows and lets the scroll listener load again only when the new cursor has at
        // least as many rows as the adapter currently shows.
        if (adapter.getItemCount() <= data.getCount()) {
          PerfLogger.log("Drawer List Form Visible", true);
          recordProcessedItems(data);
          scrollListener.resetLoading();
        }
        // For example, a limit of 40 that returns 33 rows means the end of the data was reached,
        // so paging stops.
        if (data.getCount() < loadLimit)
          hasMoreData = false;
      }
      else {
        // An empty drawer hides the options menu, stops paging and shows the empty-drawer message.
        setHasOptionsMenu(false);
        scrollListener.resetLoading();
        hasMoreData = false; // no need to request more data
        AnalyticsTracker.logUserEvent("Drawer", "Set", "No CVs");
        showMessage(getText(R.string.drawer_no_profile), R.drawable.empty_drawer);
      }
      // The cursor is stored alongside the swap, so selectAllItems walks the same rows the adapter
      // displays.
      this.cursor = data;
      adapter.swapCursor(data);
    }
  }

  @Override
  public void onSelectedCountChanged (int count) {
    if (actionMode != null) {
      AnalyticsTracker.logClickCount("DrawerSelectAction");
      // The title shows the number of selected items, or the "select profiles" prompt when none
      // are selected.
      String title = count > 0 ? "" + count : getString(R.string.select_profiles);
      actionMode.setTitle(title);
    }
  }

  @Override
  public void onSelectionModeChanged (boolean selectionEnabled) {
    if (selectionEnabled)
      fab.setVisibility(View.VISIBLE);
    else
      fab.setVisibility(View.GONE);
  }

  @Override
  public void onSelectionsCommitted (ArrayList <String> ids) {
    // Not Applicable
  }

  private class StatusErrorCallback implements UpdateStatusCallBacks {

    @Override
    public void onError (String error) {
      showError(error);
    }
  }

  private class FabToggleClickListener implements View.OnClickListener {

    @Override
    public void onClick (View view) {
      switch (view.getId()) {
        case R.id.fab_srp_actions:
          AnalyticsTracker.logUserEvent("Drawer", "click", "Plus");
          // The FAB hides and loses its listener while the action panel is open; FabActionListener
          // or resetFabActions attaches a fresh toggle listener.
          fab.setVisibility(View.GONE);
          fab.setOnClickListener(null);
          RelativeLayout rl = getView().findViewById(R.id.layout_srp_list);
          fabUtil = new FabUtil(rl, R.layout.fab_drawer_actions, new FabActionListener(), R.id.ll_cv_actions, R.id.fab_cv_actions_close);
          break;
        default:
          break;
      }
    }
  }

  private class FabActionListener implements FabUtil.OnFabClickListener {

    @Override
    public void onFabClick (View view) {
      switch (view.getId()) {
        case R.id.tv_send_sms:
          AnalyticsTracker.logUserEvent("Drawer", "click", "Plus Sms");
          adapter.sendSmsToSelected();
          break;
        case R.id.tv_add_folder:
          AnalyticsTracker.logUserEvent("Drawer", "click", "Plus Add To  Folder");
          adapter.addSelectedToFolder();
          break;
        case R.id.tv_delete:
          AnalyticsTracker.logUserEvent("Drawer", "click", "Plus Delete");
          adapter.confirmDelete(false, null);
          break;
        case R.id.tv_send_rmj:
          AnalyticsTracker.logUserEvent("Drawer", "click", "Plus Mail");
          adapter.sendTemplateToSelected();
          break;
      }
      // After any tap, even on an id not listed above, the FAB comes back with a new toggle
      // listener.
      fab.setOnClickListener(new FabToggleClickListener());
      fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFabClosed () {
      resetFabActions();
    }
  }
}
