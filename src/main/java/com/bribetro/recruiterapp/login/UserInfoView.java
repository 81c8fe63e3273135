/*
 * Base fragment for screens opened with a temporary token that show the user's avatar and email.
 * onViewCreated reads temp_token and od_ur_Id from the arguments and, when arguments exist,
 * fetches user info with task code 67. onServiceEnd fills in the image and email, and
 * onRequestError hides them if that fetch fails. Subclasses reuse tempToken, odUrId and the two
 * intent builders. Error handling also covers task 69, task 71 and 401 expiry, which sends the
 * user back to login.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import androidx.core.content.ContextCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

public abstract class UserInfoView extends BaseFragment implements ServiceListener, ActivityResultHandler {
    protected String tempToken;

    protected String odUrId;
    @BindView(R.id.tv_forgot_password_hello)
    protected TextView tvForgotPasswordHello;
    @BindView(R.id.iv_forgot_password_user)
    ImageView ivForgotPasswordUser;
    @BindView(R.id.tv_forgot_password_email)
    TextView tvForgotPasswordEmail;

    /**
     * The token becomes the request's single input element.
     */
    private void fetchUserInfo(String token) {
        RequestFactory.createRequest(getContext(), 67, this).send(token);
    }

    @Override
    public void onDestroyView() {
        disableReset = true;
        super.onDestroyView();
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestCode) {
        if (!isAdded())
            return;
        hideLoadingIndicator();
        // A task-67 failure hides the email and avatar. Task 69 shows the server message only when
        // its first error code is 4015. Any other task reacts only to a 401 status: it shows the
        // token-expired message and opens login.
        if (requestCode == 67) {
            tvForgotPasswordEmail.setVisibility(View.GONE);
            ivForgotPasswordUser.setVisibility(View.GONE);
        } else if (requestCode == 69) {
            if (errorResult.errorCodes != null && errorResult.errorCodes.get(0) == 4015)
                showError(errorResult.message);
        } else if (errorResult.status == 401) {
            showError(getContext().getString(R.string.token_expired));
            Intent intent = createLoginIntent();
            // Task 71 marks the login intent with reset_passwd_token_expire, and every other task
            // uses token_expire.
            if (requestCode == 71)
                intent.putExtra("reset_passwd_token_expire", true);
            else
                intent.putExtra("token_expire", true);

            startActivity(intent);
        }
    }

    @Override
    public void onServiceBegin(int requestCode) {
        showLoadingIndicator("");
    }

    @Override
    public void onServiceEnd(Object output, int requestCode, Object... input) {
        if (isAdded()) {
            hideLoadingIndicator();
            if (requestCode == 67) {
                UserInfo info = (UserInfo) output;

                String s = info.getProfileImageUrl();
                // An empty or null URL falls back to the bundled default avatar.
                if (!TextUtils.isEmpty(s)) {
                    ImageLoader.loadProfileImage(ivForgotPasswordUser, s);
                } else {
                    ivForgotPasswordUser.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.defaultuser));
                }
                tvForgotPasswordEmail.setText(info.email);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tempToken = bundle.getString("temp_token");
            odUrId = bundle.getString("od_ur_Id");
            // The fetch is still started when temp_token is absent, with null as the token.
            fetchUserInfo(tempToken);
        }
        // Shows the default avatar, which onServiceEnd replaces when a URL arrives.
        if (this.getContext() != null)
            ivForgotPasswordUser.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.defaultuser));
    }

    protected Intent createHomeIntent() {
        Intent intent = new Intent(this.getActivity(), HomeContainer.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing HomeContainer and removes the activities
        // above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    protected Intent createLoginIntent() {
        Intent intent = new Intent(this.getActivity(), LoginContainer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Empty here; subclasses override these when they need the forwarded events.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFinish2() {

    }
}
