package com.bribetro.csm.cvview.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class CVViewContainer extends BaseActivity {

    /**
     * As the resdex CV container: BaseActivity takes every item, so the preview's download item
     * [78] would never reach its fragment. Returning false leaves the items to the fragments.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);
        initToolbar(true);
        CvViewFragment cvViewFragment = new CvViewFragment();
        Bundle bundle = getIntent().getExtras();
        cvViewFragment.setArguments(bundle);
        addRootFragment(cvViewFragment, "Cv View CSM");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so that getIntent() below reads the new extras. The
        // replacement fragment then shows the newly requested CV instead of the first one.
        setIntent(intent);
        CvViewFragment cvViewFragment = new CvViewFragment();
        Bundle bundle = getIntent().getExtras();
        cvViewFragment.setArguments(bundle);
        addRootFragment(cvViewFragment, "Cv View CSM");
    }

}
