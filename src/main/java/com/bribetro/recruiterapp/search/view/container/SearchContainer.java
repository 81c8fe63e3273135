/*
 * Hosts the search screens and picks which one to show from the "fragment_to_open" intent extra.
 * onCreate builds a presenter whose refresh sends a request and then calls showContent(true),
 * which sets the layout and toolbar and adds the root fragment: the saved-search pager, the
 * results list fed with the intent extras, or the keyword search screen by default. onNewIntent
 * stores the new intent and calls showContent(false), so only a root fragment is added and the
 * layout is not set again. onRestart applies color filters to four icon drawables.
 */
package com.bribetro.recruiterapp.search.view.container;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bribetro.firebase.NotificationHelper;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;
import com.bribetro.recruiterapp.search.view.SavedSearchPagerFragment;
import com.bribetro.recruiterapp.search.view.SearchResultsFragment;
import com.bribetro.recruiterapp.search.view.search.SearchKeywordsFragment;

public class SearchContainer extends ResdexBaseActivity implements SearchContainerView {

    /**
     * The activity is passed both as the view the presenter drives and as its Context.
     */
    private void startPresenter() {
        SearchContainerPresenter presenter = new SearchContainerPresenter(
                SearchContainer.this, SearchContainer.this);
        presenter.refresh();
    }

    @Override
    public void showContent(boolean showToolbar) {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String fragmentToOpen = data.getString("fragment_to_open");
            if ("SAVED SEARCH ALL".equals(fragmentToOpen)) {
                // showToolbar is false when called from onNewIntent, where the layout and toolbar
                // already exist.
                if (showToolbar) {
                    // Only the saved-search screen uses home_container; every other branch uses
                    // home_container_shadow.
                    setContentView(R.layout.home_container);
                    initToolbar(true);
                }
                addRootFragment(new SavedSearchPagerFragment(), fragmentToOpen);
                // Constructed with the application context; the instance is not kept.
                new NotificationHelper(getApplicationContext());
            } else if ("SRP LIST".equals(fragmentToOpen)) {
                if (showToolbar) {
                    setContentView(R.layout.home_container_shadow);
                    initToolbar(true);
                }

                SearchResultsFragment srpFragment = new SearchResultsFragment();
                // The whole extras bundle, including "fragment_to_open", becomes the fragment's
                // arguments.
                srpFragment.setArguments(data);
                addRootFragment(srpFragment, fragmentToOpen);
            } else {
                if (showToolbar) {
                    setContentView(R.layout.home_container_shadow);
                    initToolbar(true);
                }
                addRootFragment(
                        new SearchKeywordsFragment(),
                        "search");
            }
        } else {
            // No extras at all falls back to the keyword search screen, same as an unknown value.
            if (showToolbar) {
                setContentView(R.layout.home_container_shadow);
                initToolbar(true);
            }
            addRootFragment(
                    new SearchKeywordsFragment(),
                    "search");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed so showContent, which reads getIntent(), sees the new extras instead of the
        // launch intent.
        setIntent(intent);
        showContent(false);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        final Resources res = getResources();
        // Briefcase, wallet and place get the checkbox border color; the drawables are not kept
        // after tinting.
        Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.briefcase, null);
        int color = ContextCompat.getColor(this, R.color.checkbox_border_color);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable = ResourcesCompat.getDrawable(res, R.drawable.wallet, null);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable = ResourcesCompat.getDrawable(res, R.drawable.place, null);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable = ResourcesCompat.getDrawable(res, R.drawable.info_not_added, null);
        // The color is switched only for info_not_added, which gets the keyword text color.
        color = ContextCompat.getColor(this, R.color.keyword_text_color);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
