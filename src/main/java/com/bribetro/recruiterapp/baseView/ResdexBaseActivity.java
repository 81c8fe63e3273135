/*
 * Base activity that shows a sub-user reset dialog when a "RESET_SUBUSER_INTENT" broadcast
 * arrives. The receiver is only registered between onResume and onPause.
 */
package com.bribetro.recruiterapp.baseView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.login.ResetSubUserDialog;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.search.view.DialogErrorListener;
import com.bribetro.recruiterapp.util.AppUtils;

public class ResdexBaseActivity extends BaseActivity {

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showResetDialog();
        }
    };

    /**
     * Any IllegalStateException thrown while building or starting the dialog is printed, and no
     * dialog is shown.
     */
    private void showResetDialog() {
        try {
            BaseDialogFragment resetDialog = new ResetSubUserDialog();
            resetDialog.setOnDialogErrorListener(new DialogErrorListener() {
                @Override
                public void onDialogError(String errorMessage) {
                    // Dialog errors are shown through showError, with false as its second
                    // argument.
                    showError(errorMessage, false);
                }
            });
            startDialogfragment(resetDialog);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the reset notice once, then clears the flag so it does not appear again.
        if (LoginPrefernce.isLogoutResdex(getApplicationContext())) {
            Toast.makeText(this, R.string.resdex_login_reset, Toast.LENGTH_SHORT).show();

            //Setting logout resdex reset pref to false.
            AppUtils.setLogoutResdex(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering matches the registration in onResume, so broadcasts are not handled while
        // the activity is paused.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(broadcastReceiver, new IntentFilter("RESET_SUBUSER_INTENT"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
