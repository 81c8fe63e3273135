/*
 * Shows the applications inbox for one requirement: a header with title, source, creator and a
 * bookmark toggle, above a pager of one or two application list pages. onCreate reads the
 * requirement and its counts from the arguments. onViewCreated swaps the activity toolbar for the
 * fragment's own toolbar, then loadBookmarkIcons ends in refreshViews, which runs bindHeader and
 * then setupTabs. The filter screen is opened with request code 2, and its result is pushed into
 * every page the adapter has created. Bookmark changes flip local state, send a request, and
 * redraw the icon only when BookmarkCallback reports back.
 */
package com.bribetro.csm.requirements.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bribetro.csm.requirements.vo.FilterInput;
import com.bribetro.csm.requirements.vo.RequirementInfo;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.HashMap;

/**
 * Also acts as the RequirementActionListener of each page, so onTabChanged, onSortChanged and
 * onRequirementSelected rewrite the tab labels and header from outside.
 */
public class RequirementInbox extends BaseFragment implements RequirementActionListener {

    /**
     * Its layout params are cast to AppBarLayout.LayoutParams in setupTabs, so this view must sit
     * directly inside an AppBarLayout.
     */
    @BindView(R.id.ll_scrollable) LinearLayout llScrollable;
    @BindView(R.id.tab_requirement_inbox) TabLayout tabLayout;
    @BindView(R.id.viewPager_requirement_inbox) ViewPager viewPager;

    @BindView(R.id.ll_no_applications) LinearLayout llNoApplications;

    @BindView(R.id.tv_requirement_by) TextView tvRequirementBy;
    @BindView(R.id.tv_requirement_source) TextView tvRequirementSource;
    @BindView(R.id.iv_bookmark) ImageView ivBookmark;

    private TextView titleView;

    private String requirementId;
    private String requirementTitle;
    /**
     * Only 0 and 1 are ever assigned. 0 draws the plain icon and any other value draws the
     * selected one.
     */
    private int bookmarked;
    private String requirementSource;
    private String requirementCreator;
    /**
     * newCount chooses between one and two pages. totalCount, together with the two source flags
     * below, decides whether the pages are shown at all.
     */
    private int newCount, totalCount;

    /**
     * Either flag forces the tabs to show even when totalCount is 0.
     */
    private boolean isSrcNotif, isSrcDashNewApplies;

    private InboxPagerAdapter pagerAdapter;
    private FilterInput filterInput;
    /**
     * Starts at 0 and is updated by the tab listener. openFilter reads it to decide whether to
     * preset star ratings.
     */
    private int selectedTabPosition;
    /**
     * Set when the empty state is shown. onCreateOptionsMenu reads it to hide the filter action.
     */
    private boolean noApplies;
    private Drawable bookmarkDrawable;
    private Drawable bookmarkSelDrawable;
    /**
     * Comma-separated list that is split and shown in a dialog when the source text is tapped.
     */
    private String sourceList;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches setTargetFragment(this, 2) in openFilter. The returned filter replaces
        // filterInput and is handed to each page created so far.
        if (requestCode == 2
                && pagerAdapter != null
                && pagerAdapter.fragmentsByPosition != null) {

            filterInput = (FilterInput) data.getSerializableExtra("filter_input");
            for (Fragment f : pagerAdapter.fragmentsByPosition.values()) {
                if (f != null && f instanceof BaseRequirementFragment) {
                    ((BaseRequirementFragment) f).setFilterInput(filterInput);
                }
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the activity shadow while this screen is open. onDestroy turns it back on.
        setShadow(false);
        // Starts with an empty filter so openFilter can read starRATING before any result has
        // arrived.
        filterInput = new FilterInput();

        Bundle bundle = getArguments();
        if (bundle != null) {
            isSrcNotif = bundle.getBoolean("IS_SRC_NOTIF");
            isSrcDashNewApplies = bundle.getBoolean("is_src_dash_new_applies");

            requirementId = bundle.getString("requirement_id");
            requirementTitle = bundle.getString("requirement_title");
            bookmarked = bundle.getInt("is_bookmarked");
            requirementSource = bundle.getString("requirement_source");
            requirementCreator = bundle.getString("requirement_creator");
            // Missing counts default to 0, which gives the single-tab layout or the empty state.
            newCount = bundle.getInt("requirement_new", 0);
            totalCount = bundle.getInt("requirement_total", 0);
            sourceList = bundle.getString("sourceList");
        }
    }

    @Override protected int getLayout() {
        return R.layout.requirement_inbox;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_requirement_inbox, menu);
        // Sends the filter item through onOptionsItemSelected, where it opens openFilter with the
        // current tab.
        menu.findItem(R.id.requirement_filter).setOnMenuItemClickListener(this::onOptionsItemSelected);

        // Check to see if we have no applications, that time we want to hide the filter action.
        if (noApplies) {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override public String getScreenName() {
        return "RequirementInbox";
    }

    @Override public void onDestroy() {
        super.onDestroy();
        setShadow(true);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Brings back the activity toolbar hidden in onViewCreated.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.requirement_filter:
                openFilter(selectedTabPosition);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openFilter(int selPagerPos) {

        ApplicationFilter applicationFilter = new ApplicationFilter();
        Bundle bundle = new Bundle();
        bundle.putString("requirement_id", requirementId);

        // Preselect 4 and 5 star ratings on the first of two tabs when no rating filter is set
        if (filterInput.starRATING.size() <= 0 && selPagerPos == 0 && tabLayout.getTabCount() == 2) {
            filterInput.starRATING.add(Integer.valueOf("4"));
            filterInput.starRATING.add(Integer.valueOf("5"));
        }

        bundle.putSerializable("application_filter", filterInput);
        applicationFilter.setArguments(bundle);
        // Makes the filter result come back to onActivityResult with request code 2.
        applicationFilter.setTargetFragment(this, 2);
        startFragment(applicationFilter, "application_filter");
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity toolbar is hidden so this fragment's own toolbar can serve as the support
        // action bar. onDestroyView reverses this.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_requirement_inbox);
        titleView = toolbar.findViewById(R.id.tv_title);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        // Without this call onCreateOptionsMenu is never invoked, and the filter action never
        // appears.
        setHasOptionsMenu(true);

        // This call ends in refreshViews. It must run after titleView is found, because bindHeader
        // writes the title into that view.
        loadBookmarkIcons();
        AnalyticsTracker.logUserEvent("ReqInbox", "visited", "visited");
    }

    private void setupTabs() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) llScrollable.getLayoutParams();

        // Example: with totalCount 0 but opened from a notification, the tabs are still shown
        // instead of the empty message.
        if (totalCount > 0 || isSrcNotif || isSrcDashNewApplies) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            tabLayout.setVisibility(View.VISIBLE);
            llNoApplications.setVisibility(View.GONE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // setupTabs runs on every refreshViews call, so old listeners are cleared first to
            // avoid stacking duplicate listeners.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(TabLayout.Tab tab) {
                    // Logs the same label whichever tab is chosen. Only the stored position tells
                    // the tabs apart.
                    AnalyticsTracker.logUserEvent("ReqInbox", "click", "TotalApplies");
                    selectedTabPosition = tab.getPosition();
                }

                @Override public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // The adapter is reused across refreshes. restoreState nulls it so a new one is built
            // for a new requirement id.
            if (pagerAdapter == null) {
                pagerAdapter = new InboxPagerAdapter(getChildFragmentManager(), requirementId);
            }

            viewPager.setAdapter(pagerAdapter);
            // Tab labels come from the adapter's getPageTitle, and they stay until onTabChanged or
            // onSortChanged rewrites them.
            tabLayout.setupWithViewPager(viewPager);
            ivBookmark.setVisibility(View.VISIBLE);
            // When tabs return after the empty state, the flag is cleared and the menu rebuilt, so
            // the filter action shows again.
            if (noApplies) {
                noApplies = false;
                getActivity().invalidateOptionsMenu();
            }
        } else {
            // Clearing the scroll flags keeps the header fixed when there is nothing to scroll.
            params.setScrollFlags(0);
            tabLayout.setVisibility(View.GONE);
            llNoApplications.setVisibility(View.VISIBLE);
            noApplies = true;
            getActivity().invalidateOptionsMenu();
            ivBookmark.setVisibility(View.GONE);
        }

        // The params are reassigned so the changed scroll flags take effect.
        llScrollable.setLayoutParams(params);
    }

    private void loadBookmarkIcons() {
        bookmarkDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bookmark);
        bookmarkSelDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bookmark_sel);
        // Only the unselected icon is tinted white. The selected icon keeps its own colours.
        bookmarkDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        refreshViews();
    }

    private void updateBookmarkIcon() {
        // Example: bookmarked 1 shows bookmarkSelDrawable, and 0 shows the white bookmarkDrawable.
        Drawable bookmarkImg= (bookmarked == 0) ? bookmarkDrawable : bookmarkSelDrawable;
        ivBookmark.setImageDrawable(bookmarkImg);
    }

    private void showSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            // A "+" in the source text makes the source tappable. The dialog lists the entries
            // split from sourceList, not from the displayed text.
            if (source.contains("+")) {
                tvRequirementSource.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        showSourcesDialog(AppUtils.splitCommaList(sourceList));
                    }
                });
            }
            tvRequirementSource.setText(source);
            tvRequirementSource.setVisibility(View.VISIBLE);
        } else {
            tvRequirementSource.setVisibility(View.GONE);
        }
    }

    public void refreshViews() {
        bindHeader();
        setupTabs();
    }

    @OnClick(R.id.iv_bookmark)
    public void setBookmark() {
        // Request type 49 is used when the requirement is not bookmarked and 50 when it is. The
        // type is chosen from the state before the flip below, and BookmarkCallback uses it to
        // settle the final state.
        RequestSender sender = RequestFactory.createRequest(getActivity(), bookmarked == 0 ? 49 : 50, new BookmarkCallback());
        // Local state flips before sending, but the icon is redrawn only when the callback
        // arrives.
        bookmarked = bookmarked == 0 ? 1 : 0;
        if(bookmarked == 1)
        AnalyticsTracker.logUserEvent("ReqInbox", "click", "BookmarkRequirements");
        else
        AnalyticsTracker.logUserEvent("RequirementListing ", "click", "RemoveBookmark");
        sender.send(requirementId);
    }

    @Override public void onTabChanged(int newCount) {
        // Always relabels the first tab with the new-applies count.
        tabLayout.getTabAt(0).setText(newCount + " New applies");
    }

    @Override public void onSortChanged(int totalCount) {
        // With two tabs the Total tab is index 1, otherwise index 0. For example, a count of 12
        // with two tabs sets tab 1 to "12 Total".
        TabLayout.Tab tab = tabLayout.getTabAt(((tabLayout.getTabCount() == 2) ? 1 : 0));
        tab.setText(totalCount + " Total");
    }

    /**
     * Requires the host activity to be a BaseActivity because of the cast.
     */
    private void setShadow(boolean flag) {
        ((BaseActivity) getActivity()).showShadow(flag);
    }

    /**
     * Reloads the header and count fields from the bundle, leaving isSrcDashNewApplies and
     * sourceList unchanged. It then drops the adapter and filter and rebinds everything for the
     * new requirement.
     */
    public void restoreState(Bundle bundle) {
        isSrcNotif = bundle.getBoolean("IS_SRC_NOTIF");
        requirementId = bundle.getString("requirement_id");
        requirementTitle = bundle.getString("requirement_title");
        bookmarked = bundle.getInt("is_bookmarked");
        requirementSource = bundle.getString("requirement_source");
        requirementCreator = bundle.getString("requirement_creator");
        newCount = bundle.getInt("requirement_new", 0);
        totalCount = bundle.getInt("requirement_total", 0);

        // A null adapter makes setupTabs build a new one carrying the new requirementId.
        pagerAdapter = null;
        filterInput = new FilterInput();

        refreshViews();
    }

    private void bindHeader() {
        updateBookmarkIcon();

        // An empty title leaves the previous title text in place.
        if (!TextUtils.isEmpty(requirementTitle)) {
            titleView.setText(requirementTitle);
        }

        showSource(requirementSource);

        if (!TextUtils.isEmpty(requirementCreator)) {
            tvRequirementBy.setVisibility(View.VISIBLE);
            tvRequirementBy.setText(requirementCreator);
        } else {
            tvRequirementBy.setVisibility(View.GONE);
        }
    }

    @Override public void onRequirementSelected(RequirementInfo info) {
        if (info != null) {
            requirementTitle = info.name;
            requirementSource = AppUtils.formatSourceCount(info.latestSource, info.additionalSources);
            // updatedOn is scaled by 1000 as a long before formatting, so the multiplication is
            // done in long arithmetic.
            String date = DateFormatter.formatDate(info.updatedOn * 1000L, "dd MMM yy");
            requirementCreator = String.format("Created by %s %s", info.createdBy, date);
            bookmarked = info.isBookmarked ? 1 : 0;
            bindHeader();
            // Rewrites the Total tab label with this requirement's application count.
            onSortChanged(info.totalApplications);
        }
    }

    /**
     * Sets the bookmark state from the outcome of the request rather than trusting the earlier
     * local flip.
     */
    private class BookmarkCallback implements ServiceListener {
        @Override public void onServiceEnd(Object result, int requestType, Object... queryString) {
            // Skips view updates once the fragment is no longer attached.
            if (isAdded()) {
                // On success the state is set from the request type instead of toggled, so a
                // repeated callback gives the same result.
                if (requestType == 49) {
                    bookmarked = 1;
                } else if (requestType == 50) {
                    bookmarked = 0;
                }
                updateBookmarkIcon();
            }
        }

        @Override public void onServiceBegin(int requestType) {

        }

        @Override public void onRequestError(ErrorResult errorResult, int requestType) {
            if (isAdded()) {
                if (requestType == 49) {
                    // A duplicate-bookmark message means the requirement is already bookmarked, so
                    // it stays 1. Other add failures revert to 0, and a failed removal reverts to
                    // 1.
                    if (getString(R.string.duplicate_bookmark).equals(errorResult.message)) {
                        bookmarked = 1;
                    } else {
                        bookmarked = 0;
                    }
                } else if (requestType == 50) {
                    bookmarked = 1;
                }
                updateBookmarkIcon();
                showError(errorResult.message);
            }
        }
    }

    private class InboxPagerAdapter extends FragmentStatePagerAdapter {
        private String requirementId;
        /**
         * Records each page made by getItem, keyed by position. A page created again at the same
         * position replaces the old entry.
         */
        private HashMap<Integer, Fragment> fragmentsByPosition = new HashMap<>();

        public InboxPagerAdapter(FragmentManager fm, String requirementId) {
            super(fm);
            this.requirementId = requirementId;
        }

        @Override public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();

            bundle.putString("requirement_id", requirementId);
            bundle.putString("requirement_title", requirementTitle);

            // Example: newCount 3 gives [RequirementInboxNew, RequirementInboxFragment], and
            // newCount 0 gives a single RequirementInboxFragment.
            if (newCount > 0) {
                switch (position) {
                    case 0:
                        fragment = new RequirementInboxNew();
                        break;
                    case 1:
                        fragment = new RequirementInboxFragment();
                        break;
                    default:
                        // getCount never exceeds 2, so this branch is not reached.
                        fragment = new Fragment();
                }
            } else {
                fragment = new RequirementInboxFragment();
            }

            fragment.setArguments(bundle);

            ((BaseRequirementFragment) fragment).setListener(RequirementInbox.this);
            fragmentsByPosition.put(position, fragment);

            return fragment;
        }

        @Override public int getCount() {
            // Two pages only when there are new applies, which matches the branches in getItem and
            // getPageTitle.
            return (newCount > 0) ? 2 : 1;
        }

        /**
         * Titles follow the same order as getItem: "N New applies" then "N Total", or just "N
         * Total" with one page.
         */
        @Override public CharSequence getPageTitle(int position) {
            if (newCount > 0) {
                switch (position) {
                    case 0:
                        return newCount + " New applies";
                    case 1:
                        return totalCount + " Total";
                }
            } else {
                return totalCount + " Total";
            }
            return "";
        }
    }

}
