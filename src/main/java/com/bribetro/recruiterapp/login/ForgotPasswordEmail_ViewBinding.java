/*
 * Connects ForgotPasswordEmail's annotated fields and click methods to the views of its layout,
 * and undoes this on unbind. The constructor finds each view by id and fails with the quoted field
 * or method name if a required view is missing. It installs debouncing click listeners that call
 * changePassword and needHelp. unbind may run once; it nulls the target's fields and removes both
 * listeners.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

public class ForgotPasswordEmail_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; it is set to null on the first unbind, which
   * makes a second call throw.
   */
  private ForgotPasswordEmail target;

  private View forgotPasswordButton;

  private View needHelpView;

  @UiThread
  public ForgotPasswordEmail_ViewBinding(final ForgotPasswordEmail target, View source) {
    this.target = target;

    View view;
    target.etForgotPasswordEmail = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_email, "field 'etForgotPasswordEmail'", EditText.class);
    target.tiEmailError = Utils.findRequiredViewAsType(source, R.id.ti_email_error, "field 'tiEmailError'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'changePassword'");
    forgotPasswordButton = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // each start a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password_need_help, "method 'needHelp'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.needHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordEmail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForgotPasswordEmail = null;
    target.tiEmailError = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // classes.
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}
