/*
 * Pages through the work-experience entries of one CV, with one WorkExperienceFragment per entry.
 * Loader 108 reads the cv_id and we_resid columns for the CV named by the cvid argument; when it
 * finishes, the cursor is stored and the summary pager is built. Two ViewPagers share that cursor
 * and currentPosition, but only one has an adapter at a time: setupSummaryPager and setupTilePager
 * each detach the other pager and call setTileViewMode to show their own container.
 * onMenuItemClicked, which the child's refresh gesture also calls, switches between them and keeps
 * the current page.
 */
package com.bribetro.csm.cvview.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExperienceHostFragment extends BaseFragment implements
		androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

	private View leftDivider;
	private View rightDivider;
	/**
	 * Index of the page shown. onPageSelected on either pager updates it, and it is reapplied when
	 * the other pager is built.
	 */
	private int currentPosition;
	private WorkExperiencePagerAdapter pagerAdapter;
	/**
	 * Width of one tile page in pixels; it stays 0 until the delayed sizing in setupTilePager
	 * measures a page, then it does not change.
	 */
	private int pageWidth = 0;
	/**
	 * Set only in onLoadFinished. Both setup methods and the pager adapter read it, so it must be
	 * set before either setup method runs.
	 */
	private Cursor cursor;

	/**
	 * Any value other than VISIBLE hides both dividers with INVISIBLE, which keeps their layout
	 * space.
	 */
	private void setDividerVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			leftDivider.setVisibility(View.VISIBLE);
			rightDivider.setVisibility(View.VISIBLE);
		} else {
			leftDivider.setVisibility(View.INVISIBLE);
			rightDivider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates page fragments from the cursor rows. The page count is the row count, and getItem
	 * moves the cursor to the requested row before reading cv_id and we_resid, which the
	 * projection of loader 108 supplies.
	 */
	private class WorkExperiencePagerAdapter extends FragmentStatePagerAdapter {
		
		private Cursor cursor;
		private boolean isTileView = false;

		public WorkExperiencePagerAdapter(FragmentManager fm, Cursor pagerCursor, boolean isSetMode) {
			super(fm);
			isTileView = isSetMode;
			cursor = pagerCursor;
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Fragment getItem(int position) {
			cursor.moveToPosition(position);
			Fragment fragment = new WorkExperienceFragment();
			Bundle args = new Bundle();
			args.putString("cvid", AppUtils.getStringColumn(cursor, "cv_id"));
			args.putString("wrk_exp_id", AppUtils.getStringColumn(cursor, "we_resid"));
			args.putBoolean("is_tile_view", isTileView);
			// The child page clears this target again in its onSaveInstanceState.
			fragment.setTargetFragment(WorkExperienceHostFragment.this, 20);
			fragment.setArguments(args);
			return fragment;
		}
	}

	private void setupSummaryPager() {
		final ViewPager pager = (ViewPager) getView().findViewById(R.id.pager_work_summary);
		ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
		// Detaching the tile pager's adapter leaves the summary pager as the only one holding page
		// fragments.
		viewPager.setAdapter(null);
		
		pagerAdapter = new WorkExperiencePagerAdapter(getFragmentManager(), cursor, false);
		
		pager.setAdapter(pagerAdapter);
		// Restores the page last selected on either pager, so switching modes keeps the same
		// entry.
		pager.setCurrentItem(currentPosition);
		setTileViewMode(false);
		Log.e("Adapter", "Crnt Pos" + currentPosition);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager.SCROLL_STATE_DRAGGING: the dividers hide while the user
				// drags and return when the pager settles or goes idle.
				if (state == 1) {
					setDividerVisibility(View.INVISIBLE);
				} else {
					setDividerVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});

		
	}

	private void setupTilePager() {
		ViewPager summaryPager = (ViewPager) getView().findViewById(R.id.pager_work_summary);
		final ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
		summaryPager.setAdapter(null);
		
		pagerAdapter = new WorkExperiencePagerAdapter(getFragmentManager(), cursor, true);
		
		final View horiChild = getView().findViewById(R.id.hori_child);

		
		pager.setAdapter(pagerAdapter);
		
		setTileViewMode(true);
		
		Log.e("Adapter", "Crnt Pos" + currentPosition);
		
		// The current item is set after setTileViewMode has made the tile container visible.
		pager.setCurrentItem(currentPosition);
		
		final HorizontalScrollView scrollView = (HorizontalScrollView) getView().findViewById(R.id.view_pager_scroll);
		// Once the pager has measured its pages, size the scroll view to one page and its child to all pages
		scrollView.postDelayed(
		new Runnable() {
			public void run() {
				// Runs only while pageWidth is 0, so sizes are kept across later rebuilds. It
				// does nothing unless at least one page is laid out after 500 ms. The child is
				// sized to all cursor rows. Example: a 300 px page with
				// 3 rows gives a 900 px child.
				if(pageWidth == 0 && pager.getChildCount() > 0){
					ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
					lp.width = pager.getChildAt(0).getMeasuredWidth();
					pageWidth = lp.width;
					int width = pageWidth * pagerAdapter.getCount();
					LinearLayout.LayoutParams layouParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
					horiChild.setLayoutParams(layouParam);
					scrollView.setLayoutParams(lp);
				}
				
			}
		}, 500);

		scrollView.setSmoothScrollingEnabled(true);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Example: at position 2, where pageWidth is 600, with an offset of 150
				// px, the scroll goes to x = 1350.
				int x = position * pageWidth + positionOffsetPixels;
				// Before pageWidth is measured it is 0, so x is only positionOffsetPixels.
				scrollView.smoothScrollTo(x, 0);

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
		});

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		if (id == 108)
			return new CursorLoader(getActivity(), RecruiterProviderUris.workExperienceCsm, new String[] { "cv_id", "we_resid" }, "cv_id =  ?", new String[] { bundle.getString("cvid") },null);
		return null;
	}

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
		// Id 109 is the loader each WorkExperienceFragment page starts; it is passed to
		// destroyLoader before the pages are rebuilt.
		destroyLoader(109);
		// The visible container shows the current mode, and the other mode is built.
		if (getView().findViewById(R.id.view_page_tile_container)
				.getVisibility() == View.VISIBLE) {
			setupSummaryPager();
		} else {
			setupTilePager();
		}
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getBundle(savedInstanceState);
		if (bundle != null) {
			// The starting page index is the int stored under wrk_exp_id in the bundle that
			// getBundle returns.
			currentPosition = bundle.getInt("wrk_exp_id");
			leftDivider = view.findViewById(R.id.pager_left_divider);
			rightDivider = view.findViewById(R.id.pager_right_divider);

			initLoader(108, bundle, this);
			initViews(view);
		} else {
			// Without a bundle no loader starts and popBackstack is called.
			popBackstack();
		}
	}

	private void setTileViewMode(boolean isTileMode) {
		View view = getView();
		if (view != null) {
			View tileContainer = view.findViewById(R.id.view_page_tile_container);
			View detailContainer = view.findViewById(R.id.view_pager_detail_container);

			if (isTileMode) {
				detailContainer.setVisibility(View.GONE);
				tileContainer.setVisibility(View.VISIBLE);
			} else {
				detailContainer.setVisibility(View.VISIBLE);
				tileContainer.setVisibility(View.GONE);
			}
		}
	}

	private void initViews(View view) {

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		if (loader.getId() == 108) {
			// The cursor is stored before setupSummaryPager hands it to the new pager adapter, so
			// every finished load rebuilds in summary mode.
			this.cursor = cursor;
			setupSummaryPager();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public String getScreenName() {
		return "WorkExperienceHostScreen";
	}

}
