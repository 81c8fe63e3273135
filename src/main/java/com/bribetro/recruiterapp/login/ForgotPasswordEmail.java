/*
 * Collects an email or username on a forgot-password screen, sends it to the server and shows a
 * dialog saying the email was sent. The click handler validates the field and builds a JSON body
 * under the "username" key. It hands that body to a sender from RequestFactory, with this fragment
 * as listener. The ServiceListener callbacks then show and hide the loading indicator and show
 * either the error or the success dialog. Views are bound in onCreateView and unbound in
 * onDestroyView, so the bound fields can only be used between those two calls.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordEmail extends BaseFragment implements ServiceListener, ActivityResultHandler {

  @BindView(R.id.et_forgot_password_email) EditText etForgotPasswordEmail;
  @BindView(R.id.ti_email_error) TextInputLayout tiEmailError;
  private Unbinder unbinder;

  /**
   * Only emptiness is checked, so any non-empty text, whitespace included, passes. On success the
   * layout's error is cleared so an earlier message does not linger.
   */
  private boolean validateEmail(String email) {
    boolean valid = true;

    if (email.isEmpty()) {
      tiEmailError.setError(getContext().getString(R.string.enter_email_error));
      valid = false;
    } else {
      tiEmailError.setError(null);
    }

    return valid;
  }

  @OnClick(R.id.button_forgot_password) public void changePassword() {
    // The text is sent as typed under "username", so it may be either an email address or a
    // username.
    final String emailOrUsername = etForgotPasswordEmail.getText().toString();
    if (validateEmail(emailOrUsername)) {

      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("username", emailOrUsername);
        // Request id 66 is passed to RequestFactory; this fragment receives that request's begin,
        // end and error callbacks.
        RequestSender sender = RequestFactory.createRequest(getContext(), 66, this);
        sender.send(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_forgot_password_email, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @OnClick(R.id.tv_forgot_password_need_help) public void needHelp() {
    showNeedHelpDialog();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onActivityResult2(int requestCode, int resultCode, Intent data) {
  }

  @Override public void onFinish2() {
  }

  @Override public String getScreenName() {
    return "ForgotPasswordEmailScreen";
  }

  /**
   * Pairs with showLoadingIndicator in onServiceBegin so the indicator is removed on failure as
   * well as on success.
   */
  @Override public void onRequestError(ErrorResult errorResult, int requestId) {
    showError(errorResult.message);
    hideLoadingIndicator();
  }

  @Override public void onServiceBegin(int requestName) {
    showLoadingIndicator("");
  }

  @Override public void onServiceEnd(Object response, int requestId, Object... params) {
    // The screen may have been left while the request ran; its views are unbound then.
    if (!isAdded()) return;
    hideLoadingIndicator();
    // The field text is read again at completion and inserted into the format placeholder of the
    // string resource.
    AppUtils.showTitledDialog(getActivity(), "Email Sent", String
    .format(getContext().getString(R.string.email_sent_forgot_pwd), etForgotPasswordEmail.getText()), "Okay", null, null,
        1);
  }

  /**
   * The null check covers a fragment whose view was never created, where onCreateView never set
   * the unbinder.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
