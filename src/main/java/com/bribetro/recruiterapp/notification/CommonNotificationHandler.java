/*
 * Turns a JSON push payload into a system notification. Tapping it opens this app's Play Store
 * page, an in-app web view, or a deep link into this app. showNotification parses the payload with
 * Gson and picks the target intent, falling back to HomeContainer when there is none or nothing
 * can handle it. It then copies the payload's params into extras and logs an analytics event.
 * postNotification adds tracking extras, wraps the intent in a PendingIntent and posts it under
 * one fixed id; when a large icon URL is given, it waits for the icon to load first. Any
 * exception, including malformed JSON, is caught and printed, so no notification appears.
 */
package com.bribetro.recruiterapp.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.util.BitmapLoadTask;
import com.bribetro.settings.BlockerWebViewActivity;

import java.util.Map;

public class CommonNotificationHandler {

    private Context context;
    private String notificationData;

    public CommonNotificationHandler(Context context, String notificationData) {
        this.context = context;
        this.notificationData = notificationData;
    }

    public void showNotification() {
        try {
            // A null or empty payload makes Gson return null, and the NullPointerException that
            // follows is caught below.
            NotificationPayload notificationPayload = new Gson().fromJson(notificationData, NotificationPayload.class);
            Intent intent = null;
            String tag = "";
            // Only the web view branch sets this, which puts HomeContainer beneath the target in
            // the back stack.
            boolean needBackstack = false;

            // openPlaystore is checked before openWebview, and both are checked before a plain
            // url. A flag missing from the payload counts as false.
            if (Boolean.TRUE.equals(notificationPayload.openPlayStore)) {
                String packageName = context.getPackageName();
                // The market scheme opens the store listing for this app's own package, read at
                // runtime.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                tag = "Open Playstore From Common Notification";
            } else if (Boolean.TRUE.equals(notificationPayload.openWebView)) {
                // With an empty url the intent stays null, so the home fallback below applies,
                // still without a back stack.
                if (!TextUtils.isEmpty(notificationPayload.url)) {
                    needBackstack = true;
                    tag = "Open WebView From Common Notification";

                    String notificationUrl = notificationPayload.url;
                    intent = new Intent(context, BlockerWebViewActivity.class);
                    intent.putExtra("HasLoggedIn", notificationPayload.loggedIn);
                    intent.putExtra("web_view_url", notificationUrl);
                    intent.putExtra("WEBVIEW_TITLE", TextUtils.isEmpty(notificationPayload.webViewTitle) ? "" : notificationPayload.webViewTitle);
                    intent.putExtra("screen_name", context.getString(R.string.nav_notifications));
                }
            } else {
                if (!TextUtils.isEmpty(notificationPayload.url)) {
                    tag = "Open DeepLink From Common Notification";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationPayload.url));
                    // Restricting the intent to this package means a link that no activity of this
                    // app handles resolves to nothing and falls back to HomeContainer.
                    intent.setPackage(context.getPackageName());
                }
            }

            // The fallback also replaces a Play Store intent when no app can open it, but tag
            // keeps that branch's value; tag is "" when no branch built an intent.
            if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(context, HomeContainer.class);
            }

            // Gson reads numbers in a Map<String, Object> as Double, so they are truncated to int;
            // for example, 3.9 becomes 3. Nested objects, arrays and nulls match no branch and are
            // skipped.
            if (notificationPayload.params != null && notificationPayload.params.size() > 0) {
                Map<String, Object> params = notificationPayload.params;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, ((Double) value).intValue());
                    }
                }
            }

            AnalyticsTracker.logUserEvent("notifications", "Set", tag);

            // setFlags replaces any flags set earlier. Single-top with clear-top reuses a running
            // instance of the target and closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // webViewTitle titles the notification in every branch, and the app name is used when
            // it is empty.
            postNotification(intent, notificationPayload.body,
                    TextUtils.isEmpty(notificationPayload.webViewTitle) ?
                            context.getString(R.string.app_name) : notificationPayload.webViewTitle,
                    needBackstack, notificationPayload.largeIconUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postNotification(Intent intent, String text, String title, boolean needBackstack, String urlBigPicture) {
        // These extras must be added before buildPendingIntent wraps the intent, since the
        // PendingIntent captures it as it stands.
        intent.putExtra("localNotificationLabel", "COMMON_NOTIFICATION");
        intent.putExtra("localNotificationCategory", "Push Notification");
        intent.putExtra("localNotificationAction", "click");

        final NotificationCompat.Builder builder = buildNotification(context, text,
                false, title, "NOTIFICATION_GENERAL_UPDATE_ID");
        // The same id serves as the request code and the notification id. A new common
        // notification therefore replaces the one on screen, and FLAG_UPDATE_CURRENT refreshes the
        // extras of the existing PendingIntent.
        final PendingIntent deferredIntent = buildPendingIntent(intent, 303, needBackstack);
        if (TextUtils.isEmpty(urlBigPicture)) {
            sendNotification(builder, deferredIntent, 303);
        } else {
            // The notification is posted only after the bitmap task calls back; a failed load,
            // which gives a null bitmap, still posts it without a large icon.
            new BitmapLoadTask(bitmap -> {
                if (builder == null || deferredIntent == null) {
                    return;
                }
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
                sendNotification(builder, deferredIntent, 303);
            }).execute(urlBigPicture);
        }
    }

    private PendingIntent buildPendingIntent(Intent intent, int notificationId, boolean needBackstack) {
        // Added in both branches, so either kind of PendingIntent carries it.
        intent.putExtra("refererValue", "notification");
        PendingIntent deferredIntent;
        // The built stack places HomeContainer under the target, so backing out of the web view
        // returns to HomeContainer.
        if (needBackstack) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(new Intent(context, HomeContainer.class));
            stackBuilder.addNextIntent(intent);

            deferredIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            deferredIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return deferredIntent;
    }

    private void sendNotification(NotificationCompat.Builder builder, PendingIntent intent, int notificationId) {
        builder.setContentIntent(intent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that notification instead of adding another.
        mNotificationManager.notify(notificationId, builder.build());

    }

    private NotificationCompat.Builder buildNotification(Context context,
                                     String text, boolean persist, String largeTitle, String channelName) {
        // channelName is passed as the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        builder.setSmallIcon(R.drawable.notif_logo_recruiter_1);
        builder.setContentTitle(largeTitle);
        // BigTextStyle shows the full body when the notification is expanded, while setContentText
        // supplies the collapsed line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        // The notification is dismissed when tapped; persist is false here, so it is never
        // ongoing.
        builder.setAutoCancel(true);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setOngoing(persist);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        return builder;
    }

    public static class NotificationPayload {
        @Expose
        @SerializedName("body")
        public String body;

        @Expose
        @SerializedName("isLoggedIn")
        public Boolean loggedIn;

        @Expose
        @SerializedName("openWebview")
        public Boolean openWebView;

        @Expose
        @SerializedName("openPlaystore")
        public Boolean openPlayStore;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("webViewTitle")
        public String webViewTitle;

        @Expose
        @SerializedName("largeIcon")
        public String largeIconUrl;

        /**
         * Values arrive as Gson's generic types, and showNotification copies only Boolean, String
         * and Double values into extras.
         */
        @Expose
        @SerializedName("params")
        public Map<String, Object> params;
    }
}
