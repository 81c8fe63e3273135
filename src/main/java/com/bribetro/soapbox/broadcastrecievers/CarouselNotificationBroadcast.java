/*
 * Handles the back and forward buttons of a two-image carousel notification. Each broadcast
 * carries the visible pair's indexes and the notification id. The receiver reloads the stored
 * bean, works out the next pair, rebuilds the views and reposts the notification. If the stored
 * bean is missing, is not a carousel bean, or has no image list, the stored row is deleted and the
 * notification cancelled. All state sits in instance fields that onReceive fills in a fixed order,
 * from reading the extras through to posting.
 */
package com.bribetro.soapbox.broadcastrecievers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;
import app.notification.bean.CarouselBean;
import app.notification.carousel.CarouselViews;
import app.notify.Logger;
import app.notify.NotificationHelper;
import app.notify.NotificationUtils;
import notification.storage.NotificationDao;

import java.util.ArrayList;

public class CarouselNotificationBroadcast extends BroadcastReceiver {

    private NotificationDao dbHelper;
    private NotificationHelper notifier;

    /**
     * Positions in sliderImages of the pair shown when the button was tapped; an infinite carousel
     * can show a wrapped pair such as (last, 0).
     */
    private int leftIndex;
    private int rightIndex;

    /**
     * The pair to show next, set only by computeCarouselIndexes and then read by
     * buildNotification.
     */
    private int nextLeftIndex;
    private int nextRightIndex;

    private int notificationId;

    private CarouselBean carouselBean;
    private ArrayList<String> sliderImages;

    /**
     * Passed into buildViews before being replaced, so the views get the notification this
     * instance built on an earlier broadcast, or null on the first.
     */
    private Notification notification;

    /**
     * One instance is registered for both actions and is reused for every broadcast.
     * RECEIVER_NOT_EXPORTED keeps other apps from sending these broadcasts, and a null context
     * registers nothing.
     */
    public static void register(Context appCtx) {
        if (appCtx != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("back_carousel_broadcast");
            intentFilter.addAction("front_carousel_broadcast");
            appCtx.registerReceiver(new CarouselNotificationBroadcast(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private void showNotification() {
        // Posts under the id stored in the bean rather than the id read from the intent.
        notifier.notify2(carouselBean.notificationId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dbHelper = NotificationDao.getInstance(context);
        notifier = NotificationHelper.getInstance(context);
        // The extras must be read first, because loadBean needs notificationId.
        readExtras(intent);
        carouselBean = loadBean(notificationId);
        if (carouselBean != null) {
            sliderImages = carouselBean.imageUrls;
            carouselBean.autoCancel = false;
            if (sliderImages != null) {
                computeCarouselIndexes(intent);
                buildNotification(context);
                showNotification();
            } else {
                dismissNotification();

                Logger.logError("Error == ", "Slider Notification image bean is null, Failed To show Notification");
            }
        } else {
            dismissNotification();

            Logger.logError("Error == ", "Carousel Notification bean is null, Failed To show Notification");
        }
    }

    private void buildNotification(Context context) {
        CarouselViews views = CarouselViews.getInstance(context);
        RemoteViews notificationViews = views.buildViews(nextLeftIndex, nextRightIndex, carouselBean, notification);
        notification = notifier.buildNotification(carouselBean, notificationViews, notificationViews);
    }

    private void dismissNotification() {
        // Deletes the stored row and cancels the shown notification, both by the id from the
        // intent.
        dbHelper.deleteNotification(notificationId);
        notifier.cancel2(notificationId);
    }

    private void readExtras(Intent intent) {
        leftIndex = intent.getIntExtra("left_index", 0);
        // Missing extras default to the first pair (0, 1) and id 0.
        rightIndex = intent.getIntExtra("right_index", 1);
        notificationId = intent.getIntExtra("notification_id", 0);
    }

    private CarouselBean loadBean(int notificationId) {
        BaseBean b = loadStoredBean(dbHelper, notificationId);
        // instanceof is false for null, so a missing row and a bean of another type both give
        // null.
        return b instanceof CarouselBean ? (CarouselBean) b : null;
    }

    /** The bean stored under the notification id (the slider's pages read theirs too), or null. */
    static BaseBean loadStoredBean(NotificationDao dbHelper, int notificationId) {
        Cursor c = dbHelper.getNotification(notificationId);
        BaseBean bean = null;
        // The cursor is closed on every path: in finally when rows exist, otherwise in the else
        // branch.
        if (c != null && c.getCount() > 0) {
            try {
                c.moveToFirst();
                // Only the first row is read; a missing column or a failed cast or deserialization
                // is logged and leaves bean null.
                bean = (BaseBean) NotificationUtils.deserialize(c.getBlob(c.getColumnIndex("notification_object")));
            } catch (Exception e) {
                Logger.logError("Notifications error msg", e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else if (c != null) {
            c.close();
        }
        return bean;
    }

    // Moves the visible image pair two steps back or forward; infinite carousels wrap around.
    private void computeCarouselIndexes(Intent intent) {
        if (intent.getAction().equalsIgnoreCase("back_carousel_broadcast")) {
            // Worked with 7 images: back from (2,3) gives (0,1), from (6,0) gives (4,5), from
            // (1,2) gives (6,0), and from (0,1) gives (5,6).
            if (carouselBean.infinite) {
                if (leftIndex > 1 && rightIndex != 0) {
                    nextLeftIndex = leftIndex - 2;
                    nextRightIndex = rightIndex - 2;
                } else if (leftIndex > 1 && rightIndex == 0) {
                    nextLeftIndex = leftIndex - 2;
                    nextRightIndex = sliderImages.size() - 2;
                } else if (leftIndex == 1) {
                    nextLeftIndex = sliderImages.size() - 1;
                    nextRightIndex = 0;
                } else {
                    nextLeftIndex = sliderImages.size() - 2;
                    nextRightIndex = sliderImages.size() - 1;
                }
            } else {
                // Without infinite mode both indexes just drop by two, with no wrapping.
                nextLeftIndex = leftIndex - 2;
                nextRightIndex = rightIndex - 2;
            }
        } else if (intent.getAction().equalsIgnoreCase("front_carousel_broadcast")) {
            if (carouselBean.infinite) {
                // Worked with 7 images: forward from (2,3) gives (4,5), from (4,5) gives (6,0),
                // from (6,0) gives (1,2), and from (5,6) gives (0,1).
                if (sliderImages.size() - 1 - rightIndex >= 2 && rightIndex != 0) {
                    nextLeftIndex = leftIndex + 2;
                    nextRightIndex = rightIndex + 2;
                } else if (sliderImages.size() - 1 - rightIndex >= 2 && rightIndex == 0) {
                    nextLeftIndex = 1;
                    nextRightIndex = rightIndex + 2;
                } else if (sliderImages.size() - 1 - rightIndex == 1) {
                    nextLeftIndex = leftIndex + 2;
                    nextRightIndex = 0;
                } else {
                    nextLeftIndex = 0;
                    nextRightIndex = 1;
                }
            } else {
                nextLeftIndex = leftIndex + 2;
                nextRightIndex = rightIndex + 2;
            }
        }
    }
}
