/*
 * Builds notifications from payload beans with custom collapsed and expanded RemoteViews, and
 * posts or cancels them through NotificationManager. buildNotification picks a payload-specific
 * extra; showNotification then assembles the builder, click broadcast and large icon. It builds
 * into the shared lastNotification field and hides the platform right icon before the result is
 * returned. The singleton keeps the first Context it receives.
 */
package app.notify;

import android.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import app.notification.bean.BannerBean;
import app.notification.bean.BaseBean;
import app.notification.bean.CarouselItemBean;

import java.io.Serializable;

public class NotificationHelper {

    private static NotificationHelper instance;
    private Context context;
    /**
     * Holds the notification made by the latest showNotification call; buildNotification returns
     * it and hideRightIcon edits it.
     */
    private static Notification lastNotification;

    private NotificationHelper(Context context) {
        this.context = context;
    }


    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * CarouselItemBean contributes its imageDetails and BannerBean its landingUrl; for other
     * payloads the click intent carries null under returning_list.
     */
    private Serializable getSerializableExtra(BaseBean data) {
        if (data instanceof CarouselItemBean) {
            return ((CarouselItemBean) data).imageDetails;
        }
        if (data instanceof BannerBean) {
            return ((BannerBean) data).landingUrl;
        } else {
            return null;
        }
    }

    public Notification buildNotification(BaseBean data, RemoteViews collapseView,
                                          RemoteViews expandedView) {
        Serializable extra = getSerializableExtra(data);
        showNotification(data.smallIconRes, data.largeIconRes, data.title, data.text,
                data.autoCancel, data.notificationId, extra, collapseView, expandedView, data.channelId);
        return lastNotification;
    }


    /**
     * Posts nothing: it only builds the notification into lastNotification.
     */
    private void showNotification(int smallIconRes, int largeIcon, String title, String text, boolean autoCancel,
                                  int notificationID, Serializable extra, RemoteViews remoteView,
                                  RemoteViews remoteViewLarge, String channelId) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true).setCustomContentView(remoteView).setCustomBigContentView(remoteViewLarge);

        Intent clickIntent = createClickIntent(context, notificationID, extra);
        // Using notificationID as the request code keeps click intents of different notifications
        // apart, while FLAG_UPDATE_CURRENT swaps in new extras when an id is reused.
        mBuilder.setContentIntent(PendingIntent.getBroadcast(context, notificationID, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // autoCancel here only switches on the default sound and the vibration pattern; the
        // builder is set to auto-cancel in every case.
        if (autoCancel) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            long[] pattern = {1, 1, 1, 1, 1, 0, 0, 1};
            mBuilder.setVibrate(pattern);
        }
        Bitmap bitmap = loadLargeIcon(mBuilder, largeIcon);
        // Must be built before hideRightIcon, which edits lastNotification's contentView.
        lastNotification = mBuilder.build();
        hideRightIcon(bitmap);
    }


    public NotificationCompat.Builder createBuilder(BaseBean data) {
        return new NotificationCompat.Builder(context, data.channelId)
                .setSmallIcon(data.smallIconRes)
                .setContentTitle(data.title)
                .setContentText(data.text)
                .setAutoCancel(true);
    }


    /**
     * Posting with an id already in use replaces that notification instead of adding another.
     */
    public void notify2(int notificationId, Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    public void cancel2(int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    private Bitmap loadLargeIcon(NotificationCompat.Builder mBuilder, int largeIcon) {
        Bitmap icon = null;
        // A zero resource id means no large icon; otherwise the drawable must be a BitmapDrawable,
        // or the cast throws.
        if (largeIcon != 0) {
            icon = ((BitmapDrawable) context.getResources().getDrawable(largeIcon)).getBitmap();
            if (icon != null) {
                mBuilder.setLargeIcon(icon);
            }
        }
        return icon;
    }

    private void hideRightIcon(Bitmap icon) {
        // R here is android.R, so right_icon is resolved among the platform's own view ids.
        String packageName = R.class.getPackage().getName();
        int idRightIcon = context.getResources().getIdentifier("right_icon", "id", packageName);
        // The icon is hidden only when the platform id exists and a large icon was set.
        if (idRightIcon != 0 && icon != null)
            lastNotification.contentView.setViewVisibility(idRightIcon, View.INVISIBLE);
    }

    private Intent createClickIntent(Context context, int notificationID, Serializable extra) {
        // Receivers filter on this action plus the app's package category; notification_type marks
        // every click built here as normal.
        Intent intent = new Intent("normal_notification_click_broadcast");
        intent.putExtra("notificationID", notificationID);
        intent.putExtra("returning_list", extra);
        intent.addCategory(context.getPackageName());
        intent.putExtra("notification_type",
                "normal");
        return intent;
    }
}
