/*
 * Reuses the forgot-password flow for a reset that also asks for the current password. LoginView
 * opens it with a temp_token argument. validatePasswords checks the old-password field first and
 * then defers to the parent's checks. submitNewPassword sends a JSON body with the token and the
 * old, new and confirm passwords under request code 71, with this screen as the listener.
 */
package com.bribetro.recruiterapp.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordScreen extends ForgotPasswordView {

    @BindView(R.id.tv_reset_passwd_title)
    TextView tvResetPassword;

    @BindView(R.id.ti_old_password_error)
    TextInputLayout tiOldPwdError;

    @BindView(R.id.et_old_password)
    EditText etOldPassword;

    @OnClick(R.id.tv_forgot_password_need_help) @Override public void needHelp(){
        showNeedHelpDialog();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the parent's views are already bound before the greeting is hidden.
        tvForgotPasswordHello.setVisibility(View.GONE);
    }

    @Override
    protected Object buildResetPayload() {
       // If a JSONException is thrown, only the stack trace is printed, and the object is returned
       // with the keys put so far.
       JSONObject params = new JSONObject();
       try {
            params.put("token", tempToken);
            params.put("oldPassword", etOldPassword.getText().toString());
            params.put("newPassword", etNewPassword.getText().toString());
            params.put("confirmPassword", etConfirmPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override protected void submitNewPassword() {
        if(validatePasswords()) {
            AnalyticsTracker.logUserEvent("Reset Password","click","Reset Password");
            RequestSender request = RequestFactory.createRequest(getActivity().getApplicationContext(),71, this);
            buildResetPayload();
            request.send(buildResetPayload());
        }
    }

    @Override protected boolean validatePasswords() {
        // Example: an empty old password sets its error and returns false without running the
        // parent checks, so new-password errors are not refreshed on that pass.
        if (etOldPassword.getText().toString().isEmpty()) {
            tiOldPwdError.setError(getContext().getString(R.string.valid_pwd));
            return false;
        }
        // Cleared before the parent checks run, so a corrected old password loses its error even
        // if the new passwords fail.
        tiOldPwdError.setError(null);
        return super.validatePasswords();

    }

    @Override protected int getLayout() {
        return R.layout.reset_passwd_layout;
    }

    @Override
    public String getScreenName() {
        return "Reset Password";
    }

}
