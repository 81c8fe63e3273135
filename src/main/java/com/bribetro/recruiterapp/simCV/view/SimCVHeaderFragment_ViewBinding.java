/*
 * Binds and releases the six view fields of SimCVHeaderFragment. The constructor looks up each
 * view by id in the source view and assigns it to the target, and unbind sets those fields back to
 * null. unbind may run only once for each binding object.
 */
package com.bribetro.recruiterapp.simCV.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.widgets.CircularImageView;

public class SimCVHeaderFragment_ViewBinding implements Unbinder {
  private SimCVHeaderFragment target;

  public SimCVHeaderFragment_ViewBinding(SimCVHeaderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has a different type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_sim_name, "field 'tvName'", TextView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tv_sim_desg, "field 'tvDesignation'", TextView.class);
    target.ivProfIcn = Utils.findRequiredViewAsType(source, R.id.iv_sim_circular, "field 'ivProfIcn'", CircularImageView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    SimCVHeaderFragment target = this.target;
    // Because target is cleared first, a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDesignation = null;
    target.ivProfIcn = null;
    target.tvExperience = null;
    target.tvSalary = null;
    target.tvLocation = null;
  }
}
