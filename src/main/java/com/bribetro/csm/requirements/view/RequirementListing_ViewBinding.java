/*
 * Binds the one RecyclerView of RequirementListing from the root view and clears it on unbind.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementListing_ViewBinding implements Unbinder {
  private RequirementListing target;

  public RequirementListing_ViewBinding(RequirementListing target, View source) {
    this.target = target;

    target.rvRequirementList = Utils.findRequiredViewAsType(source, R.id.rv_requirement_list, "field 'rvRequirementList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RequirementListing target = this.target;
    // Unbinding twice throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRequirementList = null;
  }
}
