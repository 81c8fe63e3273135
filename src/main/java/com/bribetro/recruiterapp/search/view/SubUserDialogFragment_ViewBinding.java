/*
 * Fills and later clears the eight view fields of SubUserDialogFragment. The constructor looks up
 * each id in the given root view, checks that it is present and of the expected type, and stores
 * it on the target. unbind sets every field back to null and may run only once.
 */
package com.bribetro.recruiterapp.search.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.recruiterapp.R;

public class SubUserDialogFragment_ViewBinding implements Unbinder {
  private SubUserDialogFragment target;

  public SubUserDialogFragment_ViewBinding(SubUserDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails here at once instead of at first use.
    target.closeSubUserFragment = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeSubUserFragment'", ImageView.class);
    target.subUserTitle = Utils.findRequiredViewAsType(source, R.id.sub_user_title, "field 'subUserTitle'", TextView.class);
    target.subUserSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_user_subtitle, "field 'subUserSubTitle'", TextView.class);
    target.subUserBottomSheet = Utils.findRequiredViewAsType(source, R.id.sub_user_bottomSheet, "field 'subUserBottomSheet'", RelativeLayout.class);
    target.subUserTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_user_tabs, "field 'subUserTabLayout'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.sub_user_view_pager2, "field 'viewPager2'", ViewPager2.class);
    target.btn_login_as = Utils.findRequiredViewAsType(source, R.id.button_login_sub_user, "field 'btn_login_as'", Button.class);
    target.searchButtonSubUser = Utils.findRequiredViewAsType(source, R.id.et_search_sub_user, "field 'searchButtonSubUser'", EditText.class);
  }

  @Override
  public void unbind() {
    SubUserDialogFragment target = this.target;
    // A second unbind throws because the first one cleared target; clearing it before the fields
    // also drops this binder's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeSubUserFragment = null;
    target.subUserTitle = null;
    target.subUserSubTitle = null;
    target.subUserBottomSheet = null;
    target.subUserTabLayout = null;
    target.viewPager2 = null;
    target.btn_login_as = null;
    target.searchButtonSubUser = null;
  }
}
