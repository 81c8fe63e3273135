/*
 * Butter Knife binding for LoginOTPView. The constructor finds the four views, assigns them to the
 * fragment's fields, and wires the resend link to resendOTP and the verify button to
 * verifyOTPClick. unbind clears those fields and listeners in reverse before the superclass clears
 * its own.
 */
package com.bribetro.recruiterapp.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class LoginOTPView_ViewBinding extends UserInfoView_ViewBinding {
  private LoginOTPView target;

  private View viewResendLink;

  private View viewVerifyOtp;

  @UiThread
  public LoginOTPView_ViewBinding(LoginOTPView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequired calls throw if the id is missing from the inflated layout. The description
    // string only names the field in that error.
    target.etOTP1 = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'etOTP1'", EditText.class);
    target.tvResendOTP = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResendOTP'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_resend_link, "field 'tvResendOTPLink' and method 'resendOTP'");
    target.tvResendOTPLink = Utils.castView(view, R.id.tv_resend_link, "field 'tvResendOTPLink'", TextView.class);
    viewResendLink = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap sends one resend
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOTP();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_verify_otp, "field 'button_verify_otp' and method 'verifyOTPClick'");
    target.button_verify_otp = Utils.castView(view, R.id.button_verify_otp, "field 'button_verify_otp'", Button.class);
    viewVerifyOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOTPClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginOTPView target = this.target;
    // Clearing target makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOTP1 = null;
    target.tvResendOTP = null;
    target.tvResendOTPLink = null;
    target.button_verify_otp = null;

    viewResendLink.setOnClickListener(null);
    viewResendLink = null;
    viewVerifyOtp.setOnClickListener(null);
    viewVerifyOtp = null;

    super.unbind();
  }
}
