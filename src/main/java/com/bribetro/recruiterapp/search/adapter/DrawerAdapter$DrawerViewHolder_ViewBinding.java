/*
 * Connects a DrawerAdapter.DrawerViewHolder to the views inside one inflated row. The constructor
 * looks up each view by its id under source and stores it in the matching holder field, and unbind
 * clears those fields again. Utils.findRequiredViewAsType fails when an id is absent or the view
 * has an incompatible class, so the row layout must contain every id listed here with a fitting
 * type. The constructor runs once per holder, and unbind may run only once after it.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class DrawerAdapter$DrawerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private DrawerAdapter.DrawerViewHolder target;

  public DrawerAdapter$DrawerViewHolder_ViewBinding(DrawerAdapter.DrawerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. The quoted field name appears
    // only in the failure message when a view is absent or of the wrong class.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_srp_item_name, "field 'tvName'", TextView.class);
    target.ivProfIcn = Utils.findRequiredViewAsType(source, R.id.iv_srp_circular, "field 'ivProfIcn'", ImageView.class);
    target.ivFeatured = Utils.findRequiredViewAsType(source, R.id.iv_srp_featured, "field 'ivFeatured'", ImageView.class);
    target.ivPremium = Utils.findRequiredViewAsType(source, R.id.iv_srp_premium, "field 'ivPremium'", ImageView.class);
    target.tvCurrentDesignation = Utils.findRequiredViewAsType(source, R.id.tv_srp_designation, "field 'tvCurrentDesignation'", TextView.class);
    target.tvCurrentCompany = Utils.findRequiredViewAsType(source, R.id.tv_srp_company, "field 'tvCurrentCompany'", TextView.class);
    target.llHorizontalKeyFields = Utils.findRequiredViewAsType(source, R.id.layout_srp_key_fields, "field 'llHorizontalKeyFields'", LinearLayout.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExp'", TextView.class);
    target.tvPrev = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tvPrev'", TextView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_srp_previous_job, "field 'tvPrevious'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_drawer_msg, "field 'tvMessage'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_drawer_call, "field 'tvCall'", TextView.class);
    // ivDelete is looked up as a TextView, matching the type of the holder field, so the
    // iv_delete_profile view in the layout must be a TextView or a subclass of it.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete_profile, "field 'ivDelete'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select_item, "field 'ivSelect'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_profile_shortlisted_time, "field 'tvHeader'", TextView.class);
    // viewWrapper and dividerReqInbox use findRequiredView without a class, since their holder
    // fields are plain View and any view type is accepted.
    target.viewWrapper = Utils.findRequiredView(source, R.id.layout_semi_trans, "field 'viewWrapper'");
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'tvCommentsCount'", TextView.class);
    target.tvPhoneVerified = Utils.findRequiredViewAsType(source, R.id.tv_phone_verified, "field 'tvPhoneVerified'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvRequirementStatus = Utils.findRequiredViewAsType(source, R.id.tv_requirement_status, "field 'tvRequirementStatus'", TextView.class);
    target.dividerReqInbox = Utils.findRequiredView(source, R.id.divider_req_inbox, "field 'dividerReqInbox'");
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.tvRequirementRatings = Utils.findRequiredViewAsType(source, R.id.tv_requirement_ratings, "field 'tvRequirementRatings'", TextView.class);
    target.rlCartCsm = Utils.findRequiredViewAsType(source, R.id.rl_cart_csm, "field 'rlCartCsm'", RelativeLayout.class);
    target.tvSubStatus = Utils.findRequiredViewAsType(source, R.id.tv_sub_status, "field 'tvSubStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and nulls this.target before clearing the fields, so a second call to
    // unbind throws IllegalStateException instead of quietly succeeding.
    DrawerAdapter.DrawerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null here, so the holder stops keeping the
    // row's views. A field added to the constructor needs a matching line in this list.
    target.tvName = null;
    target.ivProfIcn = null;
    target.ivFeatured = null;
    target.ivPremium = null;
    target.tvCurrentDesignation = null;
    target.tvCurrentCompany = null;
    target.llHorizontalKeyFields = null;
    target.tvCurrentLocation = null;
    target.tvSalary = null;
    target.tvExp = null;
    target.tvPrev = null;
    target.tvPrevious = null;
    target.tvMessage = null;
    target.tvCall = null;
    target.ivDelete = null;
    target.ivSelect = null;
    target.tvHeader = null;
    target.viewWrapper = null;
    target.tvCommentsCount = null;
    target.tvPhoneVerified = null;
    target.tvStatus = null;
    target.tvRequirementStatus = null;
    target.dividerReqInbox = null;
    target.ivCross = null;
    target.tvRequirementRatings = null;
    target.rlCartCsm = null;
    target.tvSubStatus = null;
  }
}
