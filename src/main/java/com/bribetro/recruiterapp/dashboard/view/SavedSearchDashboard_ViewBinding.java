/*
 * Fills SavedSearchDashboard's four @BindView fields by looking up their ids in a source view.
 * findRequiredViewAsType raises an error naming the field if a view is missing or of another type.
 * unbind releases those fields on the target it holds.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class SavedSearchDashboard_ViewBinding implements Unbinder {
  private SavedSearchDashboard target;

  public SavedSearchDashboard_ViewBinding(SavedSearchDashboard target, View source) {
    this.target = target;

    target.tvSaveSearchName = Utils.findRequiredViewAsType(source, R.id.tv_save_search_name, "field 'tvSaveSearchName'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_save_search_srp_count, "field 'tvTotalCount'", TextView.class);
    target.buttonViewAll = Utils.findRequiredViewAsType(source, R.id.button_view_all_saved_searches, "field 'buttonViewAll'", Button.class);
    target.cvNoSavedSearch = Utils.findRequiredViewAsType(source, R.id.cv_no_saved_search, "field 'cvNoSavedSearch'", CardView.class);
  }

  @Override
  public void unbind() {
    SavedSearchDashboard target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSaveSearchName = null;
    target.tvTotalCount = null;
    target.buttonViewAll = null;
    target.cvNoSavedSearch = null;
  }
}
