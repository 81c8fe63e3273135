/*
 * Static helpers shared across the app. Most of them delegate to AppUtils, ChatFileUtils or
 * ResumeDownloader. The share, download and mail helpers build an intent and pass it to
 * startChooser, which shows a chooser only when some app can handle the intent and falls back to a
 * toast otherwise. The header and tag helpers read the login preferences and AppController each
 * time they are called.
 */
package com.bribetro.recruiterapp.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.chat.util.ChatFileUtils;

import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.ResumeDownloader;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.util.AppUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Small app-wide helpers: toasts, the request headers, intents for files and mail, and the
 * session and boot hooks.
 */
public class ToastHelper {

    public static void showToast(Context context, String message) {
        // A null context is ignored without any message.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String message) {
        // Same behaviour as showToast.
        showToast(context, message);
    }

    public static void showError(Throwable e) {
        // Nothing is shown to the user; the stack trace is only printed.
        logException(e);
    }

    public static void logException(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Headers every ApiRequest sends. The Authorization value is the one ApiRequest checks in
     * isValidRequest; it is left out while no token is stored.
     */
    public static HashMap<String, String> getRequestHeaders(Context context) {
        // A new map is built on each call, so a caller may change it freely.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("clientId", "YOUR_CLIENT_ID");
        headers.put("Content-Type", "application/json");
        // The token is read on each call, so headers follow the latest login or logout.
        String accessToken = LoginPrefernce.getAuthToken(context);
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Oauth oauth_consumer_key=AT,oauth_token=" + accessToken);
        }
        return headers;
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode(context);
    }

    public static boolean isIntentResolvable(Intent intent, Context context) {
        return AppUtils.isIntentResolvable(intent, context);
    }

    public static boolean canResolve(Intent intent, Context context) {
        // Same result as isIntentResolvable.
        return AppUtils.isIntentResolvable(intent, context);
    }

    public static void openFile(Context context, File file, String mimeType) {
        // The toast appears only when ChatFileUtils reports that no app opened the file.
        if (!ChatFileUtils.openFile(context, file, mimeType)) {
            showToast(context, context.getString(R.string.unable_to_find_app));
        }
    }

    public static void shareFile(Context context, File file, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setType(mimeType == null ? "*/*" : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, "com.bribetro.recruiterapp.fileprovider", file));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, title);
    }

    /**
     * Opens the downloaded file in a viewer the user picks.
     */
    public static void showDownloadComplete(Context context, File file, String title) {
        if (file == null) {
            // A null file does nothing.
            return;
        }
        Intent intent = ResumeDownloader.createOpenFileIntent(file, context);
        startChooser(context, intent, title);
    }

    public static void sendEmail(String email, String subject, Context context) {
        // The address is given both as the mailto uri and as EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startChooser(context, intent, subject);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        if (isIntentResolvable(intent, context)) {
            Intent chooser = Intent.createChooser(intent, title);
            // NEW_TASK lets this start from a non-activity context, such as the application
            // context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            showToast(context, context.getString(R.string.unable_to_find_app));
        }
    }

    /**
     * Alarms do not survive a reboot, so the daily jobs are set again.
     */
    public static void scheduleOnBoot(Context context) {
        AppUtils.scheduleDrawerNotification(context);
        AppUtils.schedulePullBlockerService(context);
    }

    /**
     * The server no longer accepts the session: the user is logged out and sent to the login
     * screen.
     */
    public static void handleSessionExpiry(Context context) {
        AppUtils.logoutUser(context);
        Intent intent = new Intent(context, LoginContainer.class);
        // CLEAR_TASK empties the back stack, so Back cannot return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The tag of the app's present state, the same words ApiRequest tags its requests with.
     */
    public static String getCurrentTag() {
        // Reads the static flag at call time. No state is kept here.
        return AppController.isForeground ? "foreground" : "background";
    }
}
