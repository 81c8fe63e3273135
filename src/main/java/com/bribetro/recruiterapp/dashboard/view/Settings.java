/*
 * Settings screen for clearing the cache, opening legal and help pages in a web view, logging out
 * through a dialog, and choosing notification preferences. The notification switch controls
 * whether the do-not-disturb row is shown, and the DND switch controls whether the from/to time
 * range is shown. Each change is written at once through SettingsAppPreference. setupViews runs
 * from onViewCreated; it stores the context field that every listener and preference call uses,
 * restores both switches from preferences, and only then attaches the change listener. Times
 * chosen in the picker are saved as 24-hour HH:mm strings.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.BlockerWebViewActivity;
import com.bribetro.volley.NaukriVolley;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Settings extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_tnc)
    TextView tvTnc;
    @BindView(R.id.tv_private_policy)
    TextView tvPrivatePolicy;
    @BindView(R.id.tv_time_from)
    EditText tvDurationFrom;
    @BindView(R.id.tv_time_to)
    EditText tvDurationTo;
    @BindView(R.id.rl_dnd)
    RelativeLayout rlDnd;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.ll_to_period)
    LinearLayout llToPeriod;
    @BindView(R.id.ll_from_period)
    LinearLayout llFromPeriod;
    @BindView(R.id.ll_duration_view)
    LinearLayout llNotifDuration;
    @BindView(R.id.switch_toggle_notifications)
    Switch notifToggle;
    @BindView(R.id.switch_toggle_dnd)
    Switch dndToggle;
    private Unbinder unbinder;
    /**
     * Set in setupViews and used by every click and toggle handler, so those handlers depend on
     * the view having been set up first.
     */
    Context context ;

    @Override
    @OnClick({2131297696, 2131297545, 2131297415})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_clear_cache:
                // Clears the request cache of the shared network client, then the app cache
                // through AppUtils, and confirms with a toast.
                NaukriVolley.getInstance(context).clearCache();
                AppUtils.clearAppCache(context);
                AnalyticsTracker.logUserEvent("Settings",
                        "click",
                        "ClearCache");
                Toast.makeText(context,"Cache Cleared Successfully",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_tnc:
                openWebPage("https://www.jobsportal.example/termsconditions?navBarVisibility=false", "Terms and Conditions");
                break;
            case R.id.tv_faq:
                openWebPage("https://recruiterfaq.jobsportal.example/category/recruiter-app?navBarVisibility=false", "FAQs");
                break;
            case R.id.tv_private_policy:
                openWebPage("https://www.jobsportal.example/privacypolicy?navBarVisibility=false", "Privacy Policy");
                break;
            case R.id.tv_logout:
                AnalyticsTracker.logUserEvent("Settings",
                        "click",
                        "Logout");

                LogoutDialogFragment dialogfragment = new LogoutDialogFragment();
        // Registers this fragment as the dialog's target with request code -3, which the dialog
        // can use to reach back to it.
        dialogfragment.setTargetFragment(this,  -3);
                startDialogfragment(dialogfragment);
                break;

            case R.id.ll_from_period:
            case R.id.ll_to_period:
            case R.id.tv_time_from:
            case R.id.tv_time_to:
                // Row clicks and field clicks both open the picker; the clicked id decides which
                // end of the range gets set.
                showTimePicker(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * function for showing time selector for from and to period
     * @param view_id id.
     */
    private void showTimePicker(final int view_id) {
        // The picker opens at the current hour and minute, in 24-hour mode.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), R.style.MyAlertDialogStyle,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar mcurrentTime = Calendar.getInstance();
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                        // HH:mm keeps leading zeros, so 9 h 5 min becomes "09:05"; the same string
                        // is both shown and saved.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String timeFrom = dateFormat.format(mcurrentTime.getTime());
                        // Either the row id or the field id selects each end of the range,
                        // matching the ids that onClick passes in.
                        if (view_id == R.id.ll_from_period || view_id == R.id.tv_time_from) {
                            tvDurationFrom.setText(timeFrom);
                            SettingsAppPreference.saveNotificationStartTime(context, timeFrom);
                        } else if (view_id == R.id.ll_to_period || view_id == R.id.tv_time_to) {
                            tvDurationTo.setText(timeFrom);
                            SettingsAppPreference.saveNotificationEndTime(context, timeFrom);
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
        // Removes the dialog title; this has to happen before show() adds the window content.
        mTimePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTimePicker.show();
    }
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to this fragment; they stay null until this runs and become
        // null again after unbind.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only when onCreateView never bound this fragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Must be set before initNotificationToggles, which reads preferences through it.
        context= getContext();
        ((BaseActivity)getActivity()).initToolbar(true);
        setTitle(getString(R.string.action_settings));
        initNotificationToggles();
        llFromPeriod.setOnClickListener(this);
        tvDurationFrom.setOnClickListener(this);
        tvDurationFrom.setCompoundDrawablesWithIntrinsicBounds ( 0, 0, R.drawable.arrow_down, 0);
        llToPeriod.setOnClickListener(this);
        tvDurationTo.setOnClickListener(this);
        tvDurationTo.setCompoundDrawablesWithIntrinsicBounds ( 0, 0, R.drawable.arrow_down, 0);
        rlClearCache.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Listener for toggle notification and DND positions
     */
    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_toggle_notifications:
                    // Turning notifications on shows the DND row again with its saved state.
                    // Turning them off hides both the DND row and the time range, but keeps the
                    // stored DND value.
                    if (isChecked) {
                        SettingsAppPreference.saveNotificationToggle(context, true);
                        refreshDndSection();
                        AnalyticsTracker.logUserEvent("Settings",
                                "click",
                                "Notifications on");
                    } else {
                        SettingsAppPreference.saveNotificationToggle(context, false);
                        rlDnd.setVisibility(View.GONE);
                        llNotifDuration.setVisibility(View.GONE);
                        AnalyticsTracker.logUserEvent("Settings",
                                "click",
                                "Notifications off");
                    }
                    break;
                case R.id.switch_toggle_dnd:
                    if (isChecked) {
                        SettingsAppPreference.saveDNDToggle(context, true);
                        llNotifDuration.setVisibility(View.VISIBLE);
                        // Fills the fields with the stored times, or with the 21:00 and 08:00
                        // defaults.
                        loadNotificationTimes();
                    } else {
                        SettingsAppPreference.saveDNDToggle(context, false);
                        llNotifDuration.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private void refreshDndSection () {
        rlDnd.setVisibility(View.VISIBLE);
        // Shows the DND row and sets the switch and time range to match the stored DND flag.
        if (SettingsAppPreference.getDNDToggle(context)) {
            dndToggle.setChecked(true);
            llNotifDuration.setVisibility(View.VISIBLE);
            loadNotificationTimes();
        } else {
            dndToggle.setChecked(false);
            llNotifDuration.setVisibility(View.GONE);
        }

    }
    private void loadNotificationTimes() {
        String startTime = SettingsAppPreference.getNotificationStartTime(context);
        if (!TextUtils.isEmpty(startTime)) {
            tvDurationFrom.setText(startTime);
        } else {
            // Defaults are only displayed, not saved; the preference stays empty until the user
            // picks a time.
            startTime = "21:00";
            tvDurationFrom.setText(startTime);
        }
        String endTime = SettingsAppPreference.getNotificationEndTime(context);
        if (!TextUtils.isEmpty(endTime)) {
            tvDurationTo.setText(endTime);
        } else {
            endTime = "08:00";
            tvDurationTo.setText(endTime);
        }
    }

    private void initNotificationToggles() {
        // Both switch states are set before the listener is attached, so restoring them neither
        // rewrites preferences nor logs analytics events.
        if (SettingsAppPreference.getNotificationToggle(context)) {
            notifToggle.setChecked(true);
            refreshDndSection();
        } else {
            notifToggle.setChecked(false);
            rlDnd.setVisibility(View.GONE);
            llNotifDuration.setVisibility(View.GONE);
        }
        notifToggle.setOnCheckedChangeListener(toggleListener);
        dndToggle.setOnCheckedChangeListener(toggleListener);
   }




    /**
     * Public wrappers over the base class loading indicator that can be called from outside this
     * fragment.
     */
    public void dismissLoading() {
        hideLoadingIndicator();
    }

    public void displayLoading() {
        showLoadingIndicator(null);
    }


    /**
     * Opens BlockerWebViewActivity with the URL and title as extras under web_view_url and
     * WEBVIEW_TITLE.
     */
    private void openWebPage(String url, String webviewTitle) {
        Intent intent = new Intent(getActivity(), BlockerWebViewActivity.class);
        Bundle extras = new Bundle();
        extras.putString("web_view_url", url);
        extras.putString("WEBVIEW_TITLE", webviewTitle);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
