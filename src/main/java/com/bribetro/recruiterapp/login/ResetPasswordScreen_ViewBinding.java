/*
 * Extends the parent binding for ResetPasswordScreen. super binds the inherited forgot-password
 * views first. Then the title, the old-password layout and its field are looked up, and the
 * need-help view gets a debouncing listener that calls this screen's needHelp. unbind clears this
 * class's fields and listener, then calls the parent unbind. A second call throws
 * IllegalStateException.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

public class ResetPasswordScreen_ViewBinding extends ForgotPasswordView_ViewBinding {
  private ResetPasswordScreen target;

  private View viewNeedHelp;

  @UiThread
  public ResetPasswordScreen_ViewBinding(final ResetPasswordScreen target, View source) {
    // The parent constructor fills the fields that ResetPasswordScreen inherits, such as the new-
    // and confirm-password views.
    super(target, source);

    this.target = target;

    View view;
    target.tvResetPassword = Utils.findRequiredViewAsType(source, R.id.tv_reset_passwd_title, "field 'tvResetPassword'", TextView.class);
    target.tiOldPwdError = Utils.findRequiredViewAsType(source, R.id.ti_old_password_error, "field 'tiOldPwdError'", TextInputLayout.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_password_need_help, "method 'needHelp'");
    viewNeedHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.needHelp();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResetPassword = null;
    target.tiOldPwdError = null;
    target.etOldPassword = null;

    viewNeedHelp.setOnClickListener(null);
    viewNeedHelp = null;

    // The parent unbind releases the inherited fields and listeners; without it they would keep
    // references to the destroyed views.
    super.unbind();
  }
}
