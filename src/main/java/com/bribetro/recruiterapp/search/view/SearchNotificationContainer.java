/*
 * Activity opened for saved-search notifications. It shows the shared container layout with a
 * toolbar and adds a SavedSearchListFragment as the root fragment, passing the launching intent's
 * extras unchanged as its arguments.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;

/**
 * SearchNotificationContainer Screen
 */
public class SearchNotificationContainer extends ResdexBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        SavedSearchListFragment fragment = new SavedSearchListFragment();
        fragment.setArguments(getIntent().getExtras());
        addRootFragment(fragment, "save_search_notificaiton");
    }

}
