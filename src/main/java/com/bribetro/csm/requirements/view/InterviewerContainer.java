/*
 * Hosts the interviewer selection screen: it shows the toolbar and, only when first created, adds
 * the selection fragment with the intent's extras as its arguments.
 */
package com.bribetro.csm.requirements.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class InterviewerContainer extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);

        // On recreation, the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            SelectInterviewerFragment fragment = new SelectInterviewerFragment();
            fragment.setArguments(getIntent().getExtras());
            addRootFragment(fragment, "select_interviewer");
        }
    }
}
