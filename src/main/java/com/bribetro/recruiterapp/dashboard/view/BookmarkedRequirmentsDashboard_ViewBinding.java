/*
 * Binds the five view fields of a BookmarkedRequirmentsDashboard from a root view and clears them
 * again on unbind.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class BookmarkedRequirmentsDashboard_ViewBinding implements Unbinder {
  private BookmarkedRequirmentsDashboard target;

  public BookmarkedRequirmentsDashboard_ViewBinding(BookmarkedRequirmentsDashboard target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name is used in that error.
    target.rvRequirementList = Utils.findRequiredViewAsType(source, R.id.rv_requirement_list, "field 'rvRequirementList'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_requirements_dashboard, "field 'progressBar'", ProgressBar.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.btnViewAll = Utils.findRequiredViewAsType(source, R.id.btn_view_all_reqs, "field 'btnViewAll'", Button.class);
    target.cvNoRequirementFound = Utils.findRequiredViewAsType(source, R.id.cv_no_requirement_found, "field 'cvNoRequirementFound'", CardView.class);
  }

  @Override
  public void unbind() {
    BookmarkedRequirmentsDashboard target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they can be collected
    // along with the layout.
    target.rvRequirementList = null;
    target.progressBar = null;
    target.tvHeader = null;
    target.btnViewAll = null;
    target.cvNoRequirementFound = null;
  }
}
