/*
 * Shows every saved similar CV side by side. Loader 127 reads all simCvHeader rows in ascending
 * timestamp order, and one cursor feeds two ViewPagers: one of SimCVHeaderFragment cards and one
 * of SimCvSrpFragment result lists, each page keyed by the row's cv_id. Selecting a page in either
 * pager moves the other to the same position. A scroll thumb under the header pager is sized to
 * the track width divided by the row count and slides as the header pager scrolls. Children move
 * both pagers through selectPosition. The current page is saved in the arguments when the view is
 * destroyed and is used once on the next load.
 */
package com.bribetro.recruiterapp.simCV.view;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.CartBadgeController;
import com.bribetro.recruiterapp.util.AppUtils;

public class SimilarCvFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnCvSelectedListener {

    private ViewPager cvPager;
    private ViewPager headerPager;
    private HeaderPagerAdapter headerAdapter;

    private View scrollThumb;
    private View scrollTrack;

    /**
     * Thumb width in pixels, set in setupScrollThumb once the track has been laid out.
     */
    private int thumbWidth;
    /**
     * The track's left margin, added to every thumb position so the thumb starts where the track
     * starts.
     */
    private int thumbLeftMargin;
    private SrpPagerAdapter srpAdapter;


    /**
     * Builds the result list for one CV; SimCvSrpFragment reads the "cvid" argument in its
     * onCreate.
     */
    private Fragment createSrpFragment(String cvId) {
        SimCvSrpFragment fragment = new SimCvSrpFragment();
        Bundle extras = new Bundle();
        extras.putString("cvid", cvId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the cart menu would not be
        // added.
        setHasOptionsMenu(true);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 127) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.simCvHeader,
                    null, null, null, "timestamp ASC ");
        }
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.sim_cv;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cart, menu);
        new CartBadgeController(this, menu, -1);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The arguments outlive the view, so the page saved here is restored by onLoadFinished
        // when the view is recreated.
        getArguments().putInt("position" , cvPager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingIndicator(null);
        setTitle("Similar CVs");
        scrollTrack = view.findViewById(R.id.scroll_track);
        scrollThumb = view.findViewById(R.id.scroll_thumb);

        //Init pager
        cvPager = (ViewPager) view.findViewById(R.id.view_pager_srp);
        headerPager = (ViewPager) view.findViewById(R.id.view_pager_header);
        headerPager.setClipToPadding(false);
        headerPager.setPageMargin(10);

        // Both adapters start with no cursor and a count of 0 until loader 127 delivers rows.
        headerAdapter = new HeaderPagerAdapter(getChildFragmentManager(), null);
        headerPager.setAdapter(headerAdapter);

        srpAdapter = new SrpPagerAdapter(getChildFragmentManager(), null);
        cvPager.setAdapter(srpAdapter);
        //Load all cartids
        initLoader(127, null, this);
        // HeaderPageListener must be created after scrollThumb is found, because its field reads
        // the thumb's layout params when the listener is constructed.
        headerPager.addOnPageChangeListener(new HeaderPageListener());
        cvPager.addOnPageChangeListener(new SrpPageListener());
    }

    /**
     * Builds the header card for one CV, passing its id under "cvid" as
     * SimCVHeaderFragment.onCreate expects.
     */
    Fragment createHeaderFragment(String cvId) {
        Fragment headerFragment = new SimCVHeaderFragment();
        Bundle headerArgs = new Bundle();
        headerArgs.putString("cvid", cvId);
        headerFragment.setArguments(headerArgs);
        return headerFragment;
    }

    private class SrpPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int position) {
            // ViewPager reports onPageSelected only when the item actually changes, so the header
            // listener moving cvPager to the page it is already on does not start a loop.
            headerPager.setCurrentItem(position, true);
        }

    }


    private class HeaderPageListener implements ViewPager.OnPageChangeListener {

        /**
         * These params are read once at construction and changed in place on every scroll, so both
         * callbacks share the same object.
         */
        FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) scrollThumb.getLayoutParams();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example with thumbWidth 150 and thumbLeftMargin 16: at rest on position 2 the margin
            // is 316. Halfway from 1 to 2 (offset 0.5) it is (int)(150 × 1.5) + 16 = 241.
            if (Float.compare(0.0f, positionOffset) == 0) {
                thumbParams.leftMargin = (thumbWidth * position) + thumbLeftMargin;
            } else {
                thumbParams.leftMargin = (int) (thumbWidth * (position + positionOffset)) + thumbLeftMargin;
            }
            scrollThumb.setLayoutParams(thumbParams);
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int position) {

            // Reapplies the params last set in onPageScrolled, then brings the result pager to the
            // same page.
            scrollThumb.setLayoutParams(thumbParams);
            cvPager.setCurrentItem(position, true);
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 127) {

            //Get position from arg
            int position = getArguments().getInt("position", 0);

            // With more than one row and no saved position, the last, newest row is shown. A saved
            // position is used once, so a later load (a CV added) shows the newest row again.
            if (!getArguments().containsKey("position") && cursor.getCount() > 1) {
                position = cursor.getCount() - 1;
            }
            getArguments().remove("position");

            // swapCursorAt also schedules setupScrollThumb for the new row count. Both adapters
            // keep the same cursor and move its position as they build pages. Example: 4 rows and
            // no saved position show page 3, while a saved position of 1 shows page 1.
            headerAdapter.swapCursorAt(cursor, position);
            srpAdapter.swapCursor(cursor);
            final int pagePosition = position;

            // Posting the change makes it run after this callback returns, once both adapters have
            // been notified of the new count.
            headerPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerPager.setCurrentItem(pagePosition, true);
                    cvPager.setCurrentItem(pagePosition, true);
                }
            }, 50);

            // Keeps up to 5 pages on each side of the current one alive, so nearby cards and lists
            // are not rebuilt while swiping.
            headerPager.setOffscreenPageLimit(5);
            cvPager.setOffscreenPageLimit(5);
            hideLoadingIndicator();
        }
    }

    private class SrpPagerAdapter extends FragmentStatePagerAdapter {

        private Cursor cursor;
        private int count;

        public SrpPagerAdapter(FragmentManager fm, Cursor cursor) {
            super(fm);
            this.cursor = cursor;
        }

        @Override
        public Fragment getItem(int position) {

            // A count of 0, or a position past the end, yields an empty placeholder Fragment.
            final int count = this.count;
            if (count == 0) {
                return new Fragment();
            }

            if (position < count) {
                // This moves the cursor shared with HeaderPagerAdapter, and cv_id is read straight
                // after, before anything else moves it.
                cursor.moveToPosition(position);
                String cvId = null;
                if (TextUtils.isEmpty(cvId)) {
                    cvId = AppUtils.getStringColumn(cursor, "cv_id");
                }
                return createSrpFragment(cvId);
            } else {
                return new Fragment();
            }
        }

        private void swapCursor(Cursor cursor) {

            // A null cursor sets the count to 0 but keeps the previous cursor reference.
            if (cursor != null) {
                this.cursor = cursor;
                count = this.cursor.getCount();
            } else {
                count = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }
    }

    private class HeaderPagerAdapter extends FragmentStatePagerAdapter {

        private Cursor cursor;
        private int count;

        public HeaderPagerAdapter(FragmentManager fm, Cursor cursor) {
            super(fm);
            this.cursor = cursor;
        }

        @Override
        public float getPageWidth(int position) {
            // Each header card fills the full pager width.
            return 1f;
        }

        @Override
        public Fragment getItem(int position) {

            final int count = this.count;
            if (count == 0) {
                return new Fragment();
            }

            if (position < count) {
                cursor.moveToPosition(position);
                String cvId = AppUtils.getStringColumn(cursor, "cv_id");
                return createHeaderFragment(cvId);
            } else {
                return new Fragment();
            }
        }

        private void swapCursorAt(Cursor cursor, int position) {

            if (cursor != null) {
                this.cursor = cursor;
                count = this.cursor.getCount();
                // The thumb is resized for every new non-null cursor, using its row count.
                setupScrollThumb(count, position);
            } else {
                count = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }
    }

    private void setupScrollThumb(final int count, final int position) {

        final View rootView = getView().findViewById(R.id.rl_sim_cv);
        // The widths are read in the first global layout after this call, when the track has been
        // measured. The listener removes itself, so it runs once per call.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Versions below 16 have only the older, deprecated removal method.
                if (Build.VERSION.SDK_INT < 16) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


                final float trackWidth = scrollTrack.getWidth();
                // Example: a 600 px track and 4 rows give a 150 px thumb. With a track margin of
                // 16 and the header pager on item 2, the thumb's left margin is 16 + 2 × 150 =
                // 316.
                thumbWidth = (int) (trackWidth / count);
                final FrameLayout.LayoutParams trackParams = (FrameLayout.LayoutParams) scrollTrack.getLayoutParams();
                final FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) scrollThumb.getLayoutParams();
                thumbLeftMargin = trackParams.leftMargin;
                thumbParams.leftMargin = thumbLeftMargin + (headerPager.getCurrentItem() * thumbWidth);
                thumbParams.width = thumbWidth;
                scrollThumb.setLayoutParams(thumbParams);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void selectPosition(final int position) {

        // A position of -1 is ignored; any other position moves both pagers after 200 ms.
        if (position == -1) {
            return;
        } else {
            headerPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerPager.setCurrentItem(position, true);
                    cvPager.setCurrentItem(position, true);
                }
            }, 200);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
