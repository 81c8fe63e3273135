package com.bribetro.csm.requirements.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

/**
 * Hosts the requirement application's CommentsFragment and passes the intent extras
 * ("application_id", "add_comments") unchanged as its arguments.
 */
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
