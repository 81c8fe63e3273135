/*
 * Two-step contract for senders: create builds a Notification from a payload and its two views,
 * and show posts it.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;

public interface NotificationDisplay {

    Notification create(Context context, BaseBean data, RemoteViews collapseView, RemoteViews expandedView);

    void show(Context context, BaseBean data, Notification notification);
}
