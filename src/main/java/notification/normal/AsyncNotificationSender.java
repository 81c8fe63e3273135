/*
 * Builds a notification through NotificationHelper from the bean and the collapsed and expanded
 * views, and shows it by running a new SaveNotificationTask with the context, bean and
 * notification instead of posting it here.
 */
package notification.normal;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;
import app.notify.task.SaveNotificationTask;
import app.notify.NotificationDisplay;
import app.notify.NotificationHelper;

public class AsyncNotificationSender implements NotificationDisplay {
	
	@Override
	public void show(Context context, BaseBean bean, Notification notification) {
		new SaveNotificationTask(context, bean, notification).execute();
	}
	
	@Override
	public Notification create(Context context, BaseBean bean, RemoteViews views, RemoteViews expandedView) {
		Notification notification = NotificationHelper.getInstance(context).buildNotification(bean, views, expandedView);
		return notification;
	}

}
