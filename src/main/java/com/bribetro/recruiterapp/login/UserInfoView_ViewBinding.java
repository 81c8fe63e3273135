/*
 * Binds UserInfoView's three annotated view fields from an inflated view and sets them back to
 * null on unbind. findRequiredViewAsType throws if an id is missing or has the wrong view type.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  public UserInfoView_ViewBinding(UserInfoView target, View source) {
    this.target = target;
    target.ivForgotPasswordUser = Utils.findRequiredViewAsType(source, R.id.iv_forgot_password_user, "field 'ivForgotPasswordUser'", ImageView.class);
    target.tvForgotPasswordHello = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password_hello, "field 'tvForgotPasswordHello'", TextView.class);
    target.tvForgotPasswordEmail = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password_email, "field 'tvForgotPasswordEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoView target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.ivForgotPasswordUser = null;
      target.tvForgotPasswordHello = null;
      target.tvForgotPasswordEmail = null;
    }
  }
}
