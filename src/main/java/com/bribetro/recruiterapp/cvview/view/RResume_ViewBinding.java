/*
 * Connects RResume's buttons to its handlers: the report button calls reportResume and the cancel
 * button calls dismis. Both views are required, and each gets a debounced click listener. unbind
 * removes both listeners and drops the references, and a second call throws because the target is
 * already cleared.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class RResume_ViewBinding implements Unbinder {
  private RResume target;

  private View viewReportResume;

  private View viewReportCancel;

  public RResume_ViewBinding(final RResume target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_report_resume, "method 'reportResume'");
    viewReportResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_report_cancel, "method 'dismis'");
    viewReportCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismis();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewReportResume.setOnClickListener(null);
    viewReportResume = null;
    viewReportCancel.setOnClickListener(null);
    viewReportCancel = null;
  }
}
