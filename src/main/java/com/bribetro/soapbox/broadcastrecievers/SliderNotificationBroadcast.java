/*
 * Handles the back and forward paging actions of a slider notification. Each broadcast reads the
 * index and notification id from the extras and loads the stored bean. It then computes the next
 * page, rebuilds the remote views and reposts the notification. When no stored CarouselItemBean
 * exists, or its image list is empty, the stored row is deleted and the notification cancelled.
 * The fields carry state only within one onReceive call and are overwritten by the next one.
 */
package com.bribetro.soapbox.broadcastrecievers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;
import app.notification.bean.CarouselItemBean;
import app.notify.Logger;
import app.notify.NotificationHelper;
import notification.slider.SliderNotificationViews;
import notification.storage.NotificationDao;

/**
 * Pages a slider notification one step back or forward. The stored bean is read again by its
 * notification id, the page is rebuilt and posted under the same id.
 */
public class SliderNotificationBroadcast extends BroadcastReceiver {

    private NotificationDao dbHelper;
    private NotificationHelper notifier;

    private int index;
    private int nextIndex;

    private int notificationId;

    private CarouselItemBean sliderBean;

    /**
     * Keeps the notification built last time. buildNotification passes this previous value, which
     * is null on the first broadcast, to buildSliderNotification before replacing it.
     */
    private Notification notification;

    /**
     * Registers a new receiver instance for both actions, visible only inside the app; a null
     * context registers nothing.
     */
    public static void register(Context appCtx) {
        if (appCtx != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("back_slider_broadcast");
            intentFilter.addAction("front_slider_broadcast");
            appCtx.registerReceiver(new SliderNotificationBroadcast(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private void showNotification() {
        // Reposts under the bean's own notificationId, so the new page replaces the shown one
        // rather than adding another.
        notifier.notify2(sliderBean.notificationId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dbHelper = NotificationDao.getInstance(context);
        notifier = NotificationHelper.getInstance(context);
        // Must run before loadBean, because it sets notificationId.
        readExtras(intent);
        sliderBean = loadBean(notificationId);
        if (sliderBean != null) {
            // Paging must not ring again.
            sliderBean.autoCancel = false;
            if (sliderBean.imageList != null && sliderBean.imageList.size() > 0) {
                // nextIndex has to be set before buildNotification, which renders that page.
                computeSliderIndex(intent);
                buildNotification(context);
                showNotification();
            } else {
                // With no images there is nothing to page, so the stored row is deleted and the
                // shown notification cancelled.
                dismissNotification();

                Logger.logError("Error == ", "Slider Notification image bean is null, Failed To show Notification");
            }
        } else {
            dismissNotification();

            Logger.logError("Error == ", "Slider Notification bean is null, Failed To show Notification");
        }
    }

    private void buildNotification(Context context) {
        SliderNotificationViews views = SliderNotificationViews.getInstance(context);
        RemoteViews topViews = views.buildTopNotification(sliderBean);
        RemoteViews sliderViews = views.buildSliderNotification(nextIndex, sliderBean, notification);
        notification = notifier.buildNotification(sliderBean, topViews, sliderViews);
    }

    private void dismissNotification() {
        dbHelper.deleteNotification(notificationId);
        notifier.cancel2(notificationId);
    }

    private void readExtras(Intent intent) {
        // Missing extras default to 0, so a broadcast without an id looks up notification 0.
        index = intent.getIntExtra("index", 0);
        notificationId = intent.getIntExtra("notification_id", 0);
    }

    private CarouselItemBean loadBean(int notificationId) {
        BaseBean b = CarouselNotificationBroadcast.loadStoredBean(dbHelper, notificationId);
        // A stored bean of any other type is treated like a missing one.
        return b instanceof CarouselItemBean ? (CarouselItemBean) b : null;
    }

    // Moves one page back or forward. Infinite sliders wrap around their images; finite ones run
    // from page 0 to the view-all page at index imageList.size().
    private void computeSliderIndex(Intent intent) {
        // Example with size 3. Infinite: forward from 2 goes to 0, and back from 0 goes to 2.
        // Finite: forward from 3, the view-all page, stays at 3, and back from 0 stays at 0.
        int size = sliderBean.imageList.size();
        nextIndex = index;
        // Any other action leaves nextIndex equal to index, so the same page is redrawn.
        if (intent.getAction().equalsIgnoreCase("back_slider_broadcast")) {
            if (sliderBean.infinite) {
                nextIndex = index > 0 ? index - 1 : size - 1;
            } else if (index > 0) {
                nextIndex = index - 1;
            }
        } else if (intent.getAction().equalsIgnoreCase("front_slider_broadcast")) {
            if (sliderBean.infinite) {
                nextIndex = index < size - 1 ? index + 1 : 0;
            } else if (index < size) {
                nextIndex = index + 1;
            }
        }
    }
}
