/*
 * Activity that sets up the toolbar and hosts SimilarCvFragment as its root fragment under the tag
 * "sim_cv_down", passing the launching intent's extras as its arguments.
 */
package com.bribetro.recruiterapp.simCV.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public class SimilarCvContainer extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.home_container);


        initToolbar(true);

        BaseFragment fragment = new SimilarCvFragment();
        fragment.setArguments(getIntent().getExtras());

        addRootFragment(fragment, "sim_cv_down");
    }

}
