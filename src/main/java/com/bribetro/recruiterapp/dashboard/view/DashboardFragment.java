/*
 * Hosts the home dashboard and its child sections (saved searches, recent searches, bookmarked
 * requirements, new applies). It finds each child by id or tag in its child fragment manager to
 * show, hide, trim or remove it. The children report readiness through the mark methods, which
 * share the ready flags and trackingDone so that screen timing ends exactly once. onViewCreated
 * switches the toolbar and menu into dashboard mode, and onDestroyView restores the toolbar and
 * removes the children.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.service.CartBadgeController;
import com.bribetro.recruiterapp.search.view.RecentSearchFragment;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.recruiterapp.util.SharedPrefsHelper;
import com.bribetro.settings.SettingsPreference;

public class DashboardFragment extends BaseFragment implements DashboardView {

    /**
     * Points at this same instance, and getSelf returns it.
     */
    DashboardFragment self=this;
    /**
     * Ready flags set by the mark methods. Each method sets its own flag and then checks the other
     * three.
     */
    boolean newAppliesReady;
    boolean recentSearchReady;
    boolean bookmarkReady;
    /**
     * Set by markSavedSearchReady, not by markBookmarkReady, despite its name.
     */
    boolean bookmarkReadyFlag;
    /**
     * Becomes true after the end time is tracked, so any later mark call only sets its own flag.
     * Because the instance is retained, it keeps that value across configuration changes.
     */
    boolean trackingDone;
    /**
     * Stays null until the options menu is built, which is why onStart checks it.
     */
    private CartBadgeController searchMenuController;
    /**
     * Deletes every row of drawer_list only when both usernames are non-empty and differ. For
     * example, "a" against "b" clears the table, while "" against "b" or "b" against "b" leaves it
     * alone.
     */
    private void clearStaleDrawerList()
    {
        String newUsername=UserPreference.getUsername(getContext());
        String appUserName=SharedPrefsHelper.getInstance(getContext()).getString("username","");
        if(!TextUtils.isEmpty(appUserName) && !TextUtils.isEmpty(newUsername) && !newUsername.equals(appUserName))
        {
            RecruiterDatabaseHelper2 dataBaseHelper2=RecruiterDatabaseHelper2.getInstance(getContext());
            SQLiteDatabase db=dataBaseHelper2.getReadableDatabase();
            db.execSQL("Delete from drawer_list");
        }
    }

    public void setRecentSearchVisible(boolean flag){
        // Shows or hides the recent-search child found by id. If that child is absent, this does
        // nothing. The answer that calls this may come while home is stopped, so state loss is allowed.
        RecentSearchFragment recentSearchFragment = (RecentSearchFragment) getChildFragmentManager().findFragmentById(R.id.frag_recent_search_fragment);
        if(recentSearchFragment != null) {
            FragmentTransaction transaction;
            if (flag) {
                transaction = getChildFragmentManager().beginTransaction();
                transaction.show(recentSearchFragment);
            } else {
                transaction = getChildFragmentManager().beginTransaction();
                transaction.hide(recentSearchFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Looks the child up by its tag string, unlike the id lookups elsewhere in this class, and
     * passes code on to its trimRequirementRows.
     */
    public void refreshBookmarkedRequirements(int code){
        BookmarkedRequirmentsDashboard bookmarkedRequirmentsDashboard;
        bookmarkedRequirmentsDashboard = (BookmarkedRequirmentsDashboard) getChildFragmentManager().findFragmentByTag(getString(R.string.dashboard_requirement_tag));
        bookmarkedRequirmentsDashboard.trimRequirementRows(code);
    }

    @Override
    protected int getLayout() {
        // Sets the base-class disableCancelAPIHits flag on every call. It picks rec_dashboard when
        // AppController.isVisible is set and dashboard otherwise.
        disableCancelAPIHits = true;
        if (AppController.isVisible){
            return R.layout.rec_dashboard;
        }
        return R.layout.dashboard;
    }

    @Override
    public void initScreenStartTime() {
        // Records the start time and a fixed instance id for screen timing; trackScreenEndTime in
        // the mark methods closes the measurement.
        mStartLoadTime = System.currentTimeMillis();
        mScreenInstanceId = "Dashboard_Screen_Id";
    }

    public DashboardFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the ready flags, trackingDone and
        // searchMenuController keep their values.
        setRetainInstance(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs because onViewCreated calls setHasOptionsMenu(true). The badge controller is bound
        // to this menu, so it is rebuilt for each new menu and then starts observing the chat
        // count.
        inflater.inflate(R.menu.cart, menu);
        searchMenuController = new CartBadgeController(this, menu, -1);
        searchMenuController.setChatMenuItem(this, menu.findItem(R.id.chat_item));
        searchMenuController.observeChatCount(getContext(), this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Switches the toolbar back with initToolbar(true), undoing the initToolbar(false) call
        // made in onViewCreated.
        super.onDestroyView();
        ((BaseActivity)getActivity()).initToolbar(true);
        // Each child that is found gets its own committed transaction. A child that is not found
        // is skipped. The child manager is already stopped when the dashboard goes to the back
        // stack, so the removals are committed allowing state loss.
        SavedSearchDashboard savedSearchFragment = (SavedSearchDashboard) getChildFragmentManager().findFragmentById(R.id.frag_saved_search_fragment);
        if(savedSearchFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(savedSearchFragment);
            transaction.commitAllowingStateLoss();
        }
        RecentSearchFragment recentSearchFragment = (RecentSearchFragment) getChildFragmentManager().findFragmentById(R.id.frag_recent_search_fragment);
        if(recentSearchFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(recentSearchFragment);
            transaction.commitAllowingStateLoss();
        }
        BookmarkedRequirmentsDashboard bookmarkedRequirmentsDashboard = (BookmarkedRequirmentsDashboard) getChildFragmentManager().findFragmentById(R.id.bookmarked_req_fragment);
        if(bookmarkedRequirmentsDashboard != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(bookmarkedRequirmentsDashboard);
            transaction.commitAllowingStateLoss();
        }
        NewAppliesDashboard newAppliesDashboard= (NewAppliesDashboard) getChildFragmentManager().findFragmentById(R.id.new_applies_fragment);
        if(newAppliesDashboard != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(newAppliesDashboard);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-subscribes to the chat count only when the settings report a user reset and the menu,
        // and with it the controller, already exists.
        if (SettingsPreference.isUserReset(getContext())) {
            if (searchMenuController != null) {
                searchMenuController.observeChatCount(getContext(), this);
            }
        }
    }

    public void setUserVisibility(boolean isVisible) {
    }

    @Override
    public String getScreenName() {
        return "DashBoard";
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).initToolbar(false);
        setTitle(getString(R.string.naukri_home));
        showDrawable(true);
        // Turns on the options menu, which makes onCreateOptionsMenu create searchMenuController.
        setHasOptionsMenu(true);
        EditText searchDashboard = (EditText) view.findViewById(R.id.et_dashboard);
        // Puts the search icon at the right end of the field. Clicks on the field go to
        // SearchClickListener.
        searchDashboard.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.search, 0);
        searchDashboard.setOnClickListener(new SearchClickListener());
        // Runs on every view creation, so a changed username is caught each time the dashboard
        // view is rebuilt.
        clearStaleDrawerList();
    }

    public DashboardFragment getSelf() {
        return self;
    }

    public void hideNewApplies()
    {
        NewAppliesDashboard newAppliesDashboard= (NewAppliesDashboard) getChildFragmentManager().findFragmentById(R.id.new_applies_fragment);
        // Hides the child rather than removing it, and does nothing if it is not found. The commit
        // allows state loss, as the other child transactions do.
        if(newAppliesDashboard!=null)
        {
            FragmentTransaction transaction;
            transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(newAppliesDashboard);
            transaction.commitAllowingStateLoss();

        }
    }

    // Screen end time is tracked once, after all four dashboard sections report ready.
    public void markRecentSearchReady(){
        recentSearchReady = true;
        // Example: if new applies, bookmarks and saved searches are already marked, this call
        // tracks the end time. A later repeat call finds trackingDone set and only sets the flag
        // again.
        if (newAppliesReady && bookmarkReady  && bookmarkReadyFlag && (!trackingDone)) {
            trackScreenEndTime();
            trackingDone = true;
        }
    }

    public void markSavedSearchReady(){
        bookmarkReadyFlag = true;
        if (newAppliesReady && bookmarkReady  && recentSearchReady && (!trackingDone)) {
            trackScreenEndTime();
            trackingDone = true;
        }
    }

    public void markBookmarkReady(){
        bookmarkReady = true;
        if (newAppliesReady && recentSearchReady  && bookmarkReadyFlag && (!trackingDone)) {
            trackScreenEndTime();
            trackingDone = true;
        }
    }

    public void markNewAppliesReady(){
        newAppliesReady = true;
        if (bookmarkReady && recentSearchReady  && bookmarkReadyFlag && (!trackingDone)) {
            trackScreenEndTime();
            trackingDone = true;
        }
    }

    /**
     * Opens the search container with no arguments and logs a search click.
     */
    private class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivityFragment(SearchContainer.class, null);
            AnalyticsTracker.logUserEvent("Dashboard", "click", "Search");
        }
    }

}
