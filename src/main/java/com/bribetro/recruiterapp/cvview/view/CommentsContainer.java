/*
 * Shows CommentsFragment as the root fragment in the shared home_container layout with a toolbar,
 * passing the launching intent's extras straight through as the fragment arguments.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class CommentsContainer extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        CommentsFragment commentsFragment = new CommentsFragment();
        commentsFragment.setArguments(getIntent().getExtras());
        addRootFragment(commentsFragment, null);
    }
}
