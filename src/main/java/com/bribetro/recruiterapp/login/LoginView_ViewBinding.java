/*
 * Connects a LoginView to its inflated layout. The constructor looks up the four input views by id
 * and stores them in the fragment's fields. It then attaches click listeners that call
 * forgotPassword, needHelp, isJobSeeker and startLogin. Each clickable view is kept so unbind can
 * remove its listener later. unbind nulls the target first, so a second call throws
 * IllegalStateException, and it clears every field and listener that was set.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;

public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  private View viewForgotPassword;

  private View viewNeedHelp;

  private View viewLoginJobseeker;

  private View viewButtonLogin;

  @UiThread
  public LoginView_ViewBinding(final LoginView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout and these fields must stay in step.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tiUsernameError = Utils.findRequiredViewAsType(source, R.id.ti_username_error, "field 'tiUsernameError'", TextInputLayout.class);
    target.tiPasswordError = Utils.findRequiredViewAsType(source, R.id.ti_password_error, "field 'tiPasswordError'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'forgotPassword'");
    viewForgotPassword = view;
    // DebouncingOnClickListener ignores further clicks until its reset has been posted to the main
    // thread, so a quick double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help, "method 'needHelp'");
    viewNeedHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.needHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_jobseeker, "method 'isJobSeeker'");
    viewLoginJobseeker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isJobSeeker();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'startLogin'");
    viewButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only startLogin receives the clicked view; the other handlers are called without it.
        target.startLogin(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.tiUsernameError = null;
    target.tiPasswordError = null;

    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewNeedHelp.setOnClickListener(null);
    viewNeedHelp = null;
    viewLoginJobseeker.setOnClickListener(null);
    viewLoginJobseeker = null;
    viewButtonLogin.setOnClickListener(null);
    viewButtonLogin = null;
  }
}
