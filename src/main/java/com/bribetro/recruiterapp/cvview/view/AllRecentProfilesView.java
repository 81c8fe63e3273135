/*
 * Shows recent profiles as two fixed tabs, "viewed" and "called", over a ViewPager. Each page is a
 * RecentProfileInboxFragment that receives its tab index in its arguments. When the view is
 * created, the fragment hides the activity's shared toolbar and installs its own toolbar as the
 * support action bar with an up arrow. It then binds views and sets up the pager, and it restores
 * the activity toolbar when the view is destroyed. The up arrow is routed to the activity's back
 * handling.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public class AllRecentProfilesView extends BaseFragment {
    @BindView(R.id.tab_all_recent_profiles)
    TabLayout tabLayout;
    @BindView(R.id.viewPager_all_recent_profiles)
    ViewPager viewPager;
    private RecentProfilesPagerAdapter pagerAdapter;

    private Unbinder unbinder;

    @Override
    public String getScreenName() {
        return "AllRecentProfileViewScreen";
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound tabLayout and viewPager. The
     * adapter survives view recreation and uses the child fragment manager, so pages belong to
     * this fragment.
     */
    private void setupViewPager() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (pagerAdapter == null)
            pagerAdapter = new RecentProfilesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for menu callbacks so onOptionsItemSelected receives the toolbar's up arrow.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window resize when the keyboard opens instead of covering content.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.all_recent_profile_view,container,false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the hiding in onViewCreated so other screens get the activity toolbar back.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

        // unbinder is still null if onViewCreated never reached the bind call.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // android.R.id.home is the up arrow set up in onViewCreated.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_all_recent_profiles);
        txTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        txTitle.setText(getString(R.string.recent_profile_title));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        setHasOptionsMenu(true);
        // Binding happens after the toolbar setup but before setupViewPager, which needs the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        setupViewPager();
    }

    /**
     * Pager adapter with exactly two pages. Both pages are the same fragment class, told apart
     * only by the index argument.
     */
    private class RecentProfilesPagerAdapter extends FragmentPagerAdapter {
        Fragment currentFragment;

        public RecentProfilesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns the number of tabs
        @Override
        public int getCount() {
            return 2;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call; FragmentPagerAdapter asks for one only when it
            // has no existing fragment for that position. The argument key is the text of a string
            // resource, so the page must read it with the same resource.
            Bundle args = new Bundle();
            currentFragment = new RecentProfileInboxFragment();
            args.putInt(getString(R.string.rp_tab_idx),position);
            currentFragment.setArguments(args);
            return currentFragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past 1 get an empty title, but getCount keeps the pager within 0 and 1.
            switch (position) {
                case 0:
                    return getString(R.string.tab_title_viewed);

                case 1:
                    return getString(R.string.tab_title_called);

                default:
                    return "";
            }

        }
    }
}
