/*
 * Wires the six view fields of a RequirementListAdapter.RequirementHolderWithHeader to views
 * looked up by id in the row's inflated layout, and later releases them. The constructor fills
 * every field at once and keeps the holder, so every header layout must hold all six ids with
 * matching view types. unbind clears the same fields and drops the holder reference, so it works
 * once per binding.
 */
package com.bribetro.csm.requirements.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementListAdapter$RequirementHolderWithHeader_ViewBinding implements Unbinder {
  private RequirementListAdapter.RequirementHolderWithHeader target;

  public RequirementListAdapter$RequirementHolderWithHeader_ViewBinding(
      RequirementListAdapter.RequirementHolderWithHeader target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.tvRequirementTitle = Utils.findRequiredViewAsType(source, R.id.tv_requirement_title, "field 'tvRequirementTitle'", TextView.class);
    target.tvRequirementSource = Utils.findRequiredViewAsType(source, R.id.tv_requirement_source, "field 'tvRequirementSource'", TextView.class);
    target.tvRequirementStatus = Utils.findRequiredViewAsType(source, R.id.tv_requirement_status, "field 'tvRequirementStatus'", TextView.class);
    target.tvRequirementBy = Utils.findRequiredViewAsType(source, R.id.tv_requirement_by, "field 'tvRequirementBy'", TextView.class);
    target.bookmarkImgView = Utils.findRequiredViewAsType(source, R.id.bookmark_image, "field 'bookmarkImgView'", ImageView.class);
    target.tvItemRequirement = Utils.findRequiredViewAsType(source, R.id.item_requirement_view, "field 'tvItemRequirement'", CardView.class);
  }

  @Override
  public void unbind() {
    RequirementListAdapter.RequirementHolderWithHeader target = this.target;
    // A second unbind finds target already null and throws, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRequirementTitle = null;
    target.tvRequirementSource = null;
    target.tvRequirementStatus = null;
    target.tvRequirementBy = null;
    target.bookmarkImgView = null;
    target.tvItemRequirement = null;
  }
}
