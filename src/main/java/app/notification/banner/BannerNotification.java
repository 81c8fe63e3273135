/*
 * Builds and posts a banner notification from a BannerBean. show() calls validate() first, and
 * only when it passes calls buildNotification(), which creates the display, builds a top layout
 * and a banner layout through BannerViews, and passes both to the display's create(). The
 * notification is created before the image is loaded. Picasso then fills the banner layout's image
 * view on the main thread and updates the posted notification under the bean's notificationId. The
 * sender and notification fields are set by buildNotification() and read by show(), so the two
 * must run in that order.
 */
package app.notification.banner;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import app.res.ui.IdResources;
import app.notification.bean.BannerBean;
import app.sdk.notification.handler.NotificationHandler;
import app.notify.HandlerFactory;
import app.notify.NotificationDisplay;
import app.notify.NotificationUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BannerNotification implements NotificationHandler {

    private Context context;
    private BannerBean bean;
    private NotificationDisplay sender;
    private Notification notification;

    public BannerNotification(Context context, BannerBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void show() {
        if (validate()) {
            buildNotification();
            if (sender != null) {
                sender.show(context, this.bean, notification);
            }
        }
    }

    /**
     * Called from show(); calling it alone builds the notification and queues the image load
     * without posting the notification.
     */
    public void buildNotification() {
        sender = HandlerFactory.createDisplay(2);
        BannerViews views = new BannerViews();
        final RemoteViews topViews = views.buildTopViews(context, bean);
        final RemoteViews bannerViews = views.buildBannerViews(context, bean);
        // The notification must exist before the runnable is posted, because Picasso's RemoteViews
        // target uses it to update the notification once the image arrives.
        notification = sender.create(context, bean, topViews, bannerViews);
        // The banner image is loaded into the expanded view from the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RequestCreator requestCreator = Picasso.get().load(bean.imageUrl);
                // With onlyScaleDown, Picasso shrinks images larger than 500 by 500 with a center
                // crop and does not enlarge smaller ones.
                requestCreator.resize(500, 500);
                requestCreator.centerCrop();
                requestCreator.onlyScaleDown();
                requestCreator.into(bannerViews, IdResources.bannar_notification_iv, bean.notificationId, notification);
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * The icon is checked before the image URL, so a bean with both missing reports only the icon
     * message, and only one failure is ever reported.
     */
    public boolean validate() {
        if (this.bean.smallIconRes == 0) {
            NotificationUtils.fail("Notification Icon is missing, It is mandatory for showing notification");
        } else if (this.bean.imageUrl == null) {
            NotificationUtils.fail("Banner notification must have Bitmap");
        } else {
            return true;
        }
        return false;
    }
}
