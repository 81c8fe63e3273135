/*
 * Finds the five views RequirementInboxNew uses inside the given root view and stores them in its
 * fields; unbind clears those fields and the binding's own link to the fragment.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementInboxNew_ViewBinding implements Unbinder {
  private RequirementInboxNew target;

  public RequirementInboxNew_ViewBinding(RequirementInboxNew target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type, and the quoted field name is used
    // in the failure message when it does not.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_requirement_inbox, "field 'progressBar'", ProgressBar.class);
    target.cardViewNewApplications = Utils.findRequiredViewAsType(source, R.id.card_requirement_inbox, "field 'cardViewNewApplications'", CardView.class);
    target.rvRequirementInboxNew = Utils.findRequiredViewAsType(source, R.id.rv_requirement_inbox, "field 'rvRequirementInboxNew'", RecyclerView.class);
    target.tvNewApplications = Utils.findRequiredViewAsType(source, R.id.tv_new_applications, "field 'tvNewApplications'", TextView.class);
    target.tvApplicationsCount = Utils.findRequiredViewAsType(source, R.id.tv_application_count, "field 'tvApplicationsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RequirementInboxNew target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.cardViewNewApplications = null;
    target.rvRequirementInboxNew = null;
    target.tvNewApplications = null;
    target.tvApplicationsCount = null;
  }
}
