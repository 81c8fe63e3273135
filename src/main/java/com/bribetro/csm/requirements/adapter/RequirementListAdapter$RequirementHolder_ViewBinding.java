/*
 * Binds the five view fields of a RequirementListAdapter.RequirementHolder to views found by id in
 * its row layout and releases them again. It is the header binding without the card view, so the
 * plain row layout needs no card id. The constructor resolves all fields eagerly and throws when
 * any id is absent or has the wrong type. unbind nulls the fields and the held target, and a
 * second call throws IllegalStateException.
 */
package com.bribetro.csm.requirements.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RequirementListAdapter$RequirementHolder_ViewBinding implements Unbinder {
  private RequirementListAdapter.RequirementHolder target;

  public RequirementListAdapter$RequirementHolder_ViewBinding(
      RequirementListAdapter.RequirementHolder target, View source) {
    this.target = target;

    target.tvRequirementTitle = Utils.findRequiredViewAsType(source, R.id.tv_requirement_title, "field 'tvRequirementTitle'", TextView.class);
    target.tvRequirementSource = Utils.findRequiredViewAsType(source, R.id.tv_requirement_source, "field 'tvRequirementSource'", TextView.class);
    target.tvRequirementStatus = Utils.findRequiredViewAsType(source, R.id.tv_requirement_status, "field 'tvRequirementStatus'", TextView.class);
    target.tvRequirementBy = Utils.findRequiredViewAsType(source, R.id.tv_requirement_by, "field 'tvRequirementBy'", TextView.class);
    target.bookmarkImgView = Utils.findRequiredViewAsType(source, R.id.bookmark_image, "field 'bookmarkImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RequirementListAdapter.RequirementHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRequirementTitle = null;
    target.tvRequirementSource = null;
    target.tvRequirementStatus = null;
    target.tvRequirementBy = null;
    target.bookmarkImgView = null;
  }
}
