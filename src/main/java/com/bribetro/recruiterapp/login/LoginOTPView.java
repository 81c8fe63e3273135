/*
 * Drives the login OTP screen. The user types a six-digit code, or a local broadcast with action
 * "otp_intent" delivers one, and the code is posted with the temp token under a verify tag.
 * isInSessionOtp, read from the arguments in onViewCreated, picks in-session or normal tags for
 * every request, and the same tag routes the reply through onServiceEnd or onRequestError. A
 * normal verify stores tokens and user details and opens home. An in-session verify broadcasts
 * completion and finishes the activity. A successful resend starts a 30-second countdown before
 * the resend link reappears. The receiver registered in setupOtpListeners is released in
 * onDestroyView.
 */
package com.bribetro.recruiterapp.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.chat.ChatNotificationConfig;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.volley.ResponseWithHeaders;
import app.chat.ChatSession;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOTPView extends UserInfoView {
    @BindView(R.id.et_otp)
    EditText etOTP1;

    @BindView(R.id.tv_resend)
    TextView tvResendOTP;

    @BindView(R.id.tv_resend_link)
    TextView tvResendOTPLink;

    @BindView(R.id.button_verify_otp)
    Button button_verify_otp;


    /**
     * Set true by any text change that is not auto-filled and cleared by every key event; only the
     * key listener reads it.
     */
    private boolean otpTyped = false;
    /**
     * Set before the broadcast code is written into the field, so the text watcher ignores that
     * change and the code is not submitted twice. It is never reset here, so afterwards typed
     * codes go out only through the button or the Done action.
     */
    private boolean otpAutoFilled = false;
    String otpValue;
    /**
     * Chooses the request tag for both resend and verify, so it must be set in onViewCreated
     * before either can fire.
     */
    private boolean isInSessionOtp;

    @OnClick(R.id.tv_resend_link)
    public void resendOTP() {
        // call resendOtp api (83: in-session resend, 70: resend)
        final RequestSender requestSender = RequestFactory.createRequest(getActivity().getApplicationContext(),
                isInSessionOtp ? 83 : 70, this);
        // The reply arrives through onServiceEnd or onRequestError, keyed by the tag chosen above.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token", tempToken);
            requestSender.send(requestBody, odUrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.logUserEvent("OTP", "click", "Resend OTP");
    }


    @Nullable
    @Override
    public String getScreenName() {
        return "OTP";
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_otp_screen;
    }

    @OnClick(R.id.button_verify_otp)
    void verifyOTPClick() {
        validateOtp();
    }


    /**
     * validate otp and perform needful actions
     */
    private void validateOtp() {
        // Requires exactly six characters: "12345" shows the length toast and "123456" is
        // submitted.
        otpValue = etOTP1.getText().toString();
        if (TextUtils.isEmpty(otpValue)) {
            //show toast message
            Toast.makeText(getContext(), getString(R.string.empty_otp_validation), Toast.LENGTH_SHORT).show();
            return;
        } else if (otpValue.length() != 6) {
            //show toast message
            Toast.makeText(getContext(), getString(R.string.otp_length_validation), Toast.LENGTH_SHORT).show();
            return;
        }
        submitOtp();
    }


    private void clearOtpField() {
        // Called after verify or resend errors so the user starts over with an empty, focused
        // field.
        etOTP1.setText("");
        etOTP1.requestFocus();
    }

    /**
     * focuses the otp field, shows the keyboard, sets its listeners and registers the otp receiver
     */
    private void setupOtpListeners() {
        etOTP1.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a hint, so the keyboard may not appear.
        imm.showSoftInput(etOTP1, InputMethodManager.SHOW_IMPLICIT);
        etOTP1.addTextChangedListener(new OtpTextWatcher(R.id.et_otp));
        etOTP1.setOnKeyListener(new OtpKeyListener(R.id.et_otp));
        etOTP1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateOtp();
                    return true;
                }
                return false;
            }
        });
        // Pairs with the unregister in onDestroyView. This runs once per view creation, which
        // keeps registrations balanced.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(otpReceiver, new IntentFilter("otp_intent"));
    }

    /**
     * submit OTP using Network call
     */
    private void submitOtp() {
        // call api and send otp (84: in-session verify, 69: verify)
        final RequestSender requestSender = RequestFactory.createRequest(getContext(),
                (isInSessionOtp) ? 84 : 69, this);
        // No length check happens here; callers validate first, except the broadcast path, which
        // only checks that the value is non-empty.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token", tempToken);
            requestBody.put("otpCode", otpValue);
            requestSender.send(requestBody, odUrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * submits user's OTP automatically once it has at least 6 characters
     */
    private void autoSubmitOtp() {
        otpValue = etOTP1.getText().toString();
        // Uses at least six characters, unlike the exact check in validateOtp. The keyboard is
        // hidden even when the text is too short to submit.
        if (!TextUtils.isEmpty(otpValue) && otpValue.length() >= 6) {

            submitOtp();
        }
        hideKeyboard();
    }

    /**
     * starts the resend countdown and shows the resend link when it ends
     */
    private void startResendTimer() {
        tvResendOTPLink.setVisibility(View.GONE);

        // Runs for 30,000 ms with 1,000 ms ticks. Integer division shows 29,400 ms left as 29
        // seconds.
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer can outlive the fragment, and getString or view updates on a detached
                // fragment would fail, so each tick and the finish are skipped once it is
                // detached.
                if (getActivity() != null && isAdded()) {
                    tvResendOTP.setText("If you still haven't received OTP, you can resend in " + millisUntilFinished / 1000 + " seconds");
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null && isAdded()) {
                    tvResendOTP.setText(getString(R.string.resend_otp));
                    tvResendOTPLink.setVisibility(View.VISIBLE);
                }
            }
        }.start();

    }

    //receives the otp broadcast and submits it
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty or missing "otp_value" extra is ignored. The flag is set before
            // fillOtpField because setText fires the text watcher synchronously.
            if (intent.getAction().equalsIgnoreCase("otp_intent")) {
                otpValue = intent.getStringExtra("otp_value");
                if (!TextUtils.isEmpty(otpValue)) {
                    hideKeyboard();
                    otpAutoFilled = true;
                    fillOtpField();
                    submitOtp();
                    AnalyticsTracker.logUserEvent("OTP", "success", "OTP auto");
                }
            }
        }
    };

    /**
     * fill otp value through code
     */
    private void fillOtpField() {
        etOTP1.setText(otpValue);
    }

    /**
     * resets the typed flag on every key press
     */
    public class OtpKeyListener implements View.OnKeyListener {

        public OtpKeyListener(int viewId) {
            this.viewId = viewId;
        }

        private int viewId;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == 67) {
                if (otpTyped) {
                }
            }
            // Every key event clears the flag. Returning false leaves the key for the EditText to
            // handle normally.
            otpTyped = false;
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops a late broadcast from submitting into a destroyed view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(otpReceiver);
        super.onDestroyView();
    }

    /**
     * handles otp text change
     */
    public class OtpTextWatcher implements TextWatcher {

        int viewId;

        public OtpTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (otpAutoFilled) {
            } else {
                if (viewId == R.id.et_otp) {
                    // start is the index where the edit begins. Typing the sixth digit after
                    // "12345" gives start 5 and triggers auto-submit. Deleting that digit also
                    // gives start 5, but then only five characters remain, so autoSubmitOtp just
                    // hides the keyboard.
                    if (start >= 5) {
                        autoSubmitOtp();
                    }
                }
                otpTyped = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onRequestError(ErrorResult error, int tag) {
        switch (tag) {
            case 70:
            case 69:
                clearOtpField();
                showError(error.message);
                super.onRequestError(error, tag);
                break;
            case 83:
            case 84:
                hideLoadingIndicator();
                clearOtpField();
                showError(error.message);
                // A null errorCodes list keeps the view open even on 401.
                if (error.status == 401 && error.errorCodes != null && !error.errorCodes.contains(4015) &&
                        !error.errorCodes.contains(11033)) {
                    //on 401 we close the view. The 11033 and 4015 error codes should not close the view
                    InSessionBroadcaster.broadcastInSessionCompletion(getContext(), false);
                    getActivity().finish();
                }
                break;
            default:
                super.onRequestError(error, tag);
                break;
        }
        // Checked after the switch, so tag 67 is first handled by the superclass in the default
        // branch and then restarts the countdown.
        if (tag == 67 && isAdded()) {
            startResendTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    private void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // onPermissionGranted runs once for each granted entry, and denied entries are skipped
        // silently. An empty result array instead shows a denial message for each requested
        // permission.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        } else {
            for (String permission : permissions) {
                showError("Permission denied " + permission);
            }
        }
    }

    @Override
    public void onPermissionGranted(int permissionCode) {

    }

    @Override
    public void onServiceBegin(int tag) {
        super.onServiceBegin(tag);
    }

    @Override
    public void onServiceEnd(Object response, int tag, Object... otherParams) {
        switch (tag) {
            case 83:
            case 70:
                // resend otp succeeded
                showError("OTP has been sent successfully");
                startResendTimer();
                break;
            case 84:
                AnalyticsTracker.logUserEvent("InsessionOTP", "click", "Verify OTP");
                InSessionBroadcaster.broadcastInSessionCompletion(getContext(), true);

                getActivity().finish();
                // Returns instead of breaking, so the superclass handler and the tag 67 check are
                // skipped for an in-session verify.
                return;
            case 69:
                Context context = getContext();
                // success case, user has successfully verified the otp
                ResponseWithHeaders resultWithHeader = (ResponseWithHeaders) response;
                // Both tokens come from the response headers, while the user details come from the
                // body, which is read as UserInfoResponse.
                LoginPrefernce.setAuthToken(context, resultWithHeader.responseHeadersMap.get("accessToken").toString());

                LoginPrefernce.setRefreshToken(context, resultWithHeader.responseHeadersMap.get("refreshToken").toString());
                LoginPrefernce.setOdUrId(context, odUrId);
                LoginPrefernce.setUserLoggedIn(getContext());
                ChatSession.getInstance().init(context, ChatNotificationConfig.getInstance());

                Info userInfo = ((UserInfoResponse) resultWithHeader.responseData).getUserInfo();
                UserPreference.saveCompanyName(getContext(), userInfo.getCompanyName());
                UserPreference.saveUsername(getContext(), userInfo.getUserName());
                UserPreference.saveUserId(getContext(), userInfo.getUserId());
                UserPreference.saveCompanyId(context, userInfo.getCompanyId());
                AppUtils.unregisterGcmDevice(getContext());
                Intent intent = createHomeIntent();
                intent.putExtra("post_otp", true);
                startActivity(intent);
                // Finishing after starting home keeps Back from returning to the OTP screen.
                getActivity().finish();
                break;
            default:
                break;
        }
        // Reached for resend, normal verify and any other tag, but not for an in-session verify.
        super.onServiceEnd(response, tag, otherParams);
        if (tag == 67) {
            startResendTimer();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key or missing arguments leave isInSessionOtp false, which selects the
            // normal login tags.
            isInSessionOtp = bundle.getBoolean("inSessionOtpRequest", false);
            if (isInSessionOtp) {
                AnalyticsTracker.logUserEvent("InsessionOTP", "Set", "Send OTP");
                LoginPrefernce.setOdUrId(getContext(), odUrId);
            }

        }
        setupOtpListeners();
    }
}
