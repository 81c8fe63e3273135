/*
 * Binds the six annotated views of NewAppliesDashboard by looking each one up by id in a source
 * view and assigning it to the matching field, then clears those fields on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and names the field
 * in its message.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class NewAppliesDashboard_ViewBinding implements Unbinder {
  private NewAppliesDashboard target;

  /**
   * All lookups run in the constructor. The target is kept only so unbind can clear the same
   * fields later.
   */
  public NewAppliesDashboard_ViewBinding(NewAppliesDashboard target, View source) {
    this.target = target;

    target.btnViewAll = Utils.findRequiredViewAsType(source, R.id.btn_view_all_reqs, "field 'btnViewAll'", Button.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.no_new_applies, "field 'tvEmptyView'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_new_applies_dashboard, "field 'progressBar'", ProgressBar.class);
    target.newAppliesReqList = Utils.findRequiredViewAsType(source, R.id.new_applies_requirement_list, "field 'newAppliesReqList'", LinearLayout.class);
    target.cvEmptyView = Utils.findRequiredViewAsType(source, R.id.cv_no_new_applies, "field 'cvEmptyView'", CardView.class);
    target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_no_new_applies, "field 'ivEmptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewAppliesDashboard target = this.target;
    // Unbind works once: the target reference is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnViewAll = null;
    target.tvEmptyView = null;
    target.progressBar = null;
    target.newAppliesReqList = null;
    target.cvEmptyView = null;
    target.ivEmptyView = null;
  }
}
