/*
 * Looks up each view of a search-result profile card by id and stores it in the matching field of
 * an SRPAdapter.SRPViewHolder, then clears those fields on unbind. The constructor runs once per
 * holder, before any bind code reads the fields. Each lookup fails with an exception naming the
 * field when the layout lacks the id or holds a view of another class. The hint-row binding
 * extends this class and runs this constructor before its own lookups. unbind may run only once.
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
import com.bribetro.recruiterapp.widgets.HighlightText;

public class SRPAdapter$SRPViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private SRPAdapter.SRPViewHolder target;

  /**
   * Reached through ButterKnife.bind(this, view) in the SRPViewHolder constructor, directly or
   * through the hint subclass's binding. It fills every field before the holder constructor goes
   * on to set colors and drawables on them.
   */
  public SRPAdapter$SRPViewHolder_ViewBinding(SRPAdapter.SRPViewHolder target, View source) {
    this.target = target;

    // A layout edit that drops or retypes one of these views fails here, when the holder is
    // created, with the quoted field name in the message, rather than later at bind time.
    target.ivViewed = Utils.findRequiredViewAsType(source, R.id.iv_viewed, "field 'ivViewed'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_srp_item_name, "field 'tvName'", TextView.class);
    target.ivProfIcn = Utils.findRequiredViewAsType(source, R.id.iv_srp_circular, "field 'ivProfIcn'", ImageView.class);
    // bindProfile calls highlightKeywords on this field, so tv_srp_skills must be a HighlightText
    // in the layout for the cast to pass.
    target.tvKeySkills = Utils.findRequiredViewAsType(source, R.id.tv_srp_skills, "field 'tvKeySkills'", HighlightText.class);
    target.tvPrefredLocTitle = Utils.findRequiredViewAsType(source, R.id.tv_srp_preferred_locations_title, "field 'tvPrefredLocTitle'", TextView.class);
    target.tvPrefredLoc = Utils.findRequiredViewAsType(source, R.id.tv_srp_preferred_locations, "field 'tvPrefredLoc'", TextView.class);
    target.tvCurrentDesignation = Utils.findRequiredViewAsType(source, R.id.tv_srp_designation, "field 'tvCurrentDesignation'", TextView.class);
    target.tvCurrentCompany = Utils.findRequiredViewAsType(source, R.id.tv_srp_company, "field 'tvCurrentCompany'", TextView.class);
    target.llHorizontalKeyFields = Utils.findRequiredViewAsType(source, R.id.ll_srp_horizontal_key_fields, "field 'llHorizontalKeyFields'", LinearLayout.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExp'", TextView.class);
    target.tvPreviousTitle = Utils.findRequiredViewAsType(source, R.id.tv_srp_previous_job_title, "field 'tvPreviousTitle'", TextView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_srp_previous_job, "field 'tvPrevious'", TextView.class);
    target.tvPPGTitle = Utils.findRequiredViewAsType(source, R.id.tv_srp_highest_degree, "field 'tvPPGTitle'", TextView.class);
    target.tvMobVerified = Utils.findRequiredViewAsType(source, R.id.tv_srp_phone_verified, "field 'tvMobVerified'", TextView.class);
    target.tvViewCnt = Utils.findRequiredViewAsType(source, R.id.tv_view_cv_cnt, "field 'tvViewCnt'", TextView.class);
    target.tvDownladcnt = Utils.findRequiredViewAsType(source, R.id.tv_cv_dwnld_cnt, "field 'tvDownladcnt'", TextView.class);
    target.tvAttachCv = Utils.findRequiredViewAsType(source, R.id.tv_attach_cv, "field 'tvAttachCv'", TextView.class);
    target.tvLastModifedDate = Utils.findRequiredViewAsType(source, R.id.tv_modified_date, "field 'tvLastModifedDate'", TextView.class);
    target.tvActiveDate = Utils.findRequiredViewAsType(source, R.id.tv_active_date, "field 'tvActiveDate'", TextView.class);
    target.ivFeatured = Utils.findRequiredViewAsType(source, R.id.iv_srp_featured, "field 'ivFeatured'", ImageView.class);
    target.ivPremium = Utils.findRequiredViewAsType(source, R.id.iv_srp_premium, "field 'ivPremium'", ImageView.class);
    target.tvSimilarCnt = Utils.findRequiredViewAsType(source, R.id.tv_similar_cnt, "field 'tvSimilarCnt'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_srp_call, "field 'tvCall'", TextView.class);
    target.tvSaveCV = Utils.findRequiredViewAsType(source, R.id.tv_srp_drawer, "field 'tvSaveCV'", TextView.class);
    target.tvPPGText = Utils.findRequiredViewAsType(source, R.id.tv_srp_highest_degree_text, "field 'tvPPGText'", TextView.class);
    target.tvPgHeader = Utils.findRequiredViewAsType(source, R.id.tv_srp_pg_degree, "field 'tvPgHeader'", TextView.class);
    target.tvPgText = Utils.findRequiredViewAsType(source, R.id.tv_srp_pg_degree_text, "field 'tvPgText'", TextView.class);
    target.tvUgHeader = Utils.findRequiredViewAsType(source, R.id.tv_srp_ug_degree, "field 'tvUgHeader'", TextView.class);
    target.tvUgText = Utils.findRequiredViewAsType(source, R.id.tv_srp_ug_degree_text, "field 'tvUgText'", TextView.class);
    target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_srp_comments_count, "field 'tvCommentsCount'", TextView.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    // onlineImage is found as a plain View with no class check, because the adapter only sets its
    // visibility and background.
    target.onlineImage = Utils.findRequiredView(source, R.id.onlineImage, "field 'onlineImage'");
    target.srpEducationForOnlineUsers = Utils.findRequiredViewAsType(source, R.id.srpEducationForOnlineUsers, "field 'srpEducationForOnlineUsers'", RelativeLayout.class);
  }

  /**
   * Nulls every field the constructor set, so the holder no longer references the card's views.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released. A
    // second call then meets the null check and throws instead of running again.
    SRPAdapter.SRPViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list matches the constructor one for one. A field added there needs a matching line
    // here, or the holder keeps a reference to that view.
    target.ivViewed = null;
    target.tvName = null;
    target.ivProfIcn = null;
    target.tvKeySkills = null;
    target.tvPrefredLocTitle = null;
    target.tvPrefredLoc = null;
    target.tvCurrentDesignation = null;
    target.tvCurrentCompany = null;
    target.llHorizontalKeyFields = null;
    target.tvCurrentLocation = null;
    target.tvSalary = null;
    target.tvExp = null;
    target.tvPreviousTitle = null;
    target.tvPrevious = null;
    target.tvPPGTitle = null;
    target.tvMobVerified = null;
    target.tvViewCnt = null;
    target.tvDownladcnt = null;
    target.tvAttachCv = null;
    target.tvLastModifedDate = null;
    target.tvActiveDate = null;
    target.ivFeatured = null;
    target.ivPremium = null;
    target.tvSimilarCnt = null;
    target.tvCall = null;
    target.tvSaveCV = null;
    target.tvPPGText = null;
    target.tvPgHeader = null;
    target.tvPgText = null;
    target.tvUgHeader = null;
    target.tvUgText = null;
    target.tvCommentsCount = null;
    target.llCall = null;
    target.onlineImage = null;
    target.srpEducationForOnlineUsers = null;
  }
}
