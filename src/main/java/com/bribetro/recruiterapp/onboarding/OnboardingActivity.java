/*
 * Runs the first-launch flow: onCreate fetches remote config, sets the logout flag, and on a
 * Xiaomi device whose prompt flag is unset first shows a dialog pointing to the autostart
 * settings. Either dialog outcome, or no dialog at all, leads to showOnboardingScreens. That
 * method sends a returning user to LoginContainer and otherwise inflates a five-page ViewPager
 * tied to a TabLayout indicator. The activity listens to its own pager, and once the last page is
 * selected a touch listener makes the next touch clear the first-time flag, open the login screen
 * and finish.
 */
package com.bribetro.recruiterapp.onboarding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.GlobalSettings;
import com.bribetro.recruiterapp.util.SwipeTouchListener;
import com.bribetro.settings.SettingsPreference;

/**
 * Shows a viewPager with pages of images and texts describing the benefits of
 * the application
 *
 */
public class OnboardingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  /**
   * Assigned only in setupViewPager; onPageSelected reads its adapter, so page events must not
   * arrive before the pager is set up.
   */
  private ViewPager mPager;

  /**
   * Creates a OnboardingFragment with the specified index
   */
  public static OnboardingFragment createPageFragment(int index) {
    // The key "Position" is what OnboardingFragment reads in onCreateView to pick its title,
    // subtitle and image, so both sides must use the same key.
    Bundle bundle = new Bundle();
    bundle.putInt("Position", index);
    OnboardingFragment f = new OnboardingFragment();
    // Passing the index through arguments rather than a field lets the fragment get it back when
    // the system recreates it.
    f.setArguments(bundle);
    return f;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

    // On the last page any touch leaves the onboarding
    if (position == mPager.getAdapter().getCount() - 1) {
      // Installed only when the last page becomes selected, index count - 1, which is 4 with five
      // pages; before that, touches reach the pager normally.
      mPager.setOnTouchListener(new SwipeTouchListener(getApplicationContext()) {
        @Override
        public void onSwipeLeft() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returning true consumes the event, so the pager does not also scroll. Only the first
          // event of the touch leaves; the rest reach a finishing activity.
          if (!isFinishing()) finishOnboardingToLogin();
          return true;
        }

      });

    }

  }

  /**
   * Clearing the first-time flag before opening LoginContainer makes later launches take the
   * returning-user branch in showOnboardingScreens; finish() takes onboarding off the back stack
   * so Back does not return to it.
   */
  private void finishOnboardingToLogin() {
    SettingsPreference.setIsFirstTimeUser(getApplicationContext(), false);
    startActivity(new Intent(this, LoginContainer.class));
    finish();
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  private void initFirebase() {
    // Called from onCreate before any layout is set, on every creation of the activity.
    RemoteConfigHelper.getInstance().fetchRemoteConfig(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFirebase();
    com.bribetro.recruiterapp.util.AppUtils.setLogoutFlag(this, true);

    // When the Xiaomi prompt is shown, the pages wait until the dialog reports an action or a
    // dismissal, and each of those calls showOnboardingScreens.
    if (!showXiaomiPromptIfNeeded(this)) {
      showOnboardingScreens();
    }

  }

  private boolean showXiaomiPromptIfNeeded(final Context ctx) {

    GlobalSettings globalSettings = GlobalSettings.getInstance(ctx);
    // The prompt depends on the "is_xiomi_dialog_shown" flag in GlobalSettings, read with default
    // false; this method passes globalSettings to the dialog helper but never writes the flag
    // itself.
    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
        && !(globalSettings.getBoolean("is_xiomi_dialog_shown", false))) {
      AnalyticsTracker.logScreenView("xiomi screen", this);
      com.bribetro.recruiterapp.util.AppUtils.showXiaomiDialog(OnboardingActivity.this, ctx.getString(R.string.xiomi_title),
          ctx.getString(R.string.xiomi_message), ctx.getString(R.string.action_settings),
          ctx.getString(R.string.xiomi_later), new com.bribetro.recruiterapp.util.AppUtils.DialogResultListener() {
            @Override
            public void onAction() {

              // The pages are set up before settings are launched, so onboarding is already in
              // place when the user comes back.
              showOnboardingScreens();

              Intent intent = new Intent();
              // Targets the MIUI autostart screen by explicit component; if no activity resolves
              // it, the general system Settings screen opens instead, so startActivity is not
              // given an intent nothing can handle.
              intent.setComponent(new ComponentName("com.miui.securitycenter",
                  "com.miui.permcenter.autostart.AutoStartManagementActivity"));
              if (com.bribetro.recruiterapp.util.AppUtils.isIntentResolvable(intent, ctx)) {
                startActivity(intent);
              } else {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
              }
              AnalyticsTracker.logUserEvent("xiomi", "click", "xiomi settings");
            }

            @Override
            public void onDismissed(boolean later) {
              AnalyticsTracker.logUserEvent("xiomi", "click", "xiomi cancel");
              showOnboardingScreens();

            }
          }, 1, globalSettings);
      // true tells onCreate not to show the pages itself; the dialog callbacks will.
      return true;
    } else {
      return false;
    }

  }

  /**
   * Show the onboarding screen if fresh install else skip into the Login page
   */
  private void showOnboardingScreens() {
    // If it's not first time user go to Login Page
    if (!SettingsPreference.isFirstTimeUser(getApplicationContext())) {
      finishOnboardingToLogin();
      finish();
    }

    setContentView(R.layout.activity_onboarding);
    setupViewPager();
  }

  /**
   * Setup the viewPager and its adapters
   */
  private void setupViewPager() {
    mPager = (ViewPager) findViewById(R.id.viewPager);
    mPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager()));
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    // The second argument, true, makes the tabs refresh when the adapter's data changes.
    tabLayout.setupWithViewPager(mPager, true);
    // Registering the activity drives onPageSelected, which arms the leave-on-touch listener on
    // the last page.
    mPager.addOnPageChangeListener(this);
  }

  /**
   * Serves five fixed pages; FragmentPagerAdapter calls getItem only when a page's fragment is not
   * already held by the FragmentManager.
   */
  public class OnboardingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public OnboardingPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Because getItem runs only when a fragment is created, this event is logged once per page
      // creation, not each time a page is viewed.
      AnalyticsTracker.logUserEvent("Onboarding", "click", "Screen " + position);
      return createPageFragment(position);
    }

    @Override
    public int getCount() {
      // Must match the five cases 0 to 4 in OnboardingFragment.onCreateView, and onPageSelected
      // treats index count - 1 as the last page.
      return 5;
    }

  }
}
