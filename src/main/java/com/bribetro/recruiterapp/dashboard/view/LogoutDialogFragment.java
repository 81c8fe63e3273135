/*
 * Shows a bottom-anchored dialog with two logout choices and carries each out as a chain of
 * requests. Progress is reported through the target fragment, which is cast to Settings. App
 * logout sends request 76; whether 76 fails or succeeds, request 73 follows, and a successful 73
 * calls AppUtils.logoutUser and opens login. The other choice sends request 72, and its success
 * sets the logout flag, shows a toast and reopens the home container. After any successful request
 * other than 76, the dialog and the loading state are dismissed and the activity finishes.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

public class LogoutDialogFragment extends BaseDialogFragment implements ServiceListener, View.OnClickListener {

    /**
     * All three views are wired to onClick, and the two app-logout views share one branch there.
     */
    TextView appLogoutView, resdexLogoutView, appLogoutContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logout_dialog, container, false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        if (dialog.getWindow() != null) {
            // Slide-up window animation, set only when the dialog has a window.
            dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(dialog);
        dialog.setContentView(R.layout.call_view);
        return dialog;
    }

    private void initDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
            // A transparent background and bottom gravity that fills the width make the dialog sit
            // across the foot of the screen.
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appLogoutView = (TextView) view.findViewById(R.id.logout_app);
        resdexLogoutView = (TextView) view.findViewById(R.id.logout_resdex);
        appLogoutContentView = (TextView) view.findViewById(R.id.logout_app_content);
        RelativeLayout rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading_indicator);
        appLogoutView.setOnClickListener(this);
        resdexLogoutView.setOnClickListener(this);
        appLogoutContentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.logout_resdex:
                // Sends request 72 and logs the click in both trackers at once. The success event
                // is logged separately in onServiceEnd.
                RequestFactory.createRequest(getActivity(), 72, this).send();
                UserBehaviourTracker tracker = UserBehaviourTracker.getInstance(getContext());
                UbaEvent beeta2Event = new UbaEvent();
                beeta2Event.setEventName("recruiterGnbClick");
                beeta2Event.setScreenName("Settings");
                beeta2Event.setActionType("click");
                beeta2Event.putStringProperty("eventSubtype", "Resdex Logout");
                tracker.trackEvent(beeta2Event);
                AnalyticsTracker.logUserEvent("Settings", "click", "Resdex Logout");
                break;
            case R.id.logout_app:
            case R.id.logout_app_content:
                // logout from app
                RequestFactory.createRequest(getActivity(), 76, this).send();
                break;
        }
    }

    @Override
    public void onRequestError(ErrorResult error, int requestCode) {
        // A failed 76 does not stop the logout: 73 is still sent and the click is logged, as on
        // success. Any other failed request dismisses the loading state and the dialog, and shows
        // the error only while the activity still exists.
        if (requestCode == 76) {
            RequestFactory.createRequest(getActivity(), 73, this).send();
            AnalyticsTracker.logUserEvent("Settings", "click", "App Logout");
        }
        else {
            ((Settings) getTargetFragment()).dismissLoading();
            dismissDialog(getDialog());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((BaseActivity) activity).showError(error.message, false);
            }
        }
    }

    @Override
    public void onServiceBegin(int requestCode) {
        ((Settings) getTargetFragment()).displayLoading();
        // At the start of every request, the Settings target shows loading and the dialog is
        // hidden, not dismissed, so a result can still dismiss it later.
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onServiceEnd(Object obj, int requestCode, Object... data) {
        switch (requestCode) {
            // Same follow-up as a failed 76 in onRequestError.
            case 76:
                RequestFactory.createRequest(getActivity(), 73, this).send();
                AnalyticsTracker.logUserEvent("Settings", "click", "App Logout");
                break;
            case 73:
                UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(getContext());
                UbaEvent idcardEvent = new UbaEvent();
                idcardEvent.setEventName("recruiterGnbClick");
                idcardEvent.setScreenName("Settings");
                idcardEvent.setActionType("click");
                idcardEvent.putStringProperty("eventSubtype", "App Logout");
                idcardEvent.putStringProperty("actionSrc", "Success");
                userBehaviourTracker.trackEvent(idcardEvent);
                // Logs the user out through AppUtils before starting the login screen.
                AppUtils.logoutUser(getContext());
                navigation.startLoginActivity(LoginContainer.class, null);
                break;
            case 72:
                UserBehaviourTracker resdexTracker = UserBehaviourTracker.getInstance(getContext());
                UbaEvent resdexEvent = new UbaEvent();
                resdexEvent.setEventName("recruiterGnbClick");
                resdexEvent.setScreenName("Settings");
                resdexEvent.setActionType("click");
                resdexEvent.putStringProperty("eventSubtype", "Resdex Logout");
                resdexEvent.putStringProperty("actionSrc", "Success");
                resdexTracker.trackEvent(resdexEvent);
                // Stores the logout flag, then confirms with a toast and restarts the home
                // container.
                AppUtils.setLogoutResdex(getContext(), true);
                Toast.makeText(getContext(), R.string.resdex_logout_success, Toast.LENGTH_SHORT).show();
                navigation.startDashboardActivity(HomeContainer.class, null);
                break;
        }
        // A finished 76 is skipped here because 73 is still pending and will close things itself.
        // For example, app logout reaches this block once, after 73 succeeds.
        if (requestCode != 76) {
            dismissDialog(getDialog());
            ((Settings) getTargetFragment()).dismissLoading();
            getActivity().finish();
        }
    }

    private void dismissDialog(Dialog dialog) {
        // getDialog can return null, so both closing paths go through this check.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
