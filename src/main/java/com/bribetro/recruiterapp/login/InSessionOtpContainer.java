/*
 * Hosts the OTP screen for an in-session check. It reads an InSessionManagerResponse from the
 * launch intent and starts LoginOTPView with the token and id from the response's sendData.
 * Pressing back sends the in-session completion broadcast with false before the activity closes.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;
import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;

public class InSessionOtpContainer extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        startOtpFragment();
    }

    private void startOtpFragment() {
        Intent intent = getIntent();
        // The extra and its sendData must be present; the field reads just below dereference both
        // without checks.
        InSessionManagerResponse response = intent.getParcelableExtra("inSessionOtpRequestResponse");

        LoginOTPView loginOTPView = new LoginOTPView();
        Bundle bundle = new Bundle();
        // The arguments carry the in-session flag, the temporary token and the id, all taken from
        // the response.
        bundle.putBoolean("inSessionOtpRequest", true);
        bundle.putString("temp_token", response.sendData.token);
        bundle.putString("od_ur_Id", response.sendData.odurId);
        loginOTPView.setArguments(bundle);
        startFragment(loginOTPView, "OTP");
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out before the superclass closes the activity.
        InSessionBroadcaster.broadcastInSessionCompletion(getApplicationContext(), false);
        super.onBackPressed();
    }
}
