/*
 * Shows a slider notification whose pages come from the bean's image list. show checks the bean,
 * asks HandlerFactory for the type 2 sender, and builds the notification from a top view and an
 * expanded view opened at page 0, both from SliderNotificationViews. It then hands the bean and
 * notification to that sender's show.
 */
package notification.slider;

import android.app.Notification;
import android.content.Context;

import app.notification.bean.CarouselItemBean;
import app.sdk.notification.handler.NotificationHandler;
import app.notify.HandlerFactory;
import app.notify.Logger;
import app.notify.NotificationDisplay;
import app.notify.NotificationUtils;

public class SliderNotificationShower implements NotificationHandler {

	private Notification notification;
	private NotificationDisplay sender;
	private Context context;
	private CarouselItemBean bean;
	
	public SliderNotificationShower(Context context, CarouselItemBean bean) {
		this.context = context;
		this.bean = bean;
		initialize();
	}
	
	private void initialize() {
		// The id is settled in the constructor, since the request codes of every page are derived
		// from it.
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
		// 2 selects the asynchronous sender used for slider notifications
		sender = HandlerFactory.createDisplay(2);
		// The notification argument is read before create assigns the field, so a first build
		// passes the field's earlier value, which is null on a new shower.
		notification = sender.create(context, bean, SliderNotificationViews.getInstance(context).buildTopNotification(bean), SliderNotificationViews.getInstance(context).buildSliderNotification(0, bean, notification));
	}
	
	
	public boolean validate() {
		if(bean == null){
			NotificationUtils.fail("Slider Notification bean is null, Failed To show Notification");
			return false;
		}
		if (bean.smallIconRes == 0) {
			NotificationUtils.fail("Notification Icon is missing, It is mandatory for showing notification");
			return false;
		}
		// An empty list is rejected as well as a null one, since page 0 needs an image.
		if ((bean.imageList == null) || ((bean.imageList != null) && (bean.imageList.size() == 0))) {
			NotificationUtils.fail("Slider Notification Data bean is null, Failed To show Notification");
			return false;
		}
		return true;
	}

}
