/*
 * Provides the shared base for the app's activities: it sets up the toolbar and optional
 * navigation drawer, routes Back presses through the fragment in R.id.layout_container, and shows
 * alerts, snackbars and an in-layout loading panel. onCreate obtains the AppAlert and
 * AppNavigation helpers and registers a local receiver for app-wide actions, and onDestroy
 * unregisters it. A second local receiver, for the in-session OTP action, is registered only
 * between onResume and onPause, so only the foreground activity opens InSessionOtpContainer.
 * Permission results are sorted into granted and denied lists and handed to overridable hooks.
 * onResume and onPause also flip AppController.isForeground, and a logged-in user's invisible time
 * is saved two seconds after pausing.
 */
package com.bribetro.recruiterapp.baseView;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.dashboard.view.DrawerHost;
import com.bribetro.recruiterapp.dashboard.view.NavgiationMenu;
import com.bribetro.recruiterapp.login.InSessionOtpContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.PermissionUtils;
import com.bribetro.settings.PullBlockerHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements DrawerHost {

    static {
        // Lets AppCompat inflate vector drawables from resources, such as the R.drawable.back
        // indicator, on every activity that extends this class.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Forwards every extra of the received intent unchanged to InSessionOtpContainer, so the error
     * screen gets the same data the broadcaster sent.
     */
    private final BroadcastReceiver inSessionOtpEventOccurred = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intentToShowLoginOtpError = new Intent(getApplicationContext(),
                    InSessionOtpContainer.class);
            intentToShowLoginOtpError.putExtras(intent);
            startActivity(intentToShowLoginOtpError);
        }
    };
    /**
     * Set by initObject; startFragment uses it without calling initObject, so it relies on
     * onCreate having run first.
     */
    private AppNavigation navigation;
    private AppAlert appAlert;
    /**
     * Holds the most recently made snackbar so hideSnackbar and the RETRY action can dismiss it.
     */
    private Snackbar snackbar;
    /**
     * Assigned only by initToolbar(boolean), and only if the layout has R.id.drawerLayout; stays
     * null otherwise.
     */
    public DrawerLayout drawerLayout;
    private NaukriCommonReceiever commonReceiever;
    /**
     * Set only in the two-argument onPostCreate, so it can still be null when onDestroy runs.
     */
    private Unbinder unbinder;

    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Safe to call repeatedly; several entry points call it again before using the helpers in case
     * they run before onCreate's call.
     */
    private void initObject() {
        appAlert = AppAlert.getInstance(this);
        navigation = AppNavigation.getInstance(this);
    }

    /**
     * Splits the requested permissions into granted and denied ones and passes them
     * to onPermissionGranted and onPermissionDenied.
     *
     * @param permissions
     * Array of permissions
     * @param grantResults
     * PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    private void processPermissionResponse(int requestCode, String[] permissions, int[] grantResults) {


        List<String> grantedPermission = new ArrayList<>();
        List<String> deniedPermission = new ArrayList<>();

        if (grantResults.length > 0) {
            for (String permission : permissions) {
                if (PermissionUtils.hasPermission(this, permission)) {
                    grantedPermission.add(permission);
                } else {
                    deniedPermission.add(permission);
                }
            }
        } else {
            for (int i = 0; i < permissions.length; i++) {
                Toast.makeText(this, "Permission denied" + permissions[i], Toast.LENGTH_SHORT).show();
            }

        }
        if (grantedPermission.size() > 0) {
            // A pre-sized array lets toArray fill it in place rather than allocating another.
            String[] grantedPerms = new String[grantedPermission.size()];
            onPermissionGranted(requestCode, grantedPermission.toArray(grantedPerms));

        }
        if (deniedPermission.size() > 0) {
            String[] deniedPerms = new String[deniedPermission.size()];
            onPermissionDenied(requestCode, deniedPermission.toArray(deniedPerms));

        }

    }

    /**
     * Receives the permissions that were denied for the given request.
     *
     * @param permissions
     * Array of permissions
     */
    protected void onPermissionDenied(int requestCode, String... permissions) {


    }

    /**
     * Receives the permissions that were granted for the given request.
     *
     * @param grantPermission
     * Array of permissions
     */
    public void onPermissionGranted(int requestCode, String... grantPermission) {

    }

    /**
     * Empty hook that processPermissionResponse never calls; only the varargs overload receives
     * results here.
     */
    public void onPermissionGranted(int requestCode) {

    }

    /**
     * Registered once in onCreate and removed in onDestroy, so it listens for the activity's whole
     * life and not only while it is in the foreground.
     */
    private void registerRece() {


        LocalBroadcastManager naukriCommonReceiever = LocalBroadcastManager.getInstance(this
                .getApplicationContext());
        IntentFilter commonfilter = new IntentFilter();
        // Only logoutUserAndShowWebView, nonBlockingPopUpMessage and update_naukri have a branch
        // in NaukriCommonReceiever.
        commonfilter.addAction("exitApp");
        commonfilter.addAction("FINISH");
        commonfilter.addAction("update_naukri");
        commonfilter.addAction("logoutUserAndShowWebView");
        commonfilter.addAction("nonBlockingPopUpMessage");
        commonReceiever = new NaukriCommonReceiever();
        naukriCommonReceiever.registerReceiver(commonReceiever,
                commonfilter);

    }

    private void unRegisterRece() {
        try {
            // LocalBroadcastManager.getInstance resolves to the application context, so this is
            // the same manager registerRece used, even though this call passes the activity.
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(commonReceiever);
        } catch (IllegalArgumentException ignore) {

        }
    }


    /**
     * Clearing the back stack first leaves the new fragment as the only entry, so the next Back
     * press reaches the finish branch of onBackPressed.
     */
    protected void addRootFragment(BaseFragment fragment, String key) {

        initObject();
        navigation.clearBackStack();
        navigation.startFragment(fragment, key);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors take part in inflating this
        // activity's views.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    protected void destroyLoader(int loaderId) {

        getSupportLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * The focused view supplies the window token; if nothing has focus, the keyboard is left as it
     * is.
     */
    protected void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing when the current layout has no R.id.rl_loading_indicator.
     */
    protected void hideLoadingIndicator() {
        try {
            final View loadingParent = findViewById(R.id.rl_loading_indicator);
            if (loadingParent != null) {
                loadingParent.setVisibility(View.GONE);
            }
        } catch (NullPointerException ignore) {
        }
    }

    protected void hideSnackbar() {

        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    protected void initLoader(int loaderId, Bundle bundle, LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks) {

        getSupportLoaderManager().initLoader(loaderId, bundle, loaderCallbacks);
    }

    /**
     * Requires a layout with R.id.toolbar, because the action bar returned after
     * setSupportActionBar is used without a null check. If toShowIcon is true, the drawer toggle
     * shows R.drawable.back instead of the hamburger, and a tap calls onBackPressed; otherwise the
     * hamburger opens the drawer. The drawer parts are skipped entirely if there is no
     * R.id.drawerLayout.
     */
    public void initToolbar(boolean toShowIcon) {
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final CoordinatorLayout parentCoordinatorLayout =
                (CoordinatorLayout) findViewById(R.id.parent_coordinator_layout);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawerLayout != null) {
            drawerToggle =
                    new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                            R.string.drawer_close) {
                        @Override
                        public void onDrawerClosed(View drawerView) {
                            super.onDrawerClosed(drawerView);
                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            super.onDrawerOpened(drawerView);
                        }

                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            super.onDrawerSlide(drawerView, slideOffset);
                            // Moves the content by the open width of the drawer; for a 300 px
                            // drawer at slideOffset 0.5, the coordinator layout shifts 150 px so
                            // it stays beside the drawer.
                            float moveFactor =
                                    (drawerView.getWidth() * slideOffset);
                            parentCoordinatorLayout.setTranslationX(moveFactor);
                        }
                    };
            drawerLayout.setDrawerListener(drawerToggle);
        }
        if (drawerToggle != null) {
            // The toolbar navigation listener takes effect only while the drawer indicator is
            // disabled, which happens when toShowIcon is true.
            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if (toShowIcon) {
                drawerToggle.setDrawerIndicatorEnabled(false);
                drawerToggle.setHomeAsUpIndicator(R.drawable.back);
                drawerToggle.syncState();
            } else {
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.syncState();
            }
        }
        // Lets the navigation menu fragment, when the layout hosts one, hook into the drawer that
        // was just set up.
        NavgiationMenu navgiationMenu = (NavgiationMenu) getSupportFragmentManager()
                .findFragmentById(R.id.nav_menu);
        if (navgiationMenu != null) {
            navgiationMenu.attachDrawerListener();
        }
    }


    @Override
    public void onBackPressed() {
        //Ideal hierarchy is Activity -> Fragment -> Child Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Assumes the container fragment is a BaseFragment; its onBackPressed returning true means
        // the activity may go ahead with its own Back action.
        BaseFragment baseFragment = (BaseFragment) fragmentManager
                .findFragmentById(R.id.layout_container);

        hideKeyboard();
        // With one or no back-stack entries, going back ends the activity; otherwise it pops one
        // entry. For example, with three entries and a fragment that returns true, the stack drops
        // to two; if the fragment returns false, nothing else happens.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            if (baseFragment != null) {
                if (baseFragment.onBackPressed()) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            if (baseFragment != null) {
                if (baseFragment.onBackPressed()) {
                    fragmentManager.popBackStack();
                }
            } else {
                fragmentManager.popBackStack();
            }
        }

    }

    /**
     * Closes every open drawer whatever the id, and needs drawerLayout to have been set by
     * initToolbar(boolean).
     */
    public void onClick(int id) {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initObject();

        // Runs on every activity creation, before the app-wide receiver is registered.
        AppUtils.setLogoutFlag(this, true);
        registerRece();

    }


    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: the shared receiver is removed, any visible snackbar
        // is dismissed, and ButterKnife bindings are released when the unbinder exists.
        super.onDestroy();
        unRegisterRece();
        hideSnackbar();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * Dispatches on the action string to the blocker, popup or minimum-version handling; any other
     * action does nothing.
     */
    private final class NaukriCommonReceiever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared by calling equals on it, so an intent without an action would
            // throw here.
            if (action.equals("logoutUserAndShowWebView")) {
                PullBlockerHelper.startBlockerWebViewActivity(BaseActivity.this);
            } else if (action.equals("nonBlockingPopUpMessage")) {
                PullBlockerHelper.showNonBlockerMessageAndSetEverythingNormal(BaseActivity.this);
            }else if(action.equals("update_naukri")){
                AppUtils.enforceMinVersion(BaseActivity.this);
            }
        }
    }

    /**
     * Passes toolbar menu clicks to the fragment in R.id.layout_container; a fragment of another
     * type raises ClassCastException, which is caught and logged.
     */
    public void onMenuItemClicked(View clickedView) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseFragment baseFragment =
                    (BaseFragment) fragmentManager.findFragmentById(R.id.layout_container);
            baseFragment.onMenuItemClicked();
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Every item is reported as handled, so FragmentActivity does not pass option items on to
        // fragments; only home does anything, acting as Back.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, and set again in onResume, so it reflects whether an
        // activity of this app is in front.
        AppController.isForeground = false;
        if (LoginPrefernce.isUserLoggedIn(getApplicationContext())) {

            // After 2000 ms the invisible time is saved, but only if this activity is not
            // finishing by then; the user must be logged in when the pause happens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        UserPreference.saveInvisibleTime(getApplicationContext());
                    }
                }
            }, 2000);

        }
        super.onPause();
        // Paired with the registration in onResume so the OTP screen is launched only from the
        // activity the user is looking at.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(inSessionOtpEventOccurred);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState,
                             @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);


        // Binds views to this activity and keeps the unbinder so onDestroy can release it; this
        // overload runs only for activities created with a persistable state.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result for this activity goes through the shared sorting, whatever the
        // request code.
        processPermissionResponse(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, and the OTP receiver is registered after it, undoing what
        // onPause did.
        AppController.isForeground = true;

        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(inSessionOtpEventOccurred,
                        new IntentFilter("com.bribetro.recruiterapp.action.InSessionOtpOccurred"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent as a normal system broadcast rather than a local one, so the app's home-screen
        // widgets receive ACTION_APPWIDGET_UPDATE each time an activity stops.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }

    protected void restartLoader(int loaderId, Bundle bundle,
            LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks) {
        getSupportLoaderManager().restartLoader(loaderId, bundle, loaderCallbacks);
    }

    /**
     * Writes into the tv_title view inside the toolbar rather than the action bar title; if either
     * view is missing, the NullPointerException is logged and the title stays as it was.
     */
    protected void setActionBarTitle(String title) {
        try {
            TextView textView = ((TextView) ((Toolbar) findViewById(R.id.toolbar))
                    .findViewById(R.id.tv_title));
            textView.setText(title);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void showAlert(String title, String message) {

        initObject();
        appAlert.showAlert(title, message);
    }

    /**
     * With retry true, the snackbar stays until dismissed and has a red RETRY action that
     * dismisses it and then calls onRetryClicked; with retry false, it shows for the long duration
     * with no action.
     */
    public void showError(String errorMessage, boolean retry) {
        try {
            int dutration = retry ?
                    Snackbar.LENGTH_INDEFINITE :
                    Snackbar.LENGTH_LONG;
            snackbar = Snackbar.make(findViewById(R.id.parent_coordinator_layout),
                    errorMessage,
                    dutration);
            if (retry) {
                snackbar.setActionTextColor(Color.RED);
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        onRetryClicked();
                    }
                });
            }
            snackbar.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Called when the retry action of the error snackbar is clicked.
     *
     * @see #showError(String, boolean)
     */
    protected void onRetryClicked() {

    }

    /**
     * Shows the loading panel with its spinner, then puts the message under it. showMessage(null)
     * first turns the spinner on and clears the text; a non-empty message is then written, so
     * "Loading" gives spinner plus text and an empty message gives the spinner alone.
     */
    protected void showLoadingIndicator(String message) {
        try {
            final View loadingParent = findViewById(R.id.rl_loading_indicator);
            loadingParent.setVisibility(View.VISIBLE);
            showMessage(null);
            if (!TextUtils.isEmpty(message)) {
                ((TextView) loadingParent
                        .findViewById(R.id.loading_text)).setText(message);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty message shows as plain text with the spinner hidden, which suits result or
     * status notices; an empty or null message shows the spinner with blank text.
     */
    protected void showMessage(String message) {
        try {
            final View loadingParent = findViewById(R.id.rl_loading_indicator);
            loadingParent.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(message)) {
                loadingParent.findViewById(R.id.progress_indicator)
                        .setVisibility(View.VISIBLE);
            } else {
                loadingParent.findViewById(R.id.progress_indicator)
                        .setVisibility(View.GONE);
            }
            ((TextView) loadingParent
                    .findViewById(R.id.loading_text)).setText(message);

        } catch (NullPointerException ignore) {
        }
    }

    public void showShadow(boolean toShowShadow) {

        // Shows elevation from R.dimen.elevation or removes it; layouts without R.id.rec_app_bar
        // are left alone.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.rec_app_bar);
        if (appBarLayout != null) {
            if (toShowShadow) {
                ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevation));
            } else {
                ViewCompat.setElevation(appBarLayout, 0f);
            }
        }
    }

    public void showSnackBarErrorMessage(String message) {
        CoordinatorLayout parentCordinatorLayout =
                (CoordinatorLayout) findViewById(R.id.parent_coordinator_layout);
        // Prefers the parent coordinator layout, so the snackbar can move views anchored in it,
        // and otherwise uses the window's content view.
        if (parentCordinatorLayout != null) {
            snackbar = Snackbar.make(
                    parentCordinatorLayout,
                    message,
                    Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    message,
                    Snackbar.LENGTH_LONG);
        }

        View sbView = snackbar.getView();
        // The background colour reflects connectivity at the moment the snackbar is made:
        // color_snak_red when online and offline_snack_bar when not.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_snak_red));
        } else {
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.offline_snack_bar));
        }

        snackbar.show();
    }

    public void showSnackBarErrorWithAction(String errorMessage, String actionText,
            View.OnClickListener onClickListener) {
        CoordinatorLayout parentCordinatorLayout = (CoordinatorLayout) findViewById(R.id.parent_coordinator_layout);
        // Inside the coordinator the snackbar stays until dismissed; in the content-view fallback
        // it lasts only the long duration.
        if (parentCordinatorLayout != null) {
            snackbar = Snackbar.make(
                    parentCordinatorLayout,
                    errorMessage,
                    Snackbar.LENGTH_INDEFINITE);
        } else {
            snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    errorMessage,
                    Snackbar.LENGTH_LONG);
        }
        View sbView = snackbar.getView();

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_snak_red));
        } else {
            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.offline_snack_bar));
        }

        snackbar.setActionTextColor(Color.WHITE);
        // A null actionText gives a snackbar with no action, and onClickListener is then ignored.
        if (actionText != null) {
            snackbar.setAction(actionText,
                    onClickListener
            );
        }
        snackbar.show();
    }

    protected void strictMode() { }

    public void startDialogfragment(DialogFragment dialogFragment) {
        // initObject runs first so a dialog can be started even before onCreate's call has run.
        initObject();
        navigation.startDialogfragment(dialogFragment);
    }

    protected void startFragment(BaseFragment fragment, String key) {
        navigation.startFragment(fragment, key);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state restore makes the hamburger or arrow match whether the drawer is
        // open.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * Makes the given toolbar the action bar with an up arrow but no drawer toggle; the action bar
     * must not be null.
     */
    public void initToolbar(boolean autoselect, Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    public void initToolbar(Toolbar toolbar, String title) {

        setSupportActionBar(toolbar);
        // The toolbar's navigation icon acts as Back directly, without any drawer toggle.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }
}
