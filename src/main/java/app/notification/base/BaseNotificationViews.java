/*
 * Shared helpers for notification layouts that fill the icon, title and text views and attach
 * click broadcasts. Each click intent uses the "normal_notification_click_broadcast" action with
 * the package name as category, and its PendingIntent uses the notification id as request code
 * with FLAG_UPDATE_CURRENT. Intents with the same id therefore share one PendingIntent and take
 * the newest extras.
 */
package app.notification.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.res.ui.IdResources;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseNotificationViews {

    /**
     * The icon always goes into the small_icon view; callers choose whether that is the large or
     * small icon resource.
     */
    protected void setCommonContent(RemoteViews views, int iconRes, String title, String text) {
        views.setImageViewResource(IdResources.small_icon, iconRes);
        views.setTextViewText(IdResources.content_title, title);
        views.setTextViewText(IdResources.content_text, text);
    }


    /**
     * Always binds to the top_layout view and sends the type "normal", with a list of maps as the
     * "returning_list" extra.
     */
    protected void setTopClickIntent(Context context,
                                     RemoteViews views, int notificationId,
                                     ArrayList<HashMap<String, String>> returningList) {

        Intent clickIntent = new Intent("normal_notification_click_broadcast");
        clickIntent.addCategory(context.getPackageName());
        clickIntent.putExtra("notification_type", "normal");
        clickIntent.putExtra("returning_list", returningList);
        clickIntent.putExtra("notificationID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(IdResources.top_layout, pendingIntent);
    }

    /**
     * Same broadcast as setTopClickIntent, but the caller picks the view and type, and
     * "returning_list" holds a single String.
     */
    protected void setClickIntentWithType(Context context,
                                          RemoteViews views, int notificationId,
                                          int viewId, String notificationMode,
                                          String returningList) {

        Intent clickIntent = new Intent("normal_notification_click_broadcast");
        clickIntent.addCategory(context.getPackageName());
        clickIntent.putExtra("notification_type", notificationMode);
        clickIntent.putExtra("returning_list", returningList);
        clickIntent.putExtra("notificationID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

}
