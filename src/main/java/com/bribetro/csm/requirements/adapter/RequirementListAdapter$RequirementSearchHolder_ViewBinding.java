/*
 * Binds the five text fields of a RequirementListAdapter.RequirementSearchHolder to views in the
 * search result row and releases them. Unlike the other two bindings it has no bookmark image but
 * adds three count views, so the search layout must carry tv_requirement_count, tv_new_requirement
 * and tv_total_requirement. Every lookup is required and fails at construction if a view is
 * missing. unbind clears the fields and the target and throws when called twice.
 */
package com.bribetro.csm.requirements.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementListAdapter$RequirementSearchHolder_ViewBinding implements Unbinder {
  private RequirementListAdapter.RequirementSearchHolder target;

  public RequirementListAdapter$RequirementSearchHolder_ViewBinding(
      RequirementListAdapter.RequirementSearchHolder target, View source) {
    this.target = target;

    target.tvRequirementTitle = Utils.findRequiredViewAsType(source, R.id.tv_requirement_title, "field 'tvRequirementTitle'", TextView.class);
    target.tvRequirmentBy = Utils.findRequiredViewAsType(source, R.id.tv_requirement_by, "field 'tvRequirmentBy'", TextView.class);
    target.tvRequirementCount = Utils.findRequiredViewAsType(source, R.id.tv_requirement_count, "field 'tvRequirementCount'", TextView.class);
    target.tvNewRequirementCount = Utils.findRequiredViewAsType(source, R.id.tv_new_requirement, "field 'tvNewRequirementCount'", TextView.class);
    target.tvTotalRequirement = Utils.findRequiredViewAsType(source, R.id.tv_total_requirement, "field 'tvTotalRequirement'", TextView.class);
  }

  @Override
  public void unbind() {
    RequirementListAdapter.RequirementSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRequirementTitle = null;
    target.tvRequirmentBy = null;
    target.tvRequirementCount = null;
    target.tvNewRequirementCount = null;
    target.tvTotalRequirement = null;
  }
}
