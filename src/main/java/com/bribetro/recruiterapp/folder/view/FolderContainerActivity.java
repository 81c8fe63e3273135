/*
 * Hosts one of two folder screens and hands it the intent's "cvIds" string array as an argument.
 * It shows FolderListingFragment when the intent's "folder_type" extra is true and
 * FolderListFragment otherwise. onCreate sets the layout and toolbar before the first fragment is
 * added, and onNewIntent repeats the choice for each new intent.
 */
package com.bribetro.recruiterapp.folder.view;

import android.content.Intent;
import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;

public class FolderContainerActivity extends ResdexBaseActivity {

    private void showFragmentFor(Intent intent) {
        BaseFragment fragment;
        Bundle args;
        // A missing extra reads as false and so selects FolderListFragment; both fragments are
        // added under the same folder_listing_fragment tag string.
        if (intent.getBooleanExtra("folder_type", false)) {
            fragment = new FolderListingFragment();
            args = new Bundle();
            args.putStringArray("cvIds", intent.getStringArrayExtra("cvIds"));
            fragment.setArguments(args);
            addRootFragment(fragment, getString(R.string.folder_listing_fragment));
            return;
        }
        fragment = new FolderListFragment();
        args = new Bundle();
        args.putStringArray("cvIds", intent.getStringArrayExtra("cvIds"));
        fragment.setArguments(args);
        addRootFragment(fragment, getString(R.string.folder_listing_fragment));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        showFragmentFor(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showFragmentFor(intent);
    }
}
