/*
 * Opens search results for a saved search reached through a link. When the intent extras hold
 * "searchId", all extras plus the flag deep_link_saved_search_srp are handed to a
 * SearchResultsFragment added as the root; otherwise the activity finishes at once without showing
 * anything.
 */
package com.bribetro.recruiterapp.search.view.container;

import android.content.Intent;
import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;
import com.bribetro.recruiterapp.search.view.SearchResultsFragment;

public class DlSearchContainer extends ResdexBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container_shadow);
        initToolbar(true);
        Intent intent = getIntent();
        if(intent !=null && intent.getExtras()!=null && intent.getExtras().containsKey("searchId")){
            Bundle bundle = intent.getExtras();
            bundle.putBoolean("deep_link_saved_search_srp", true);
            SearchResultsFragment srpFragment = new SearchResultsFragment();
            srpFragment.setArguments(bundle);
            addRootFragment(srpFragment, "srpList");

        } else {
            finish();
        }
    }
}
