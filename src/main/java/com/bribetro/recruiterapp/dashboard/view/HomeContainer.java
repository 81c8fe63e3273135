/*
 * Hosts the dashboard. On creation it sets the layout and toolbar, handles the launch intent,
 * clears chats when chat is available, starts a token refresh when one is due and adds a
 * DashboardFragment as root under the tag "dashboard". Later intents delivered to the running
 * activity go through the same handleIntent.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.chat.ChatManager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.chat.ChatHelper;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.service.TokenRefreshService;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.SharedPrefsHelper;

public class HomeContainer extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_container);

        initToolbar(false);
        setupHome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent)
    {
        // Only intents whose COMING_FROM extra equals 100 are handled. A logged-in user gets the
        // dialer filled with DATA_MOBILE_NUMBER; any other user is sent to login and this activity
        // finishes.
        if(intent!=null && intent.getIntExtra("COMING_FROM",0)==100)
        {
            AnalyticsTracker.logUserEvent("notifications", "click", "Call From App Notificaiton");
            if (LoginPrefernce.isUserLoggedIn(HomeContainer.this)) {
                String recruiterNumber = intent.getStringExtra("DATA_MOBILE_NUMBER");
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + recruiterNumber));
                // Any exception from starting the dialer is dropped, so the activity carries on
                // without dialing.
                try {
                    startActivity(call);
                } catch (Exception e) {
                }
            } else {
                Intent intentLogin = new Intent(HomeContainer.this, LoginContainer.class);
                startActivity(intentLogin);
                finish();
            }
        }

    }

    private void setupHome() {
        // The intent is handled before the dashboard fragment is added, so a logged-out user is
        // sent to login first; the fragment is still added, since finish does not end this method.
        handleIntent(getIntent());
        if (ChatHelper.isChatAvailable()) {
            ChatManager.getInstance(getApplicationContext()).clearChats();
        }
        refreshTokenIfDue();
        DashboardFragment dashboardFragment = new DashboardFragment();
        addRootFragment(dashboardFragment, "dashboard");
    }

    private void refreshTokenIfDue() {
        Intent launchIntent = getIntent();
        // No refresh is attempted right after a login (IS_USER_LOGIN true). Otherwise, if the last
        // check was 3 hours ago the service starts and TOKEN_REFRESH_TIME becomes now; if it was 1
        // hour ago nothing happens.
        if (launchIntent != null && !launchIntent.getBooleanExtra("IS_USER_LOGIN", false)) {
            long hoursSinceLastTokenCheck = AppUtils.getHoursSince(SharedPrefsHelper.getInstance(getApplicationContext()).getLong("TOKEN_REFRESH_TIME", 0L));
            if (hoursSinceLastTokenCheck >= 2L) {
                startService(new Intent(this, TokenRefreshService.class));
                SharedPrefsHelper.getInstance(getApplicationContext()).putLong("TOKEN_REFRESH_TIME", System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final int selectedColor = ContextCompat.getColor(this,R.color.checkbox_border_color);
        final Resources res = getResources();
        Drawable applies = ResourcesCompat.getDrawable(res,R.drawable.briefcase,null);
        applies.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        Drawable saved = ResourcesCompat.getDrawable(res,R.drawable.wallet,null);
        saved.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        Drawable location = ResourcesCompat.getDrawable(res,R.drawable.place,null);
        location.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        Drawable other = ResourcesCompat.getDrawable(res,R.drawable.info_not_added,null);
        other.setColorFilter(ContextCompat.getColor(this, R.color.keyword_text_color),PorterDuff.Mode.SRC_ATOP);
    }
}
