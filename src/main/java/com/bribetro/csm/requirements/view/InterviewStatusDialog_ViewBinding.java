/*
 * The ButterKnife binder for the interview status screen. Its constructor looks up each annotated
 * view by id in the inflated layout, casts it to the field's type and stores it on the target
 * fragment. For the six clickable views it installs a debouncing listener that forwards to the
 * fragment's single onClick. It keeps those six views so that unbind can detach their listeners,
 * and it clears every field it set, leaving the fragment with no references to the old views.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

/**
 * Holds the target only until unbind, which uses the null target to detect a second call.
 */
public class InterviewStatusDialog_ViewBinding implements Unbinder {
  private InterviewStatusDialog target;

  /**
   * Each saved view is kept only so that unbind can remove its click listener.
   */
  private View scheduledView;

  private View typeView;

  private View timeView;

  private View interviewerView;

  private View durationView;

  private View saveView;

  public InterviewStatusDialog_ViewBinding(final InterviewStatusDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted field description when an id is missing or has the
    // wrong type, so layout changes surface when the view is bound.
    target.tvInterviewHeader = Utils.findRequiredViewAsType(source, R.id.tv_interview_header, "field 'tvInterviewHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_interview_scheduled, "field 'tvInterviewScheduled' and method 'onClick'");
    target.tvInterviewScheduled = Utils.castView(view, R.id.tv_interview_scheduled, "field 'tvInterviewScheduled'", TextView.class);
    scheduledView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding, which keeps a
    // double tap from, for example, opening a popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_interview_type, "field 'tvInterviewType' and method 'onClick'");
    target.tvInterviewType = Utils.castView(view, R.id.tv_interview_type, "field 'tvInterviewType'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The time field is an EditText, but a click opens the picker instead of relying on typing.
    view = Utils.findRequiredView(source, R.id.tv_interview_time, "field 'tvInterviewTime' and method 'onClick'");
    target.tvInterviewTime = Utils.castView(view, R.id.tv_interview_time, "field 'tvInterviewTime'", EditText.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvInterviewLocation = Utils.findRequiredViewAsType(source, R.id.tv_interview_location, "field 'tvInterviewLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_interviewer, "field 'flInterviewer' and method 'onClick'");
    target.flInterviewer = Utils.castView(view, R.id.fl_interviewer, "field 'flInterviewer'", FrameLayout.class);
    interviewerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAddInterviewer = Utils.findRequiredViewAsType(source, R.id.tv_add_interviewer, "field 'tvAddInterviewer'", TextView.class);
    target.rlInterviewerParent = Utils.findRequiredViewAsType(source, R.id.rl_interview_status, "field 'rlInterviewerParent'", RelativeLayout.class);
    target.llInterViewerContainer = Utils.findRequiredViewAsType(source, R.id.ll_interviewer_container, "field 'llInterViewerContainer'", LinearLayout.class);
    target.tvInterviewPerson = Utils.findRequiredViewAsType(source, R.id.tv_interview_person, "field 'tvInterviewPerson'", TextView.class);
    target.tvInterviewRemarks = Utils.findRequiredViewAsType(source, R.id.tv_interview_remarks, "field 'tvInterviewRemarks'", TextView.class);
    target.tiInterviewTime = Utils.findRequiredViewAsType(source, R.id.ti_interview_time, "field 'tiInterviewTime'", TextInputLayout.class);
    target.tiInterviewLocation = Utils.findRequiredViewAsType(source, R.id.ti_interview_location, "field 'tiInterviewLocation'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_interview_duration, "field 'tvInterviewDuration' and method 'onClick'");
    target.tvInterviewDuration = Utils.castView(view, R.id.tv_interview_duration, "field 'tvInterviewDuration'", AppCompatEditText.class);
    durationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tiInterviewDuration = Utils.findRequiredViewAsType(source, R.id.ti_interview_duration, "field 'tiInterviewDuration'", TextInputLayout.class);
    // The save button is only looked up for its listener. No field stores it.
    view = Utils.findRequiredView(source, R.id.btn_interview_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InterviewStatusDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInterviewHeader = null;
    target.tvInterviewScheduled = null;
    target.tvInterviewType = null;
    target.tvInterviewTime = null;
    target.tvInterviewLocation = null;
    target.flInterviewer = null;
    target.tvAddInterviewer = null;
    target.rlInterviewerParent = null;
    target.llInterViewerContainer = null;
    target.tvInterviewPerson = null;
    target.tvInterviewRemarks = null;
    target.tiInterviewTime = null;
    target.tiInterviewLocation = null;
    target.tvInterviewDuration = null;
    target.tiInterviewDuration = null;

    // Detaching the listeners stops the saved views from holding the fragment through the
    // forwarding callbacks.
    scheduledView.setOnClickListener(null);
    scheduledView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    interviewerView.setOnClickListener(null);
    interviewerView = null;
    durationView.setOnClickListener(null);
    durationView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
