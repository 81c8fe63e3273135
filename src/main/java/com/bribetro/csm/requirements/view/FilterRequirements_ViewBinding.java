/*
 * Connects the layout's views to the FilterRequirements fields by id, and routes taps on the four
 * fixed filter items to selectFilter. Construction looks up and wires every view. unbind reverses
 * this once, clearing the fields and removing the click listeners so the views stop calling the
 * fragment.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class FilterRequirements_ViewBinding implements Unbinder {
  private FilterRequirements target;

  /**
   * Kept only for views given a click listener here, so unbind can detach them.
   */
  private View allView;
  private View jobsView;
  private View emailsView;
  private View uploadsView;

  public FilterRequirements_ViewBinding(final FilterRequirements target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, and the description text names
    // the field and method in that error.
    allView =
        Utils.findRequiredView(source, R.id.tv_filter_all, "field 'tvAll' and method 'selectFilter'");
    target.tvAll = Utils.castView(allView, R.id.tv_filter_all, "field 'tvAll'", TextView.class);
    // Debouncing drops a repeat click that arrives while an earlier one is still being handled, so
    // quick double taps reach selectFilter once.
    allView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectFilter(clickedView);
      }
    });
    jobsView =
        Utils.findRequiredView(source, R.id.tv_filter_jobs, "field 'tvJobs' and method 'selectFilter'");
    target.tvJobs = Utils.castView(jobsView, R.id.tv_filter_jobs, "field 'tvJobs'", TextView.class);
    jobsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectFilter(clickedView);
      }
    });
    emailsView =
        Utils.findRequiredView(source, R.id.tv_filter_emails, "field 'tvEmails' and method 'selectFilter'");
    target.tvEmails = Utils.castView(emailsView, R.id.tv_filter_emails, "field 'tvEmails'", TextView.class);
    emailsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectFilter(clickedView);
      }
    });
    uploadsView =
        Utils.findRequiredView(source, R.id.tv_filter_uploads, "field 'tvUploads' and method 'selectFilter'");
    target.tvUploads = Utils.castView(uploadsView, R.id.tv_filter_uploads, "field 'tvUploads'", TextView.class);
    uploadsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectFilter(clickedView);
      }
    });
    // No listener is set here. The Others click is wired in setupViews, and the switch listener is
    // also set there.
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tv_filter_others, "field 'tvOthers'", TextView.class);
    target.switchFilter = Utils.findRequiredViewAsType(source, R.id.button_switch_requirement_filter, "field 'switchFilter'", Switch.class);
  }

  @Override
  public void unbind() {
    FilterRequirements target = this.target;
    // A second call fails, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvJobs = null;
    target.tvEmails = null;
    target.tvUploads = null;
    target.tvOthers = null;
    target.switchFilter = null;

    // Removing the listeners stops the views from holding a reference back to the fragment after
    // unbinding.
    allView.setOnClickListener(null);
    allView = null;
    jobsView.setOnClickListener(null);
    jobsView = null;
    emailsView.setOnClickListener(null);
    emailsView = null;
    uploadsView.setOnClickListener(null);
    uploadsView = null;
  }
}
