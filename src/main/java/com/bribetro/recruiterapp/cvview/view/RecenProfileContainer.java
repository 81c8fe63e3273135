/*
 * Activity that shows the home_container layout with its toolbar and adds AllRecentProfilesView as
 * the root fragment, tagged "allrecentprofiles".
 */
package com.bribetro.recruiterapp.cvview.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class RecenProfileContainer extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        addRootFragment(new AllRecentProfilesView(), "allrecentprofiles");
    }
}
