/*
 * Connects NeedHelpDialog's four views to its fields and routes their clicks to its onClick;
 * unbind undoes both. Each view is looked up as required, cast to its field's type and kept for
 * unbinding. Each also gets a debouncing listener that drops rapid repeat clicks.
 */
package com.bribetro.recruiterapp.helper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class NeedHelpDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NeedHelpDialog target;

  private View emailView;

  private View call1View;

  private View call2View;

  private View closeView;

  public NeedHelpDialog_ViewBinding(final NeedHelpDialog target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised when the id is missing from the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.tv_need_help_email, "field 'tvNeedHelpEmail' and method 'onClick'");
    target.tvNeedHelpEmail = Utils.castView(view, R.id.tv_need_help_email, "field 'tvNeedHelpEmail'", TextView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners forward to the same onClick, which switches on the view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help_call1, "field 'tvNeedHelpCall1' and method 'onClick'");
    target.tvNeedHelpCall1 = Utils.castView(view, R.id.tv_need_help_call1, "field 'tvNeedHelpCall1'", TextView.class);
    call1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help_call2, "field 'tvNeedHelpCall2' and method 'onClick'");
    target.tvNeedHelpCall2 = Utils.castView(view, R.id.tv_need_help_call2, "field 'tvNeedHelpCall2'", TextView.class);
    call2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help_close, "field 'tvNeedHelpClose' and method 'onClick'");
    target.tvNeedHelpClose = Utils.castView(view, R.id.tv_need_help_close, "field 'tvNeedHelpClose'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NeedHelpDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNeedHelpEmail = null;
    target.tvNeedHelpCall1 = null;
    target.tvNeedHelpCall2 = null;
    target.tvNeedHelpClose = null;

    // Removing the listeners drops their reference to the dialog once unbinding is done.
    emailView.setOnClickListener(null);
    emailView = null;
    call1View.setOnClickListener(null);
    call1View = null;
    call2View.setOnClickListener(null);
    call2View = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
