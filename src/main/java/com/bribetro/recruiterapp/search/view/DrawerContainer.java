/*
 * Activity that shows the drawer list. It sets the shared container layout with a toolbar and adds
 * a DrawerListFragment as the root fragment.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

/**
 * DrawerContainer Screen
 */
public class DrawerContainer extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        addRootFragment(new DrawerListFragment(), "drawer_list");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
