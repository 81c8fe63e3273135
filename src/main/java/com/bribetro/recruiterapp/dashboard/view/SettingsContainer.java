/*
 * Activity that hosts the Settings fragment: it inflates the home_container layout, calls
 * initToolbar(false), and adds Settings as the root fragment under the tag "settings".
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class SettingsContainer extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(false);
        addSettingsFragment();
    }

    private void addSettingsFragment() {
        Settings saveSrpListFragment = new Settings();
        addRootFragment(saveSrpListFragment, "settings");
    }


}
