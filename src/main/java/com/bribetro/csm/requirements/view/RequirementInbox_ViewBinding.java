/*
 * Binds the RequirementInbox views found in the root view to its fields and connects the bookmark
 * icon's clicks to setBookmark. Unbind clears the fields and removes that click listener.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;

public class RequirementInbox_ViewBinding implements Unbinder {
  private RequirementInbox target;

  /**
   * The bookmark view is kept so unbind can detach the click listener that refers to the target.
   */
  private View bookmarkView;

  public RequirementInbox_ViewBinding(final RequirementInbox target, View source) {
    this.target = target;

    target.tvRequirementSource = Utils.findRequiredViewAsType(source, R.id.tv_requirement_source, "field 'tvRequirementSource'", TextView.class);
    target.tvRequirementBy = Utils.findRequiredViewAsType(source, R.id.tv_requirement_by, "field 'tvRequirementBy'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_bookmark, "field 'ivBookmark' and method 'setBookmark'");
    target.ivBookmark = Utils.castView(view, R.id.iv_bookmark, "field 'ivBookmark'", ImageView.class);
    bookmarkView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one, so a
    // fast double tap calls setBookmark once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBookmark();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_requirement_inbox, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_requirement_inbox, "field 'viewPager'", ViewPager.class);
    target.llNoApplications = Utils.findRequiredViewAsType(source, R.id.ll_no_applications, "field 'llNoApplications'", LinearLayout.class);
    target.llScrollable = Utils.findRequiredViewAsType(source, R.id.ll_scrollable, "field 'llScrollable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RequirementInbox target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRequirementSource = null;
    target.tvRequirementBy = null;
    target.ivBookmark = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llNoApplications = null;
    target.llScrollable = null;

    // Removing the listener drops the click handler's reference to the target along with the view.
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
  }
}
