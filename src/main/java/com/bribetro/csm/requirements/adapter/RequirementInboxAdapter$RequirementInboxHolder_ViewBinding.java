/*
 * Attaches every view of a requirement inbox row to the matching field of a RequirementInboxHolder
 * by looking each one up by id under the row's root view and casting it to the field's type. The
 * constructor does all lookups at once. A layout that lacks any of these ids, or holds a different
 * widget class at one, therefore fails when the holder is built rather than later during binding.
 * unbind reverses the work by nulling every field. The hint-row binding extends this class, so its
 * constructor and unbind chain into these.
 */
package com.bribetro.csm.requirements.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.widgets.HighlightText;

/**
 * Implements ButterKnife's Unbinder, the type ButterKnife.bind returns, so callers can release the
 * view references through unbind.
 */
public class RequirementInboxAdapter$RequirementInboxHolder_ViewBinding implements Unbinder
{
    /**
     * The holder being populated. It also marks the already-unbound state, because the first
     * unbind sets it to null.
     */
    private RequirementInboxAdapter.RequirementInboxHolder target;

    /**
     * source is the inflated row root and every lookup searches beneath it. The quoted field names
     * are used only in the exception message when a lookup fails.
     */
    public RequirementInboxAdapter$RequirementInboxHolder_ViewBinding(RequirementInboxAdapter.RequirementInboxHolder holder, View source)
    {
        this.target = holder;
        // Each call both finds and casts, so a view with the right id but another class makes it
        // throw instead of leaving a wrongly typed field.
        holder.llRequirementInbox = Utils.findRequiredViewAsType(source, R.id.item_requirement_inbox, "field 'llRequirementInbox'", LinearLayout.class);
        holder.ivViewed = Utils.findRequiredViewAsType(source, R.id.iv_viewed, "field 'ivViewed'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_srp_item_name, "field 'tvName'", TextView.class);
        holder.ivCircular = Utils.findRequiredViewAsType(source, R.id.iv_srp_circular, "field 'ivCircular'", ImageView.class);
        holder.ivPremium = Utils.findRequiredViewAsType(source, R.id.iv_srp_premium, "field 'ivPremium'", ImageView.class);
        holder.ivFeatured = Utils.findRequiredViewAsType(source, R.id.iv_srp_featured, "field 'ivFeatured'", ImageView.class);
        holder.tvCvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_cv_cnt, "field 'tvCvViewCount'", TextView.class);
        holder.tvCvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_cv_dwnld_cnt, "field 'tvCvDownloadCount'", TextView.class);
        holder.tvAttachCv = Utils.findRequiredViewAsType(source, R.id.tv_attach_cv, "field 'tvAttachCv'", TextView.class);
        holder.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tv_srp_comments_count, "field 'tvCommentsCount'", TextView.class);
        holder.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tv_srp_designation, "field 'tvDesignation'", TextView.class);
        holder.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_srp_company, "field 'tvCompany'", TextView.class);
        holder.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_srp_previous_job_title, "field 'tvPrevious'", TextView.class);
        holder.tvPreviousJob = Utils.findRequiredViewAsType(source, R.id.tv_srp_previous_job, "field 'tvPreviousJob'", TextView.class);
        holder.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
        holder.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
        holder.llHorizontalKeyFields = Utils.findRequiredViewAsType(source, R.id.ll_srp_horizontal_key_fields, "field 'llHorizontalKeyFields'", LinearLayout.class);
        holder.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvLocation'", TextView.class);
        holder.tvPreferredLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_srp_preferred_locations_title, "field 'tvPreferredLocationTitle'", TextView.class);
        holder.tvPreferredLocation = Utils.findRequiredViewAsType(source, R.id.tv_srp_preferred_locations, "field 'tvPreferredLocation'", TextView.class);
        // Skills use the custom HighlightText widget, so the layout must declare that class, or a
        // subclass of it, at this id for the cast check to pass.
        holder.tvSkills = Utils.findRequiredViewAsType(source, R.id.tv_srp_skills, "field 'tvSkills'", HighlightText.class);
        holder.tvHighestDegree = Utils.findRequiredViewAsType(source, R.id.tv_srp_highest_degree, "field 'tvHighestDegree'", TextView.class);
        holder.tvHighestDegreeCollege = Utils.findRequiredViewAsType(source, R.id.tv_srp_highest_degree_text, "field 'tvHighestDegreeCollege'", TextView.class);
        holder.tvPg = Utils.findRequiredViewAsType(source, R.id.tv_srp_pg_degree, "field 'tvPg'", TextView.class);
        holder.tvPgCollege = Utils.findRequiredViewAsType(source, R.id.tv_srp_pg_degree_text, "field 'tvPgCollege'", TextView.class);
        holder.tvUg = Utils.findRequiredViewAsType(source, R.id.tv_srp_ug_degree, "field 'tvUg'", TextView.class);
        holder.tvUgCollege = Utils.findRequiredViewAsType(source, R.id.tv_srp_ug_degree_text, "field 'tvUgCollege'", TextView.class);
        // The adapter records this view's gravity right after binding, so the layout's gravity
        // here is what rows return to when they have information to show.
        holder.tvActiveDate = Utils.findRequiredViewAsType(source, R.id.tv_active_date, "field 'tvActiveDate'", TextView.class);
        holder.tvModifiedDate = Utils.findRequiredViewAsType(source, R.id.tv_modified_date, "field 'tvModifiedDate'", TextView.class);
        holder.tvSimilarCvCount = Utils.findRequiredViewAsType(source, R.id.tv_similar_cnt, "field 'tvSimilarCvCount'", TextView.class);
        holder.tvDrawer = Utils.findRequiredViewAsType(source, R.id.tv_srp_drawer, "field 'tvDrawer'", TextView.class);
        holder.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_srp_call, "field 'tvCall'", TextView.class);
        holder.tvPhoneVerified = Utils.findRequiredViewAsType(source, R.id.tv_srp_phone_verified, "field 'tvPhoneVerified'", TextView.class);
        holder.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // The holder constructor captures this view's starting text colors, and bindItem reapplies
        // them on every bind before any per-status override.
        holder.tvRequirementStatus = Utils.findRequiredViewAsType(source, R.id.tv_requirement_status, "field 'tvRequirementStatus'", TextView.class);
        holder.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        holder.tvRequirementRating = Utils.findRequiredViewAsType(source, R.id.tv_requirement_ratings, "field 'tvRequirementRating'", TextView.class);
        holder.tvSubStatus = Utils.findRequiredViewAsType(source, R.id.tv_sub_status, "field 'tvSubStatus'", TextView.class);
        holder.tvNoInformation = Utils.findRequiredViewAsType(source, R.id.tv_no_info, "field 'tvNoInformation'", TextView.class);
        // This is the last lookup. A failure at an earlier one leaves the fields before it
        // assigned and the rest untouched, and since the constructor throws, no binding object
        // exists to unbind them.
        holder.tvSubSource = Utils.findRequiredViewAsType(source, R.id.tv_subSource, "field 'tvSubSource'", TextView.class);
    }

    /**
     * Releases the row's view references. It throws IllegalStateException on a second call because
     * the first call nulled target.
     */
    @Override
    public void unbind()
    {
        RequirementInboxAdapter.RequirementInboxHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails fast at the guard
        // above.
        this.target = null;
        // Every field bound in the constructor is nulled here in the same order. A field added
        // there needs a matching line here, or the holder keeps a reference to that view.
        holder.llRequirementInbox = null;
        holder.ivViewed = null;
        holder.tvName = null;
        holder.ivCircular = null;
        holder.ivPremium = null;
        holder.ivFeatured = null;
        holder.tvCvViewCount = null;
        holder.tvCvDownloadCount = null;
        holder.tvAttachCv = null;
        holder.tvCommentsCount = null;
        holder.tvDesignation = null;
        holder.tvCompany = null;
        holder.tvPrevious = null;
        holder.tvPreviousJob = null;
        holder.tvExperience = null;
        holder.tvSalary = null;
        holder.llHorizontalKeyFields = null;
        holder.tvLocation = null;
        holder.tvPreferredLocationTitle = null;
        holder.tvPreferredLocation = null;
        holder.tvSkills = null;
        holder.tvHighestDegree = null;
        holder.tvHighestDegreeCollege = null;
        holder.tvPg = null;
        holder.tvPgCollege = null;
        holder.tvUg = null;
        holder.tvUgCollege = null;
        holder.tvActiveDate = null;
        holder.tvModifiedDate = null;
        holder.tvSimilarCvCount = null;
        holder.tvDrawer = null;
        holder.tvCall = null;
        holder.tvPhoneVerified = null;
        holder.tvStatus = null;
        holder.tvRequirementStatus = null;
        holder.ivCross = null;
        holder.tvRequirementRating = null;
        holder.tvSubStatus = null;
        holder.tvNoInformation = null;
        holder.tvSubSource = null;
    }
}
