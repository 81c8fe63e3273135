/*
 * Hosts a two-tab pager of folder lists and a floating button that opens a folder-creation dialog,
 * and restyles itself when a child tab's search action expands or collapses. onViewCreated builds
 * the ViewPager, its adapter and the TabLayout, and the options menu supplies the search field.
 * The child tabs call onMenuItemActionExpand and onMenuItemActionCollapse through
 * SearchExpandListener. Expanding hides the tabs, focuses the search field, raises the soft
 * keyboard and blocks pager swipes, and collapsing undoes each of these. The create button passes
 * any "cvIds" string array from this fragment's arguments on to the dialog.
 */
package com.bribetro.recruiterapp.folder.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class FolderListFragment extends BaseFragment implements SearchExpandListener {

    /**
     * Assigned in onViewCreated; the expand and collapse callbacks use it, so they rely on the
     * view having been created first.
     */
    private TabLayout tabLayout;
    /**
     * Set when the options menu is built; onMenuItemActionExpand focuses it, so the menu must
     * exist before a search expands.
     */
    private EditText searchEditText;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu is never called and the search item with its edit
        // field never reaches the toolbar.
        setHasOptionsMenu(true);
    }

    /**
     * Each tab is a FolderNameListFragment that reads its folder type from the "folder_type"
     * argument in its own onViewCreated.
     */
    private Fragment createTabFragment(int folderType) {
        FolderNameListFragment fragment = new FolderNameListFragment();
        Bundle args = new Bundle();
        args.putInt("folder_type", folderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_folder, menu);
        // Keeps the search field so onMenuItemActionExpand can focus it; the child tabs look up
        // the same field from this menu item.
        searchEditText = ((EditText) menu.findItem(R.id.action_search).getActionView().findViewById(R.id.et_search_action));
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Search mode turns the container light grey and the toolbar white; here both return to
        // the white container and the blue toolbar.
        getView().findViewById(R.id.rl_folder_container).setBackgroundColor(getResources().getColor(R.color.color_white));
        setToolbarColor(getResources().getColor(R.color.blue_background_color));
        tabLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
        // Removing the listener lets the pager swipe between tabs again.
        viewPager.setOnTouchListener(null);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        getView().findViewById(R.id.rl_folder_container).setBackgroundColor(getResources().getColor(R.color.text_light_grey));
        setToolbarColor(getResources().getColor(R.color.color_white));
        tabLayout.setVisibility(View.GONE);
        searchEditText.requestFocus();
        ((InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // While searching, every touch on the pager is consumed, so the user cannot swipe away
        // from the tab being searched.
        viewPager.setOnTouchListener(touchBlocker);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.folders));
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager_folders);
        FolderPagerAdapter adapter = new FolderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout_folders);
        // Tab titles come from the adapter's getPageTitle, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_folder_listing);
        fab.setOnClickListener(new CreateFolderClickListener());
    }

    /**
     * Returning true consumes each event, so the pager never sees a touch while this listener is
     * set.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.list_folders;
    }

    @Override
    public String getScreenName() {
        return null;
    }


    // tab 0 lists the user's own folders (type 0), tab 1 the folders shared with the user (type 1)
    class FolderPagerAdapter extends FragmentPagerAdapter {

        public FolderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map straight to folder types 0 and 1; getCount limits positions to
            // these two, so the blank Fragment is only a fallback for any other position.
            switch (position) {
                case 0:
                    return createTabFragment(0);
                case 1:
                    return createTabFragment(1);
            }
            return new Fragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "MY FOLDERS";
                case 1:
                    return "SHARED WITH ME";
            }
            return "";
        }

    }

    private class CreateFolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.fab_folder_listing) {
                AnalyticsTracker.logClickCount("create folder");
                ArrayList<String> cvIds = null;
                // With no arguments or no "cvIds" entry, the dialog still gets an empty list;
                // arguments holding {"a","b"} give the list [a, b].
                if(getArguments() == null || getArguments().getStringArray("cvIds") == null) {
                    cvIds = new ArrayList<>();
                } else {
                    cvIds = new ArrayList<>(Arrays.asList(getArguments().getStringArray("cvIds")));
                }
                CreateFolderDialog dialog = new CreateFolderDialog();
                dialog.setFolderCreatedListener(new FolderCreatedCallback());
                Bundle args = new Bundle();
                args.putStringArrayList("cvIds", cvIds);
                dialog.setArguments(args);
                startDialogfragment(dialog);
            }
        }
    }

    private class FolderCreatedCallback implements CreateFolderDialog.FolderCreatedListener {
        @Override
        public void onFolderCreated(String folderName) {
            // The success message goes through the same showError call used for failures, and the
            // lists are not reloaded here.
            showError("Folder created successfully.");
        }
    }
}
