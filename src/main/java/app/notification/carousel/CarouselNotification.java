/*
 * Shows a carousel notification that starts on its first page. The constructor settles the
 * notification id first. show() then validates the bean, builds the first page through the shared
 * CarouselViews instance, has the display create the notification, and shows it. If no display was
 * created, an error is logged instead.
 */
package app.notification.carousel;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import app.notification.bean.CarouselBean;
import app.sdk.notification.handler.NotificationHandler;
import app.notify.HandlerFactory;
import app.notify.Logger;
import app.notify.NotificationDisplay;
import app.notify.NotificationUtils;

public class CarouselNotification implements NotificationHandler {
    private Context context;
    private CarouselBean bean;
    private NotificationDisplay sender;
    private Notification notification;

    public CarouselNotification(Context context, CarouselBean bean) {
        this.context = context;
        this.bean = bean;
        // The id must be final before any views are built, because every PendingIntent and image
        // load uses bean.notificationId.
        assignId();
    }

    private void assignId() {
        bean.notificationId = NotificationUtils.hashCodeOrDefault(this, bean.notificationId);
    }

    @Override
    public void show() {
        if (validate()) {
            buildViews();
            if (sender != null) {
                sender.show(context, bean, notification);
            } else {
                Logger.logError("Error == ", "notification Sender Class type Not Found Error");
            }
        }
    }

    public void buildViews() {
        // The same display type as the banner handler is requested.
        sender = HandlerFactory.createDisplay(2);
        CarouselViews carouselViews = CarouselViews.getInstance(context);
        // The first page pairs image 0 on the left with image 1 on the right.
        RemoteViews remoteViews = carouselViews.buildViews(0, 1, bean, notification);
        // A single RemoteViews is passed for both layouts, so the carousel looks the same in both.
        notification = sender.create(context, bean, remoteViews, remoteViews);
    }

    /**
     * Checks run null bean, icon, then image list, in that order, so only the first failure is
     * reported.
     */
    public boolean validate() {
        if (bean == null) {
            NotificationUtils.fail("Carousel Notification bean is null, Failed To show Notification");
        } else if (bean.smallIconRes == 0) {
            NotificationUtils.fail("Notification Icon is missing, It is mandatory for showing notification");
        } else if (bean.imageUrls == null || bean.imageUrls.size() == 0) {
            NotificationUtils.fail("Slider Notification image bean is null, Failed To show Notification");
        } else {
            return true;
        }
        return false;
    }
}
