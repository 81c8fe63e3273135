/*
 * Turns a fetched settings object into stored state and app-wide local broadcasts, then acts on
 * that state when the app starts. takeAction writes the message, the version limits and a blocker
 * flag into SettingsPreference. onSplashLaunch later reads the flag and either continues, shows a
 * one-off dialog, or finishes into BlockerWebViewActivity. checkForForceUpgrade and
 * isOptionalUpgradeRequired read the stored versions to decide on upgrade prompts.
 */
package com.bribetro.settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bribetro.recruiterapp.util.AppUtils;

public class PullBlockerHelper {

    /**
     * These flag values are stored under "blocker_api_flag" and arrive as the response's type
     * field.
     */
    public final static int FLAG_NORMAL_DO_NOTHING = 0;

    public static final int FLAG_FOR_LOGOUT_AND_SHOW_WEBVIEW = 1;

    public static final int FLAG_FOR_NON_BLOCKING_POP_UP_MESSAGE = 2;

    public static final String TITLE_FOR_DIALOG = "Message";

    public static final String OK_STRING = "OK";

    public static final String BLOCKER_WEBVIEW_URL = "http://www.jobsite.example/msg.html";



    public static void showNonBlockerMessageAndSetEverythingNormal(Activity activity) {
        Context con = activity.getApplicationContext();
        String message = SettingsPreference.getBlockerMessage("blocker_message",con);
        if (!TextUtils.isEmpty(message)) {
            AppUtils.showTitledDialog(activity, TITLE_FOR_DIALOG, message, OK_STRING, null, null, 0);
        }
        // The flag is reset to normal even when no message was stored, so the pop-up appears at
        // most once each time the flag is set to 2.
        SettingsPreference.setBlockerFlag("blocker_api_flag",FLAG_NORMAL_DO_NOTHING,con);
    }

    // This will check if new version is required and will return boolean value accordingly.
    public static boolean checkForForceUpgrade(Context context) {
        int minVersion = SettingsPreference.getMinVersion(context);
        if (isUpdateRequired(minVersion, context)) {
            return true;
        }
        return false;
    }

    public static boolean isOptionalUpgradeRequired(Context context) {
        long presentTime = System.currentTimeMillis();
        long lastTime = SettingsPreference.getOptionalUpgradeTime("optional_upgrade_time",context);
        // 2*24*3600*1000 is 172,800,000 ms, which is two days and still fits in an int. A prompt
        // is due only when more than two days have passed since the last one, a newer version is
        // recorded and the counter is at most 5. Because takeAction resets the counter to 0, each
        // new version can prompt up to six times (counter values 0 through 5).
        if (presentTime - lastTime > 2*24*3600*1000) {
            int currentVersion = AppUtils.getAppVersionCode(context);
            int number = SettingsPreference.getOptionalUpgradeVal("optional_upgrade",context);
            if (currentVersion < SettingsPreference.getNewVersion("new_version",context) && number <= 5) {
                SettingsPreference.setOptionalUpgradeVal("optional_upgrade",number+1,context);
                SettingsPreference.setOptionalUpgradeTime("optional_upgrade_time",presentTime,context);
                return true;
            }
        }
        return false;
    }

    private static boolean isUpdateRequired(int requiredVersion, Context context) {
        int currentVersion = AppUtils.getAppVersionCode(context);
        // A current version code of 0 never counts as outdated. For example, required 42 against
        // installed 40 gives true, while 40 against 42 gives false.
        return requiredVersion>currentVersion && currentVersion!=0;
    }

    public static boolean onSplashLaunch(Activity activity) {
        // When AppUtils.enforceMinVersion returns true, the launch stops here without reading the
        // blocker flag.
        if (AppUtils.enforceMinVersion(activity)) {
            return false;
        }
        else {
            Context con = activity.getApplicationContext();
            int flag = SettingsPreference.getBlockerFlag("blocker_api_flag",con);

            // True lets the splash screen continue; false means the activity has been finished and
            // the blocker screen started. Unknown flag values are treated as normal.
            switch (flag) {
                case FLAG_NORMAL_DO_NOTHING:
                    return true;
                case FLAG_FOR_LOGOUT_AND_SHOW_WEBVIEW:
                    startBlockerWebViewActivity(activity);
                    activity.finish();
                    return false;
                case FLAG_FOR_NON_BLOCKING_POP_UP_MESSAGE:
                    showNonBlockerMessageAndSetEverythingNormal(activity);
                    return true;
                default:
                    return true;
            }

        }
    }

    public static void startBlockerWebViewActivity(Activity activity) {
        activity.finish();
        Intent intent = new Intent(activity,BlockerWebViewActivity.class);
        Bundle bundle = new Bundle();
        // Only the URL extra is set, so BlockerWebViewActivity skips its cookie step and shows the
        // app name as its title.
        bundle.putString("web_view_url",BLOCKER_WEBVIEW_URL);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }



    public static void takeAction(PullBlockerVO pullBlockerVO, Context context) {
        int flag = pullBlockerVO.getType();
        // A non-empty message is stored before any branch runs, so it is kept even when a version
        // branch wins.
        if (!TextUtils.isEmpty(pullBlockerVO.getMessage())) {
            SettingsPreference.setMessage("blocker_message", pullBlockerVO.getMessage(), context);
        }
        // Only the first matching branch runs: forced upgrade, then optional upgrade, then the
        // flag. With installed version 40, minVersion 42 takes the first branch, while minVersion
        // 38 with maxVersion 45 takes the second and leaves the blocker flag unchanged.
        if (isUpdateRequired(pullBlockerVO.getMinVersion(),context)) {
            // The minimum version is stored under "max_version", the key that
            // SettingsPreference.getMinVersion reads.
            SettingsPreference.setMinVersion("max_version", pullBlockerVO.getMinVersion(), context);
            Intent intent = new Intent();
            intent.setAction("update_naukri");
            SettingsPreference.setBlockerFlag("blocker_api_flag",flag,context);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        else if(isUpdateRequired(pullBlockerVO.getMaxVersion(),context)) {
            int currentNewVersion = SettingsPreference.getNewVersion("new_version", context);
            // A maximum is recorded only if it is larger than the stored one, and the prompt
            // counter then restarts at 0; for example, stored 43 and received 45 gives 45.
            if (currentNewVersion < pullBlockerVO.getMaxVersion()) {
                SettingsPreference.setNewVersion("new_version",pullBlockerVO.getMaxVersion(),context);
                SettingsPreference.setOptionalUpgradeVal("optional_upgrade",0,context);
            }
        }


        else if (flag == FLAG_NORMAL_DO_NOTHING) {
            SettingsPreference.setBlockerFlag("blocker_api_flag",flag,context);
        }

        else if (flag == FLAG_FOR_LOGOUT_AND_SHOW_WEBVIEW) {
            Intent intent = new Intent();
            intent.setAction("logoutUserAndShowWebView");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            SettingsPreference.setBlockerFlag("blocker_api_flag",flag,context);

        }
        else if (flag == FLAG_FOR_NON_BLOCKING_POP_UP_MESSAGE) {
            // For the pop-up type, nothing is stored or broadcast unless the message is non-empty.
            if (!TextUtils.isEmpty(pullBlockerVO.getMessage())) {
                SettingsPreference.setMessage("blocker_message", pullBlockerVO.getMessage(), context);
                Intent intent = new Intent();
                intent.setAction("nonBlockingPopUpMessage");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                SettingsPreference.setBlockerFlag("blocker_api_flag",flag,context);
            }
        }


    }

}
