/*
 * Shows a single standard notification: show validates the bean, builds the notification with the
 * sender that HandlerFactory returns for type 1, then passes the bean and notification to that
 * sender's show. Nothing is built or shown when validation fails.
 */
package notification.single;

import android.app.Notification;
import android.content.Context;

import app.notification.bean.NormalBean;
import app.sdk.notification.handler.NotificationHandler;
import app.notify.HandlerFactory;
import app.notify.Logger;
import app.notify.NotificationDisplay;
import app.notify.NotificationUtils;

public class SingleNotificationShower implements NotificationHandler {
	
	private NotificationDisplay sender;
	private Notification notification;
	private Context context;
	private NormalBean bean;

	public SingleNotificationShower(Context context, NormalBean bean) {
		this.context = context;
		this.bean = bean;
		initialize();
	}
	
	private void initialize() {
		// The id is settled in the constructor, before any pending intent uses it as a request
		// code.
		bean.notificationId = NotificationUtils.hashCodeOrDefault(this, bean.notificationId);
	}
	
	@Override
	public void show() {
		if (validate()) {
			buildNotification();
			if (sender != null) {
				sender.show(context, bean, notification);
			} else
				Logger.logError("Error == ", "notification Sender Class type Not Found Error");
		}
	}
	
	public void buildNotification() {
		// 1 selects the normal notification sender
		sender = HandlerFactory.createDisplay(1);
		// No custom views are passed, so the sender builds from the bean alone.
		notification = sender.create(context, bean, null, null);
	}
	
	public boolean validate() {
		if (bean.smallIconRes == 0) {
			NotificationUtils.fail("Notification Icon is missing, It is mandatory for showing notification");
			return false;
		}
		return true;
	}


}
