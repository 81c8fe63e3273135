/*
 * Shows saved searches in two swipeable tabs, the user's own and those shared with them. Each tab
 * is a SavedSearchFragment told which kind it shows by its "shared_search" argument. The
 * activity's toolbar shadow is turned off while this view exists and turned back on when it is
 * destroyed.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public class SavedSearchPagerFragment extends BaseFragment {

	/**
	 * Casts the host to BaseActivity, so this fragment has to live in one.
	 */
	private void setShadow(boolean enable) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		baseActivity.showShadow(enable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setShadow(true);
	}

	@Override
	protected int getLayout() {
		return R.layout.saved_search_all;
	}

	@Override
	public String getScreenName() {
		return "SavedSearchAllFragment";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(getString(R.string.saved_searches));
		setShadow(false);
		// Get the ViewPager and set its PagerAdapter so that it can display items
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_saved_search);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager_saved_search);
		// Uses the child fragment manager so the tab fragments belong to this fragment and go away
		// with it.
		SavedSearchPagerAdapter mPagerAdapter = new SavedSearchPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(mPagerAdapter);
		// Tab titles come from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
	}

	private class SavedSearchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

		public SavedSearchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at two pages, so getItem and getPageTitle are only asked for positions 0 and
			// 1.
			return 2;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment frag;
			Bundle bundle;
			switch (i) {
				case 0:
					//my searches
					frag = new SavedSearchFragment();
					bundle = new Bundle();
					bundle.putBoolean("shared_search", false);
					frag.setArguments(bundle);
					break;
				case 1:
					//shared with me
					frag = new SavedSearchFragment();
					bundle = new Bundle();
					bundle.putBoolean("shared_search", true);
					frag.setArguments(bundle);
					break;
				default:
					// Any other position gets an empty Fragment, and its title is "".
					frag = new Fragment();
					break;
			}
			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "MY SEARCHES";
				case 1:
					return "SHARED";
			}
			return "";
		}
	}
}
