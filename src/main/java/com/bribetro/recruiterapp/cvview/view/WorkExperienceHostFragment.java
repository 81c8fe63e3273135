/*
 * Hosts the work-experience entries of one CV as swipeable pages, each a
 * WorkExperienceDetailsFragment. Loader 108 reads cv_id and we_resid for every entry;
 * onLoadFinished stores that cursor and shows the summary pager. onMenuItemClicked switches
 * between the summary pager and a tile pager whose swipes also scroll a horizontal strip. Each
 * switch builds a new adapter over the same cursor and restores currentPosition, which both
 * pagers' listeners keep up to date. Which container is visible records the current mode, and the
 * dividers hide while the summary pager is being dragged.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExperienceHostFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private WorkExperiencePagerAdapter pagerAdapter;
    /**
     * Set only in onLoadFinished and shared with each new pager adapter, so a mode switch must not
     * happen before the first load.
     */
    private Cursor cursor;
    /**
     * Page index carried across mode switches. It starts from the bundle and is updated by
     * onPageSelected in both pagers.
     */
    private int currentPosition;
    /**
     * Pixel width of one tile page, measured once after layout. Until then it is 0, so
     * onPageScrolled scrolls the strip only by the pixel offset.
     */
    private int itemWidth = 0;
    private View leftDivider;
    private View rightDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_exper_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(108);
    }

    @Override
    public void onMenuItemClicked() {
        super.onMenuItemClicked();
        // 109 is the loader id the detail pages use.
        destroyLoader(109);
        // A visible tile container means tile mode is current, so the switch goes to the summary
        // pager; otherwise it goes to tile mode.
        if(getView().findViewById(R.id.view_page_tile_container).getVisibility() == View.VISIBLE){
            showSummaryPager();
        }else{
            showTilePager();
        }
    }

    private void showTilePager() {
        final ViewPager pager_work_summary = (ViewPager) getView().findViewById(R.id.pager);
        ViewPager predictivePager = (ViewPager) getView().findViewById(R.id.pager_work_summary);
        // Clearing the summary pager's adapter leaves only the tile pager showing pages.
        predictivePager.setAdapter(null);
        // true is passed to each page as "is_tile_view", which makes the pages use the tile
        // adapter.
        pagerAdapter = new WorkExperiencePagerAdapter(getChildFragmentManager(), cursor, true);
        final View childContainer = getView().findViewById(R.id.hori_child);
        pager_work_summary.setAdapter(pagerAdapter);
        setTileMode(true);
        Log.e("Adapter", "Crnt Pos"+currentPosition);
        // Restores the page that was selected in the previous mode.
        pager_work_summary.setCurrentItem(currentPosition);
        final HorizontalScrollView scrollView = (HorizontalScrollView) getView().findViewById(R.id.view_pager_scroll);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the first child's measured width, which exists only after layout. The zero
                // check sizes the strip only once per fragment instance. Example: 5 pages of
                // 300 px give a 1500 px container.
                if(itemWidth == 0) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.width = pager_work_summary.getChildAt(0).getMeasuredWidth();
                    itemWidth = params.width;
                    int containerWidth = pagerAdapter.getCount() * itemWidth;
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    childContainer.setLayoutParams(linearLayoutParams);
                    scrollView.setLayoutParams(params);
                }
            }
        }, 500);
        scrollView.setSmoothScrollingEnabled(true);
        pager_work_summary.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int idx) {
                currentPosition = idx;
            }

            @Override
            public void onPageScrolled(int idx, float factor, int scroll) {
                //keep the tile strip in step with the pager
                int pageScrollPosition = (idx * itemWidth) + scroll;
                // Example: idx 2, itemWidth 300 and 120 px into the swipe scroll the strip to 720
                // px.
                scrollView.smoothScrollTo(pageScrollPosition, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showSummaryPager() {
        final ViewPager predictivePager = (ViewPager) getView().findViewById(R.id.pager_work_summary);
        ViewPager tilePager = (ViewPager) getView().findViewById(R.id.pager);
        // Clearing the tile pager's adapter leaves only the summary pager showing pages.
        tilePager.setAdapter(null);
        // false makes each page use the list adapter.
        pagerAdapter = new WorkExperiencePagerAdapter(getChildFragmentManager(), cursor, false);

        predictivePager.setAdapter(pagerAdapter);

        predictivePager.setCurrentItem(currentPosition);

        setTileMode(false);
        Log.e("Adapter", "Crnt Pos"+currentPosition);
        predictivePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int idx) {
                currentPosition = idx;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dividers hide only while a drag is in progress; idle and settling both show them
                // again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING){
                    setDividersVisible(1);
                } else {
                    setDividersVisible(0);
                }
            }
        });
    }

    /**
     * true shows the tile container and hides the detail container; false does the reverse. It
     * does nothing when there is no view. onMenuItemClicked reads this visibility to pick the next
     * mode.
     */
    private void setTileMode(boolean mode) {
        View view = getView();
        if(view != null) {
            View container = view.findViewById(R.id.view_page_tile_container);
            View dummyContainer = view.findViewById(R.id.view_pager_detail_container);
            if(mode){
                dummyContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }else{
                dummyContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 0 shows both dividers; any other value makes them invisible but keeps their space.
     */
    private void setDividersVisible(int mode) {
        if(mode == 0){
            leftDivider.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
        }else {
            leftDivider.setVisibility(View.INVISIBLE);
            rightDivider.setVisibility(View.INVISIBLE);
        }
    }

    private void bindViews(View v){

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dividers are bound before the loader starts, because the summary pager's listener,
        // set up from onLoadFinished, uses them.
        Bundle bundle = getBundle(savedInstanceState);
        if(null != bundle) {
            // The starting page is an int stored under "wrk_exp_id"; a missing key gives 0.
            currentPosition = bundle.getInt("wrk_exp_id");
            leftDivider = view.findViewById(R.id.pager_left_divider);
            rightDivider = view.findViewById(R.id.pager_right_divider);
            initLoader(108, bundle, this);
            bindViews(view);
        }else{
            popBackstack();
        }
    }

    @Override
    public String getScreenName() {
        return "WorkExperienceHostScreen";
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 108){
            // Each finished load replaces the cursor and shows the summary pager, even if tile
            // mode was on screen.
            cursor = data;
            showSummaryPager();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        if(id == 108){
            String where;
            // Only these two columns are read; getItem copies them into each page's bundle.
            String[] projection = new String[]{"cv_id", "we_resid"};
            String[] selectionArgs;
            uri = RecruiterProviderUris.workExperience;
            where = "cv_id =  ?";
            // args is the bundle passed to initLoader, so it must contain "cvid".
            selectionArgs = new String[] {args.getString("cvid")};
            String sortOder = null;
            CursorLoader loader = new CursorLoader(getActivity(),uri , projection, where, selectionArgs, sortOder);
            return loader;
        }
        return null;
    }

    /**
     * Makes one detail fragment per cursor row. It reads the host's cursor passed in the
     * constructor, positioning it as pages are requested.
     */
    private class WorkExperiencePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        private Cursor cursor;
        private boolean tileView = false;

        public WorkExperiencePagerAdapter(FragmentManager fm, Cursor cursor, boolean isTileView) {
            super(fm);
            this.tileView = isTileView;
            this.cursor = cursor;
        }

        @Override
        public int getCount() {
            // Needs a non-null cursor; an empty one gives zero pages.
            return cursor.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            // The shared cursor is moved to the page's row before its columns are read, so reads
            // rely on this move.
            cursor.moveToPosition(position);
            Fragment fragment = new WorkExperienceDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cvid", AppUtils.getStringColumn(cursor, "cv_id"));
            bundle.putString("wrk_exp_id", AppUtils.getStringColumn(cursor, "we_resid"));
            bundle.putBoolean("is_tile_view", tileView);
            // Links the page to this host with request code 20. The page clears the link in
            // onSaveInstanceState.
            fragment.setTargetFragment(WorkExperienceHostFragment.this, 20);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
