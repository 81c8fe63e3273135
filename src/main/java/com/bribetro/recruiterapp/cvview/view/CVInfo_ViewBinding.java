/*
 * Wires CVInfo's report-resume text to showReportResume through a debounced click listener. unbind
 * removes that listener and throws if run a second time.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class CVInfo_ViewBinding implements Unbinder {
  private CVInfo target;

  private View reportResumeView;

  public CVInfo_ViewBinding(final CVInfo target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_report_resume, "method 'showReportResume'");
    reportResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showReportResume();
      }
    });
  }

  @Override
  public void unbind() {
    CVInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clicked view is kept only so its listener, which captures the dialog, can be detached
    // here.
    reportResumeView.setOnClickListener(null);
    reportResumeView = null;
  }
}
