/*
 * Chooses the notification handler that matches a payload bean's runtime type, and the
 * notification sender for a numeric display type. Input that matches nothing yields null from both
 * factories.
 */
package app.notify;

import android.content.Context;

import app.notification.banner.BannerNotification;
import app.notification.bean.BannerBean;
import app.notification.bean.BaseBean;
import app.notification.bean.CarouselBean;
import app.notification.bean.CarouselItemBean;
import app.notification.bean.NormalBean;
import app.notification.carousel.CarouselNotification;
import app.sdk.notification.handler.NotificationHandler;
import notification.normal.AsyncNotificationSender;
import notification.normal.NormalNotificationSender;
import notification.single.SingleNotificationShower;
import notification.slider.SliderNotificationShower;

public class HandlerFactory {

    /**
     * Checks run in order and the first instanceof match wins, so if one bean class extends
     * another, the earlier branch takes it; a NormalBean gets a SingleNotificationShower.
     */
    public static NotificationHandler createHandler(Context context, BaseBean notificationData) {
        NotificationHandler handler = null;
        if (notificationData instanceof BannerBean) {
            handler = new BannerNotification(context, (BannerBean) notificationData);
        } else if (notificationData instanceof NormalBean) {
            handler = new SingleNotificationShower(context, (NormalBean) notificationData);
        } else if (notificationData instanceof CarouselItemBean) {
            handler = new SliderNotificationShower(context, (CarouselItemBean) notificationData);
        } else if (notificationData instanceof CarouselBean) {
            handler = new CarouselNotification(context, (CarouselBean) notificationData);
        }
        return handler;
    }


    /**
     * Type 1 selects NormalNotificationSender and type 2 AsyncNotificationSender; any other value
     * returns null, which callers must handle.
     */
    public static NotificationDisplay createDisplay(int type) {
        NotificationDisplay display = null;
        if (type == 1) {
            display = new NormalNotificationSender();
        } else if (type == 2) {
            display = new AsyncNotificationSender();
        }
        return display;
    }
}
