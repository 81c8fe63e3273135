/*
 * Starts the login flow by choosing the first screen from its intent, and hosts the login,
 * forgot-password and reset fragments. A temp_token extra opens the reset screen. Otherwise an
 * optional-upgrade dialog may come first, and then a logged-in user is sent to the home screen or
 * the login fragment is added. onNewIntent handles relaunches that carry flags for a changed
 * password or an expired token. The activity also holds an auto-managed GoogleApiClient and
 * forwards activity results and the connection event to the current fragment when that fragment
 * implements ActivityResultHandler.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.PullBlockerHelper;

public class LoginContainer extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Built at the end of onCreate, so it is still null while the earlier steps of onCreate run.
     */
    public GoogleApiClient googleApiClient;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);

        String tempToken = getIntent().getStringExtra("temp_token");
        AppUtils.checkPlayServices(this);

        // LoginDeeplinkActivity sets temp_token from the link's token parameter. A non-empty value
        // skips the update check and login redirect.
        if(!TextUtils.isEmpty(tempToken)){
            startForgotPasswordView(tempToken);
        }else {
            checkUpdateAndProceed();
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        // Client id 0 is used here; ForgotPasswordView registers its own client on the same
        // activity with id 1.
        builder.enableAutoManage(this, 0, this);
        builder.addApi(Auth.CREDENTIALS_API);
        googleApiClient = builder.build();
    }


    private void startForgotPasswordView(String tempToken) {
        ForgotPasswordView passwordView = new ForgotPasswordView();
        Bundle bundle = new Bundle();
        bundle.putString("temp_token", tempToken);
        passwordView.setArguments(bundle);
        startFragment(passwordView, getString(R.string.forgot_password));
    }


    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // After setIntent, getIntent returns the intent just received, so "old" holds the new
        // intent and every flag below comes from it.
        setIntent(intent);
        Intent old = getIntent();

        boolean pwdChange = old.getBooleanExtra("pwd_change", false);
        boolean isOtpTokenExpired = old.getBooleanExtra("otp_token_expire", false);
        boolean clearStack = old.getBooleanExtra("token_expire", false);
        boolean isResetPasswdTokenExpired = old.getBooleanExtra("reset_passwd_token_expire", false);

        // Flags are checked in priority order: pwd_change, then token_expire, then OTP or
        // reset-token expiry, and temp_token only when none is set. For example, an intent with
        // both pwd_change and token_expire runs only the password-changed branch.
        if (pwdChange) {
            checkUpdateAndProceed();
            showError(getString(R.string.pwd_changed_successfully), false);
        } else if(clearStack) {
            showError(getString(R.string.token_expired), false);
            // token_expire goes back to the email entry screen instead of to login.
            startForgotPasswordEmail();
        } else if (isOtpTokenExpired || isResetPasswdTokenExpired) {
            showError(getString(R.string.token_expired), false);
            checkUpdateAndProceed();
        } else {
            String tempToken = getIntent().getStringExtra("temp_token");
            if (!TextUtils.isEmpty(tempToken)) {
                startForgotPasswordView(tempToken);
            }
        }
    }

    private void startForgotPasswordEmail() {
        ForgotPasswordEmail passwordEmail = new ForgotPasswordEmail();
        startFragment(passwordEmail, getString(R.string.forgot_password_email));
    }


    /**
     * Results go on through onActivityResult2 only when the fragment in layout_container
     * implements ActivityResultHandler.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof ActivityResultHandler) {
            ((ActivityResultHandler) fragment).onActivityResult2(requestCode, resultCode, intent);
        }
    }

    /**
     * When the client connects, onFinish2 runs on the current fragment if it implements
     * ActivityResultHandler.
     */
    @Override public void onConnected(@Nullable Bundle bundle) {
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof ActivityResultHandler) {
            ((ActivityResultHandler) fragment).onFinish2();
        }
    }

    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override public void onConnectionSuspended(int cause) {

    }


    /**
     * When an optional upgrade is due, login continues only from the dialog's action or dismissal
     * callback. Choosing update opens the store listing and still proceeds to login.
     */
    public void checkUpdateAndProceed() {
        if (PullBlockerHelper.isOptionalUpgradeRequired(this)) {
            AppUtils.DialogResultListener listener = new AppUtils.DialogResultListener() {
                @Override public void onAction() {
                    AppUtils.openPlayStoreListing(LoginContainer.this);
                    proceedToLogin();
                }

                @Override
                public void onDismissed(boolean btnPressed) {
                    proceedToLogin();
                }
            };
            AppUtils.showTitledDialog(this, getString(R.string.splash_update), getString(R.string.splash_update_msg),
                    getString(R.string.splash_update_okay), getString(R.string.splash_update_cancel), listener, 1);
        } else {
            proceedToLogin();
        }
    }

    private void proceedToLogin() {
        // Nothing happens when onSplashLaunch returns false. A logged-in user goes to
        // HomeContainer and this activity finishes. Otherwise navigation state is reset and
        // LoginView is added as the root fragment.
        if (PullBlockerHelper.onSplashLaunch(LoginContainer.this)) {
            if (LoginPrefernce.isUserLoggedIn(LoginContainer.this)) {
                Intent intent = new Intent(this, HomeContainer.class);
                startActivity(intent);
                finish();
            } else {
                AppNavigation.resetObject();
                addRootFragment(new LoginView(), getString(R.string.login_fragment));
            }
        }
    }

}
