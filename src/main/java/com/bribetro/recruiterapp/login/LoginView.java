/*
 * Drives the recruiter sign-in screen. It checks the typed username and password, makes sure a
 * device id exists before sending the login request, and routes each server error to an OTP
 * screen, a reset-password screen or an error message. A successful login stores tokens and
 * profile fields, then offers to save the credentials through the Play services credentials API.
 * The dashboard opens only after that save succeeds, fails without a resolution, or its prompt
 * returns a result. A stored credential lookup in onFinish2 can fill both fields.
 * isResolvingCredential is shared by the lookup and save flows so only one resolution dialog is
 * started at a time.
 */
package com.bribetro.recruiterapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bribetro.firebase.FCMSaveRegVO;
import com.bribetro.firebase.FcmTokenManager;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.chat.ChatNotificationConfig;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.postlogin.PostLoginHelper;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.timing.TimingLogger;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;
import com.bribetro.volley.ResponseWithHeaders;

import app.chat.ChatSession;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView extends BaseFragment implements ServiceListener, ActivityResultHandler {
    @BindView(R.id.et_username)
    EditText etUsername;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.ti_username_error)
    TextInputLayout tiUsernameError;

    @BindView(R.id.ti_password_error)
    TextInputLayout tiPasswordError;

    private Unbinder unbinder;
    /**
     * Borrowed from the host LoginContainer in onViewCreated rather than created here. Both the
     * credential lookup and the save go through it.
     */
    private GoogleApiClient credentialsClient;

    /**
     * True while a dialog started by resolveSmartLockStatus waits for its result. While it is set,
     * further resolutions are skipped. It is reset when result code 1272 or 2321 arrives in
     * onActivityResult.
     */
    public boolean isResolvingCredential;

    @OnClick(R.id.tv_forgot_password) public void forgotPassword() {
        startFragment(new ForgotPasswordEmail(), getString(R.string.forgot_password_email));
    }

    @OnClick(R.id.tv_need_help) public void needHelp(){
        showNeedHelpDialog();
    }

    /**
     * Opens the other app by its package name when it is installed. Otherwise it opens the store
     * listing for that package, and if nothing can handle that intent it shows a toast.
     */
    @OnClick(R.id.tv_login_jobseeker) public void isJobSeeker(){
        AnalyticsTracker.logClickCount("Jobseeker click");
        final String PKG_NAME = "naukriApp.appModules.login";
        Context context = getContext();
        if (isAppInstalled(context,PKG_NAME)){
            startActivity(context.getPackageManager().getLaunchIntentForPackage(PKG_NAME));
        } else{
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + PKG_NAME));
            // resolveActivity returns null when no installed app handles the market scheme;
            // calling startActivity in that case would throw ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.unable_to_find_app, Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.button_login) public void startLogin(View view){
        attemptLogin();
    }

    private void logSmartlockEvent(String eventCategory,String eventAction) {
        AnalyticsTracker.logUserEvent("Smartlock", eventCategory, eventAction);
    }

    /**
     * Asks the package manager for the package's ApplicationInfo. NameNotFoundException is the
     * only signal that the package is absent.
     */
    public static boolean isAppInstalled (Context context, String package_name){
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(package_name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views and click listeners.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onDestroyView() {
        disableReset = true;
        super.onDestroyView();

        // unbinder is null if no view was ever created. unbind throws on a second call, so it runs
        // once per created view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Lets the host forward activity results here and reuses the same request-code handling.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // credential picker result
            case 1272:
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK the chosen Credential comes back as a parcelable extra and is
                    // written into both fields. Login is not sent until the user taps the button.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    fillCredentials(credential);
                }
                // Cleared whatever the result, so a later lookup or save can start a new
                // resolution.
                isResolvingCredential = false;
                break;
            // save-credential prompt result
            case 2321:
                if(resultCode == Activity.RESULT_OK) {
                    logSmartlockEvent("click","smartlock_save");
                }else{
                    logSmartlockEvent("click","smartlock_never");
                }
                isResolvingCredential = false;
                // Login has already succeeded at this point, so the dashboard opens whether the
                // user saved or declined.
                navigateToDashboard();
                break;
        }
    }

    /**
     * Starts the resolution dialog carried by a failed credentials Status. It uses requestCode so
     * onActivityResult can tell the lookup (1272) from the save (2321), and does nothing while
     * another resolution is pending. When the status has no resolution, only a failed save with
     * toNavigate set moves on to the dashboard; a failed lookup is dropped. Example: a save that
     * fails with a resolution shows the prompt, and navigation waits for code 2321.
     */
    private void resolveSmartLockStatus(Status status, int requestCode, boolean toNavigate) {
        if(isResolvingCredential) {
            return;
        }
        else if (status.hasResolution()) {
            try {
                if(requestCode == 2321) {
                    logSmartlockEvent("Set","smartlock_prompt");
                }
                status.startResolutionForResult(getActivity(), requestCode);
                // Set only after the dialog has started, so a failed start leaves later
                // resolutions possible.
                isResolvingCredential = true;
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2321 && toNavigate){
            navigateToDashboard();
        }
    }

    /**
     * Marks the user logged in, opens HomeContainer with IS_USER_LOGIN true and runs the
     * post-login hooks. It then finishes the host activity so Back does not return to the login
     * form. It relies on handleLoginResponse having stored the session first.
     */
    private void navigateToDashboard() {
        LoginPrefernce.setUserLoggedIn(getContext());
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_USER_LOGIN", true);
        startDashboardActivity(HomeContainer.class, bundle);
        PostLoginHelper.onLoggedIn(getActivity());
        AppUtils.onUserLoggedIn(getContext());
        PerfLogger.log("Login Button Clicked", true);
        getActivity().finish();
        hideLoadingIndicator();
    }

    @Override
    public void onFinish2() {
        // Requests a saved password credential for the given account type. On success both fields
        // are filled. When the user must choose a credential, a resolution is started with code
        // 1272 and the choice arrives in onActivityResult.
        CredentialRequest.Builder builder = new CredentialRequest.Builder();
        CredentialRequest mRequest = builder.setPasswordLoginSupported(true).setAccountTypes("https://accounts.google.com").build();
        Auth.CredentialsApi.request(credentialsClient, mRequest).setResultCallback(new ResultCallback<CredentialRequestResult>() {
            @Override
            public void onResult(@NonNull CredentialRequestResult result) {
                Status s = result.getStatus();
                if (result.getStatus().isSuccess()) {
                    Credential mCredential = result.getCredential();
                    fillCredentials(mCredential);
                } else {
                    if (s.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        resolveSmartLockStatus(s, 1272, false);
                    } else {
                        s.getStatusCode();
                    }
                }
            }
        });
    }

    /**
     * The credential id becomes the username and its password fills the password field. Nothing is
     * submitted here.
     */
    private void fillCredentials(Credential mCredential) {
        String username = mCredential.getId();
        String pass = mCredential.getPassword();
        etUsername.setText(username);
        etPassword.setText(pass);
    }

    /**
     * Saves the typed username and password only when credentialsClient is non-null and its g()
     * check passes. Otherwise it goes to the dashboard at once when toNavigate is true.
     */
    public void saveCredentials(final boolean toNavigate) {
        if (credentialsClient != null && credentialsClient.isConnected()) {
            Credential mCredential;
            Credential.Builder builder = new Credential.Builder(etUsername.getText().toString());
            mCredential = builder.setPassword(etPassword.getText().toString()).build();
            // Navigates only on success with toNavigate set. A failed save goes to
            // resolveSmartLockStatus with code 2321, which may show the save prompt and defer
            // navigation to onActivityResult.
            Auth.CredentialsApi.save(credentialsClient, mCredential).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if (status.isSuccess()) {
                        if (toNavigate) {
                            navigateToDashboard();
                        }
                    } else {
                        resolveSmartLockStatus(status, 2321, toNavigate);
                    }
                }
            });
        } else if (toNavigate) {
            navigateToDashboard();
        }
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int type) {
        hideLoadingIndicator();
        if (errorResult.response != null) {
            // Read before branching. It is null when data or token is absent, and that null is
            // passed on as temp_token.
            String tempToken = getTempToken(errorResult);
            if (errorResult.status == 4011 || errorResult.status == 4012){
                // false saves the credentials without opening the dashboard while the OTP step is
                // still pending.
                saveCredentials(false);
                LoginOTPView f = new LoginOTPView();
                Bundle bundle = new Bundle();
                bundle.putString("temp_token", tempToken);
                // odurId is taken from the same data object, so the OTP screen gets both values
                // from this one error reply.
                bundle.putString("od_ur_Id", getOdurId(errorResult));
                f.setArguments(bundle);
                startFragment(f, "OTP");
            } else if  (errorResult.status == 2013) {
                showErrorDialog(errorResult.message);
            } else if (errorResult.status == 2006) {
                ResetPasswordScreen screen = new ResetPasswordScreen();
                Bundle bundle = new Bundle();
                bundle.putString("temp_token", tempToken);
                screen.setArguments(bundle);
                startFragment(screen,"RESET_PASSWD");
            } else {
                showError(errorResult.message);
            }
        } else {
            if (errorResult.status == 2013) {
                showErrorDialog(errorResult.message);
            } else {
                showError(errorResult.message);
            }
        }
    }

    /**
     * Checks the fields in order: empty username, then empty password, each setting only its own
     * error. If no device id is stored yet, login is deferred: a registration request is sent, and
     * login is sent later from the device-registration case in onServiceEnd. Example: a filled
     * username with an empty password sets only the password error and sends nothing.
     */
    private void attemptLogin() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        if (username.isEmpty()) {
            tiUsernameError.setError(getContext().getString(R.string.empty_username));
        } else if (password.isEmpty()) {
            tiPasswordError.setError(getContext().getString(R.string.empty_password));
        } else if(TextUtils.isEmpty(GCMPreference.getDeviceId(getContext()))){
            if (TextUtils.isEmpty(GCMPreference.getRegId(getContext()))){
                // The returned token is not stored here, so the registration below uses whatever
                // reg id the preferences already hold.
                FirebaseInstanceId.getInstance().getToken();
            }
            FcmTokenManager request = new FcmTokenManager(getContext());
            // this is the listener, so the registration reply comes back to onServiceEnd and a
            // failure to onRequestError.
            request.sendRequestWithCallback(GCMPreference.getRegId(getContext()), this);
            AnalyticsTracker.logClickCount("No device id");
        } else {
            TimingLogger.logTiming("Login", false);
            sendLoginRequest(username, password);
        }
    }

    /**
     * Runs for both the registration and login requests, so the indicator stays up across a
     * deferred login until a hide call.
     */
    @Override public void onServiceBegin(int requestCode) {
        showLoadingIndicator("Login");
    }

    @Override public void onServiceEnd(Object obj, int type, Object... params) {
        switch (type) {
            // login request
            case 1:
                // Session data is stored before saveCredentials(true), because the save callback
                // or prompt result may open the dashboard straight away.
                handleLoginResponse((ResponseWithHeaders)obj);
                saveCredentials(true);
                break;
            // device registration request
            case 54:
                FCMSaveRegVO fcmSaveRegVO = (FCMSaveRegVO) obj;
                // The id is re-read from preferences rather than from the reply, so a reply
                // without a usable deviceId stops with an error instead of sending the login.
                GCMPreference.saveDeviceId(getContext(), fcmSaveRegVO.deviceId);
                if(!TextUtils.isEmpty(GCMPreference.getDeviceId(getContext()))) {
                    // Uses the field text at this moment, not the values checked earlier in
                    // attemptLogin.
                    sendLoginRequest(etUsername.getText().toString(),etPassword.getText().toString());
                } else {
                    showError("There is a technical error, please try again later.");
                    hideLoadingIndicator();
                }
                break;
        }
    }

    /**
     * Both accessToken and refreshToken must be present in the response headers, because toString
     * is called on each map value. The body must be a UserInfoResponse. The method stores the
     * tokens, starts the chat session, saves the company and user fields, and sends a login
     * tracking event.
     */
    public void handleLoginResponse(ResponseWithHeaders response){
        TimingLogger.logTiming("Login", true);
        Context c = getContext();
        LoginPrefernce
                .setAuthToken(c,
                        response.responseHeadersMap.get("accessToken").toString());
        LoginPrefernce
                .setRefreshToken(c,response.responseHeadersMap.get("refreshToken")
                        .toString());
        LoginPrefernce.setUserLoggedIn(c);

        ChatSession.getInstance().init(c,ChatNotificationConfig.getInstance());

        UserInfoResponse userInfoResponse = (UserInfoResponse) response.responseData;
        Info info = userInfoResponse.getUserInfo();
        UserPreference.saveCompanyName(c, info.getCompanyName());
        UserPreference.saveUsername(c, info.getUserName());
        UserPreference.saveUserId(c, info.getUserId());
        UserPreference.saveCompanyId(c,info.getCompanyId());
        UserBehaviourTracker uba = UserBehaviourTracker.getInstance(getContext());
        UbaEvent event = new UbaEvent();
        event.setEventName("recruiterLoginClick");
        event.setScreenName("LoginScreen");
        event.setActionType("click");
        event.putStringProperty("subUserName",info.getUserName());
        uba.trackEvent(event);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be a LoginContainer.
        credentialsClient = ((LoginContainer) getActivity()).googleApiClient;
        // Measures the time spent in the superclass onViewCreated and logs it under the tag With
        // Chat.
        long value = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Login Form Visible", true);
        Log.i("With Chat",""+(System.currentTimeMillis()-value));
    }

    @Override
    public String getScreenName() {
        return "LoginScreen";
    }

    /**
     * Clears both field errors, then posts the username, password and stored odurId with request
     * code 1. The reply reaches onServiceEnd or onRequestError. If a JSONException is thrown, only
     * the stack trace is printed and nothing is sent.
     */
    private void sendLoginRequest(String username, String password) {
        tiUsernameError.setError(null);
        tiPasswordError.setError(null);
        RequestSender request =
                RequestFactory.createRequest(getContext(), 1,
                        this);
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            params.put("odurId",LoginPrefernce.getOdUrId(getContext()));
            request.send(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.token from the error body. It returns null when data or token is missing.
     */
    private String getTempToken(ErrorResult errorResult) {
        JSONObject jsonObject = null;
        try {
            jsonObject = errorResult.response.getJSONObject("data");
            return jsonObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getTempToken, but for data.odurId. It returns null when either is missing.
     */
    private String getOdurId(ErrorResult errorResult) {
        JSONObject jsonObject = null;
        try {
            jsonObject = errorResult.response.getJSONObject("data");
            return jsonObject.getString("odurId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
