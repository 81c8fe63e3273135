/*
 * Lets a user set a new password after following a reset link, by sending the token with the new
 * and confirmed passwords and then returning to login. A Save click runs validatePasswords, builds
 * the JSON payload and sends it as request 68 with this view as listener. onServiceEnd and
 * onRequestError react to ids 68 and 71 and then defer to UserInfoView. A GoogleApiClient with the
 * credentials API is built in onCreate and auto-managed against the activity. When it is
 * connected, a successful reset also saves the email and new password as a credential. tempToken
 * and createLoginIntent are inherited.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordView extends UserInfoView implements
    GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

  /**
   * Passed as the client id to enableAutoManage; the field is static, so every instance uses 1.
   */
  private static int requestCode = 1;
  @BindView(R.id.et_new_password) protected EditText etNewPassword;
  @BindView(R.id.et_confirm_password) protected EditText etConfirmPassword;
  @BindView(R.id.ti_password_error) TextInputLayout tiPasswordError;
  @BindView(R.id.ti_confirm_pwd_error) TextInputLayout tiConfirmPwdError;
  @BindView(R.id.btn_save_password) protected Button btnSavePasswd;

  private GoogleApiClient googleApiClient;

  @Override protected int getLayout() {
    return R.layout.layout_forgot_password;
  }

  @OnClick(R.id.tv_forgot_password_need_help) public void needHelp() {
    showNeedHelpDialog();
  }

  @OnClick(R.id.btn_save_password) public void onClick() {
    submitNewPassword();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // enableAutoManage ties connecting and disconnecting to the activity's lifecycle, so no
    // explicit connect call is made here.
    if (googleApiClient == null) {
      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
      builder.addConnectionCallbacks(this);
      builder.enableAutoManage(getActivity(), requestCode, this);
      builder.addApi(Auth.CREDENTIALS_API);
      googleApiClient = builder.build();
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onConnected(@Nullable Bundle bundle) {

  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override public void onConnectionSuspended(int cause) {

  }

  protected Object buildResetPayload() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The reset token comes from inherited state; org.json's put with a null value removes the
      // key instead of storing it.
      jsonObject.put("token", tempToken);
      jsonObject.put("newPassword", etNewPassword.getText().toString());
      jsonObject.put("confirmPassword", etConfirmPassword.getText().toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  protected void submitNewPassword() {
    if (validatePasswords()) {
      AnalyticsTracker.logUserEvent("Reset Password", "click", "Save");
      // The payload is built from the field values at the moment of sending, after validation has
      // passed on those same values.
      RequestSender sender = RequestFactory.createRequest(getActivity().getApplicationContext(), 68, this);
      buildResetPayload();
      sender.send(buildResetPayload());
    }
  }

  /**
   * Saving is skipped without notice when the client is missing or not connected, or when the
   * email text view is empty. The result callback only logs an analytics event, and only on
   * success.
   */
  protected void fetchUserInfo(String pwd) {
    if (googleApiClient == null || !googleApiClient.isConnected()) {
      return;
    }
    // The email is read by id from the current view rather than from a bound field.
    TextView etusername = (TextView) getView().findViewById(R.id.tv_forgot_password_email);
    String emailID = etusername.getText().toString();

    if (!TextUtils.isEmpty(emailID)) {
      Credential.Builder crdBuilder = new Credential.Builder(emailID);
      crdBuilder.setPassword(pwd);
      Credential crd =crdBuilder.build();
      Auth.CredentialsApi.save(googleApiClient, crd).setResultCallback(new ResultCallback<Status>() {
        @Override public void onResult(Status status) {
          if(status.isSuccess()) {
            AnalyticsTracker.logUserEvent("Smartlock", "Set", "Smartlock_forgot_pwd");
          }
        }
      });
    }
  }

  /**
   * Checks run in order and stop at the first failure: empty new password, then empty
   * confirmation, then mismatch. For example "abc" and "abd" fail only the third check, and that
   * message goes on the new-password layout.
   */
  protected boolean validatePasswords() {
    if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
      tiPasswordError.setError(getContext().getString(R.string.valid_pwd));
      return false;
    } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
      tiPasswordError.setError(null);
      tiConfirmPwdError.setError(getContext().getString(R.string.pwd_dont_match));
      return false;
    } else if (!etConfirmPassword.getText().toString().equals(etNewPassword.getText().toString())) {
      tiPasswordError.setError(getContext().getString(R.string.pwd_dont_match));
      return false;
    } else {
      // Both errors are cleared only here, so a message already on the confirm layout stays
      // through the first and third failures.
      tiPasswordError.setError(null);
      tiConfirmPwdError.setError(null);
    }
    return true;
  }

  @Override public void onRequestError(ErrorResult errorResult, int requestId) {
    // Only requests 68 and 71 are handled here; the superclass runs for every id, these two
    // included.
    if (requestId == 68 || requestId == 71) {
      ArrayList<Integer> errorCodes = errorResult.errorCodes;
      // A first error code of 2011 shows a dialog; any other code, or an empty or null list, uses
      // showError.
      if (errorCodes != null && errorCodes.size() > 0 && errorResult.errorCodes.get(0) == 2011) {
        showErrorDialog(errorResult.message);
      } else {
        showError(errorResult.message);
      }
    }
    super.onRequestError(errorResult, requestId);
  }

  @Override public void onServiceBegin(int requestName) {
    super.onServiceBegin(requestName);
  }

  @Override public void onServiceEnd(Object response, int requestId, Object... params) {
    // The credential save is started before the login activity is launched. The "pwd_change" extra
    // is what LoginContainer.onNewIntent reads to show its success message.
    if (requestId == 68 || requestId == 71) {
      showMessage(getContext().getString(R.string.pwd_changed_successfully));
      fetchUserInfo(etNewPassword.getText().toString());
      Intent loginIntent = createLoginIntent();
      loginIntent.putExtra("pwd_change", true);
      startActivity(loginIntent);
    }
    super.onServiceEnd(response, requestId, params);
  }

  /**
   * Stopping auto-management and disconnecting before the superclass handles back keeps the client
   * from reconnecting with the activity.
   */
  @Override public boolean onBackPressed() {
    googleApiClient.stopAutoManage(getActivity());
    googleApiClient.disconnect();
    return super.onBackPressed();
  }

  @Override public String getScreenName() {
    return "Reset Password";
  }
}
