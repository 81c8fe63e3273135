/*
 * Fragment that fills the navigation drawer with a recent-profiles list and turns taps on drawer
 * entries into screen launches and analytics events. A tap only stores the tapped view and its id
 * and closes the drawer. The navigation itself runs in onDrawerClosed, which calls handleMenuItem
 * once and then resets the id to -1. That hand-off depends on attachDrawerListener having run
 * after onAttach or onActivityCreated stored the host as a DrawerHost, because drawerLayout is set
 * only there. A cursor loader supplies the adapter with the five most recently viewed profiles.
 */
package com.bribetro.recruiterapp.dashboard.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.notifications.store.NotificationDao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.ApplyNotification.vo.NotificationTuple;
import com.bribetro.csm.requirements.adapter.RecentProfileAdapter;
import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.chat.ChatDetailsPresenter;
import com.bribetro.recruiterapp.chat.ChatListingActivity;
import com.bribetro.recruiterapp.cvview.view.CVViewContainer;
import com.bribetro.recruiterapp.cvview.view.RecenProfileContainer;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.view.DrawerContainer;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.settings.BlockerWebViewActivity;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.ArrayList;

public class NavgiationMenu extends BaseFragment implements DashboardMarker, DrawerLayout.DrawerListener , LoaderManager.LoaderCallbacks<Cursor> {

    private DrawerLayout drawerLayout;
    private DrawerHost dashboardHost;
    /**
     * Pending drawer selection, where -1 means none. It is written on tap and consumed by
     * onDrawerClosed.
     */
    private int selectedMenuId = -1;
    /**
     * Kept so the rp_item case can read the tag of the exact row that was tapped.
     */
    private View clickedView;
    private RecyclerView navMenuView;
    private RecentProfileAdapter recentProfileAdapter;

    /**
     * Handed to RecentProfileAdapter in setupRecyclerView. It does not navigate directly: it hides
     * the keyboard and closes the drawer, deferring the action until the drawer has finished
     * closing. It uses drawerLayout, which only attachDrawerListener assigns.
     */
    View.OnClickListener menuItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectedMenuId = v.getId();
            clickedView = v;
            hideKeyboard();
            // the selected item is handled in onDrawerClosed
            drawerLayout.closeDrawer(3);
        }
    };

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The -1 check keeps a close with no tap, such as a swipe, from navigating. The reset
        // stops a later close from repeating the last action.
        if (selectedMenuId != -1) {
            handleMenuItem(selectedMenuId);
            selectedMenuId = -1;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Maps the stored view id to a destination. Every case except chat first logs a Hamburger
     * click with its own label; chat logs its own events instead.
     */
    private void handleMenuItem(int menuId) {
        switch (menuId) {

            case R.id.nav_naukri_home:
                trackHamburgerClick("PortalHome");
                // Home is launched only when no visible fragment is tagged "dashboard", so tapping
                // it while the dashboard is showing just records the click.
                DashboardFragment dF = (DashboardFragment) getFragmentManager().findFragmentByTag("dashboard");
                if (dF == null || !dF.isVisible())
                    startDashboardActivity(HomeContainer.class, null);
                break;

            case R.id.nav_new_applies:
                trackHamburgerClick("New Applies");
                // Total applies across all stored notifications. For example, tuples with
                // applyCount 3 and 2 give 5, and the header reads "5 Applies in 2 Requirements".
                int applyCount = 0;

                NotificationDao api = new NotificationDao(getActivity().getApplicationContext());
                ArrayList<NotificationTuple> list = api.getNotifications();
                if (null != list && list.size() > 0) {
                    for (NotificationTuple g : list) {
                        applyCount += g.applyCount;
                    }
                }

                Intent intentToLaunchRequirementContainerActivity =   new Intent(getActivity().getApplicationContext(), RequirementsContainer.class);
                intentToLaunchRequirementContainerActivity.putExtra("IS_APPLIED_REQ_LISTING", true);
                intentToLaunchRequirementContainerActivity.putExtra("bundle_header", applyCount + " Applies in " + list.size() + " Requirements");
                // Passes every requirement id known to the same DAO, alongside the flag that
                // selects the applied-requirements listing.
                intentToLaunchRequirementContainerActivity.putStringArrayListExtra("notif_req_ids", api.getAllIds());
                // SINGLE_TOP reuses the requirements screen if it is already on top instead of
                // stacking a second copy.
                intentToLaunchRequirementContainerActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentToLaunchRequirementContainerActivity);
                break;

            case R.id.nav_all_requirements:
                trackHamburgerClick("All Requirements");
                startMenuActivity(RequirementsContainer.class, null);
                break;

            case R.id.nav_saved_search:
                trackHamburgerClick("Saved Search");
                Bundle savedBundle = new Bundle();
                savedBundle.putString("fragment_to_open", "SAVED SEARCH ALL");
                startSearchActivity(SearchContainer.class, savedBundle);
                break;
            case R.id.nav_view_all:
                trackHamburgerClick("Recent Profile View All");
                startMenuActivity(RecenProfileContainer.class, null);
                break;

            case R.id.rp_item:
                trackHamburgerClick("Recent Profile View");
                if (null != clickedView) {
                    // tag format: id:flag[:requirementId]
                    String tag = clickedView.getTag(R.id.rp_item).toString();
                    // The tag needs at least two ':'-separated fields, and the second must parse
                    // as an int. For "42:0", the recruiter-app CVViewContainer opens with user 42.
                    // For "42:1:77", the other CVViewContainer opens with user 42 and requirement
                    // 77. For "42:1", the requirement id is empty.
                    String[] tagSplit = tag.split(":");
                    String userId = tagSplit[0];
                    int contForRem = Integer.parseInt(tagSplit[1]);

                    if (0 == contForRem) {
                        startMenuActivity(CVViewContainer.class, getCVViewBundle(userId));
                    } else {
                        String reqId = tagSplit.length > 2 ? tagSplit[2] : "";
                        startMenuActivity(com.bribetro.csm.cvview.view.CVViewContainer.class, getCVViewBundleWithReqID(userId, reqId));
                    }
                }

                break;

            case R.id.nav_drawer:
                trackHamburgerClick("Drawer");
                startMenuActivity(DrawerContainer.class, null);
                // The Drawer and Folders entries both log the same Dashboard "DRAWER" event on top
                // of their own Hamburger label.
                AnalyticsTracker.logUserEvent("Dashboard", "click", "DRAWER");
                break;

            case R.id.nav_folders:
                trackHamburgerClick("Resdex Folders");
                startMenuActivity(FolderContainerActivity.class, null);
                AnalyticsTracker.logUserEvent("Dashboard", "click", "DRAWER");
                break;
            case R.id.nav_search_profiles:
                trackHamburgerClick("Search");
                Bundle searchBundle = new Bundle();
                searchBundle.putString("fragment_to_open", "search");
                startSearchActivity(SearchContainer.class, searchBundle);
                break;
            case R.id.nav_settings:
                trackHamburgerClick("Settings");
                startMenuActivity(SettingsContainer.class, null);
                break;
            case R.id.nav_faq: {
                trackHamburgerClick("FAQ");
                // Opens the FAQ page in BlockerWebViewActivity, with the URL and a localized title
                // passed as extras.
                Intent i = new Intent(getActivity(), BlockerWebViewActivity.class);
                Bundle faqBundle = new Bundle();
                faqBundle.putString("web_view_url", "https://faq.jobs-portal.example/category/recruiter-app?navBarVisibility=false");
                faqBundle.putString("WEBVIEW_TITLE", getContext().getString(R.string.faq));
                i.putExtras(faqBundle);
                startActivity(i);
                break;
            }
            case R.id.parentChatRelativeLayout: {
                // Chat logs an analytics view and a behaviour event carrying this screen's name,
                // the drawer as source, the user's chat identity id and the recruiter type. It
                // then opens the chat list.
                AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING", "View", "MENU");
                UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(getContext());
                UbaEvent ubaEvent = new UbaEvent();
                ubaEvent.setEventName("chatButtonClick");
                ubaEvent.setScreenName(getScreenName());
                ubaEvent.setActionType("click");
                ubaEvent.putStringProperty("buttonSource","DRAWER");
                ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(getContext()));
                ubaEvent.putStringProperty("fromType", ChatDetailsPresenter.recruiterType);
                userBehaviourTracker.trackEvent(ubaEvent);
                startActivity(new Intent(getContext(), ChatListingActivity.class));
            }
            break;
        }
    }

    private void trackHamburgerClick(String navElement) {
        AnalyticsTracker.logUserEvent("Hamburger", "click", navElement);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both this and onAttach store the host only if it implements DrawerHost. Otherwise
        // dashboardHost stays null, and attachDrawerListener does nothing.
        if (getActivity() instanceof DrawerHost)
            dashboardHost = (DrawerHost) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DrawerHost)
            dashboardHost = (DrawerHost) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nav_main_menu, container, false);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the recent profiles each time the fragment becomes visible again, for example
        // after returning from a CV view. The null check skips the refresh while no view has been
        // set up.
        if (null != recentProfileAdapter)
            recentProfileAdapter.reloadRecentProfiles(getContext(), NavgiationMenu.this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results of loader 147 replace the adapter's cursor.
        recentProfileAdapter.swapCursor(cursor);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Loader 147 is the one started in onViewCreated. It selects viewed CV records, sorts them
        // by lastViewedTime descending, and caps them at five through the LIMIT appended to the
        // sort clause. Any other id yields no loader.
        if (id == 147) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.cvViewedDetails, null, "isViewed = ?", new String[]{"1"}, "lastViewedTime DESC LIMIT 5");
        }

        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoader(147, null, NavgiationMenu.this);
        setupRecyclerView(view);
    }

    /**
     * Must be called by the host once the drawer exists. Without it, taps close nothing and
     * onDrawerClosed never runs, so no menu action happens.
     */
    public void attachDrawerListener() {
        if (null != dashboardHost) {
            drawerLayout = dashboardHost.getDrawerLayout();
            drawerLayout.addDrawerListener(this);
        }
    }

    private void setupRecyclerView(View view) {
        // Vertical list whose adapter receives the application context and the shared menu click
        // listener. The adapter then loads profiles through this fragment.
        navMenuView = view.findViewById(R.id.rv_nav_menu);
        navMenuView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentProfileAdapter = new RecentProfileAdapter(getActivity().getApplicationContext(), menuItemClickListener);
        navMenuView.setAdapter(recentProfileAdapter);
        recentProfileAdapter.loadRecentProfiles(getContext(), NavgiationMenu.this);
    }

    @Override
    public String getScreenName() {
        return "NavigationMenuScreen";
    }

}
