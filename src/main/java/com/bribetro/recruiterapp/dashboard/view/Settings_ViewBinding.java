/*
 * Binds the Settings fragment's views to its fields and click handlers, and undoes that in unbind.
 * The constructor looks up each view by id and throws, naming the field, if a view is missing or
 * of the wrong type. Clicks on the terms, privacy and FAQ views are sent to Settings.onClick.
 * Those three view references are kept here only so that unbind can detach their listeners.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class Settings_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind throws.
   */
  private Settings target;

  private View viewFaq;

  private View viewTnc;

  private View viewPrivatePolicy;

  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    target.notifToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle_notifications, "field 'notifToggle'", Switch.class);
    target.rlDnd = Utils.findRequiredViewAsType(source, R.id.rl_dnd, "field 'rlDnd'", RelativeLayout.class);
    target.dndToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle_dnd, "field 'dndToggle'", Switch.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.llNotifDuration = Utils.findRequiredViewAsType(source, R.id.ll_duration_view, "field 'llNotifDuration'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.llFromPeriod = Utils.findRequiredViewAsType(source, R.id.ll_from_period, "field 'llFromPeriod'", LinearLayout.class);
    target.llToPeriod = Utils.findRequiredViewAsType(source, R.id.ll_to_period, "field 'llToPeriod'", LinearLayout.class);
    target.tvDurationFrom = Utils.findRequiredViewAsType(source, R.id.tv_time_from, "field 'tvDurationFrom'", EditText.class);
    target.tvDurationTo = Utils.findRequiredViewAsType(source, R.id.tv_time_to, "field 'tvDurationTo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_tnc, "field 'tvTnc' and method 'onClick'");
    target.tvTnc = Utils.castView(view, R.id.tv_tnc, "field 'tvTnc'", TextView.class);
    viewTnc = view;
    // The debouncing listener ignores repeat clicks that arrive before the first click has been
    // handled, so onClick runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_policy, "field 'tvPrivatePolicy' and method 'onClick'");
    target.tvPrivatePolicy = Utils.castView(view, R.id.tv_private_policy, "field 'tvPrivatePolicy'", TextView.class);
    viewPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The FAQ view is not stored in any Settings field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Settings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.notifToggle = null;
    target.rlDnd = null;
    target.dndToggle = null;
    target.rlClearCache = null;
    target.llNotifDuration = null;
    target.tvLogout = null;
    target.llFromPeriod = null;
    target.llToPeriod = null;
    target.tvDurationFrom = null;
    target.tvDurationTo = null;
    target.tvTnc = null;
    target.tvPrivatePolicy = null;

    // Listeners are detached so that the views no longer call into the fragment once it is
    // unbound.
    viewTnc.setOnClickListener(null);
    viewTnc = null;
    viewPrivatePolicy.setOnClickListener(null);
    viewPrivatePolicy = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
  }
}
