/*
 * Builds a standard notification from a NormalBean and posts it through NotificationHelper under
 * the bean's notificationId. create stores the bean in a field that the click-type and
 * click-intent helpers read, so it must run before them. The same id is the request code of the
 * click pending intent.
 */
package notification.normal;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;
import app.notification.bean.NormalBean;
import app.notify.NotificationDisplay;
import app.notify.NotificationHelper;
import app.notify.NotificationUtils;

public class NormalNotificationSender implements NotificationDisplay {

	/**
	 * Set by create and read by the helpers below; it holds only the bean of the most recent
	 * create call.
	 */
	NormalBean bean;

	private Intent createClickIntent(Context context) {
		Intent intent = new Intent("normal_notification_click_broadcast");
		intent.addCategory(context.getPackageName());
		intent.putExtra("notification_type", "normal");
		return intent;
	}

	@Override
	public void show(Context context, BaseBean bean, Notification notification) {
		NotificationHelper.getInstance(context).notify2(bean.notificationId, notification);
	}

	@Override
	public Notification create(Context context, BaseBean bean, RemoteViews views, RemoteViews expandedView) {
		this.bean = (NormalBean) bean;
		int clickType = getClickType();
		Intent intent = getClickIntent(context);
		NotificationCompat.Builder builder = NotificationHelper.getInstance(context).createBuilder(bean);
		// With autoCancel set, the builder's defaults are replaced by sound only.
		if (bean.autoCancel) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		// click type: 3 = service, 2 = broadcast, 1 = activity
		builder.setContentIntent(clickType == 3 ? 
				NotificationUtils.getServicePendingIntent(context, bean.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT) :
				clickType == 2 ? 
						PendingIntent.getBroadcast(context, bean.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT) : 
							clickType == 1 ? PendingIntent.getActivity(context, bean.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT) : null);
		// Any click type other than 1, 2 or 3 leaves the content intent null, so a tap fires
		// nothing.
		return builder.build();
	}

	private int getClickType() {
		// A notificationType of 0 counts as unset and falls back to 2, a broadcast.
		return bean.notificationType != 0 ? bean.notificationType : 2;
	}

	private Intent getClickIntent(Context context) {
		// A bean-supplied intent wins; otherwise the default broadcast carries the package name as
		// category and the type "normal".
		return bean.clickIntent != null ? bean.clickIntent : createClickIntent(context);
	}

}
