/*
 * Binds AllRecentProfilesView's tabLayout and viewPager by id, failing at once if either is
 * missing or mistyped. unbind nulls both fields and throws if called a second time.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;

public class AllRecentProfilesView_ViewBinding implements Unbinder {
  private AllRecentProfilesView target;

  public AllRecentProfilesView_ViewBinding(AllRecentProfilesView target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_all_recent_profiles, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_all_recent_profiles, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AllRecentProfilesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
