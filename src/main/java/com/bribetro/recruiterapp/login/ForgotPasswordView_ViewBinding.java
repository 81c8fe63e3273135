/*
 * Binds ForgotPasswordView's password fields, error layouts and save button, and wires the save
 * and need-help clicks. These add to the bindings UserInfoView_ViewBinding makes for inherited
 * fields. The superclass constructor runs first, and unbind clears this class's fields and
 * listeners before calling super.unbind, so teardown runs in the reverse order of setup. Each
 * lookup fails with the quoted field or method name if its view is missing from the layout.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

public class ForgotPasswordView_ViewBinding extends UserInfoView_ViewBinding {
  private ForgotPasswordView target;

  private View savePasswordButton;

  private View needHelpView;

  @UiThread
  public ForgotPasswordView_ViewBinding(final ForgotPasswordView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.tiPasswordError = Utils.findRequiredViewAsType(source, R.id.ti_password_error, "field 'tiPasswordError'", TextInputLayout.class);
    target.tiConfirmPwdError = Utils.findRequiredViewAsType(source, R.id.ti_confirm_pwd_error, "field 'tiConfirmPwdError'", TextInputLayout.class);
    // One view serves both the btnSavePasswd field and the onClick handler, so it is found once
    // and then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_save_password, "field 'btnSavePasswd' and method 'onClick'");
    target.btnSavePasswd = Utils.castView(view, R.id.btn_save_password, "field 'btnSavePasswd'", Button.class);
    savePasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick in turn runs submitNewPassword, where validation and sending happen.
        target.onClick();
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
  public void unbind() {
    ForgotPasswordView target = this.target;
    // A second unbind throws here because target was nulled on the first, so super.unbind is not
    // reached again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.tiPasswordError = null;
    target.tiConfirmPwdError = null;
    target.btnSavePasswd = null;

    savePasswordButton.setOnClickListener(null);
    savePasswordButton = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;

    super.unbind();
  }
}
