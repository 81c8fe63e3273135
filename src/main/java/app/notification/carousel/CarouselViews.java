/*
 * Builds one page of a carousel notification as RemoteViews from a left and a right image index.
 * buildViews() sets the shared content and top click, then loads the page images, chooses which
 * navigation controls are visible, and attaches a click to each image. Previous and next clicks
 * send broadcasts carrying the current indices, so a receiver can rebuild a neighbouring page by
 * calling buildViews again. A finite carousel ends with a page where the left image sits beside a
 * "view all" text, followed by a page with no images. An infinite one wraps the right index
 * instead.
 */
package app.notification.carousel;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.res.ui.IdResources;
import app.res.ui.LayoutResources;
import app.notification.base.BaseNotificationViews;
import app.notification.bean.CarouselBean;
import app.notify.NotificationUtils;

import java.util.HashMap;

public class CarouselViews extends BaseNotificationViews {

    /**
     * One instance per process; it keeps the Context given on the first call, and later
     * getInstance calls ignore their argument.
     */
    private static CarouselViews instance;
    private Context context;

    private CarouselViews(Context context) {
        this.context = context;
    }

    public static CarouselViews getInstance(Context context) {
        if (instance == null) {
            instance = new CarouselViews(context);
        }
        return instance;
    }

    /**
     * Every call inflates a fresh layout, so the visibility and click settings of earlier pages
     * never carry over.
     */
    public RemoteViews buildViews(int leftIndex, int rightIndex, CarouselBean bean, Notification notification) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.carousel_notification);
        if (bean.largeIconRes != 0) {
            setCommonContent(views, bean.largeIconRes, bean.title, bean.text);
        } else {
            setCommonContent(views, bean.smallIconRes, bean.title, bean.text);
        }
        // The top click sends the whole imageDetails list, whatever page is shown.
        setTopClickIntent(context, views, bean.notificationId, bean.imageDetails);
        setPageImages(leftIndex, rightIndex, views, bean, notification);
        setupNavigation(leftIndex, rightIndex, views, bean);
        setImageData(leftIndex, rightIndex, views, bean);
        return views;
    }

    /**
     * The request code is the notificationId argument, which setupNavigation fills with the left
     * index.
     */
    private void setViewAllClick(int notificationId, RemoteViews views) {
        Intent intent = new Intent("notification_view_all_click_broadcast");
        intent.addCategory(context.getPackageName());
        intent.putExtra("notification_type", "carousel");
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(IdResources.view_all_layout, pendingIntent);
    }

    /**
     * No category is added here. The back and forward intents share a request code but differ in
     * action, so each keeps its own PendingIntent.
     */
    private void setNavigationClick(String forward, int viewId, int position1, int position2, int id, RemoteViews views) {
        Intent intent = new Intent(forward);
        intent.putExtra("left_index", position1);
        intent.putExtra("right_index", position2);
        intent.putExtra("notification_id", id);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Used for both the "view all" text on the next-to-last page and the empty final page.
     */
    private void setLastPageClick(int viewId, int id, RemoteViews views) {
        Intent intent = new Intent("notification_last_page_click_broadcast");
        intent.addCategory(context.getPackageName());
        intent.putExtra("notification_type", "carousel");
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    private void showMiddlePageControls(RemoteViews views) {
        views.setViewVisibility(IdResources.view_all_layout, View.GONE);
        views.setViewVisibility(IdResources.next_layout, View.VISIBLE);
        views.setViewVisibility(IdResources.previous_layout, View.VISIBLE);
    }

    private void showFirstPageControls(RemoteViews views) {
        views.setViewVisibility(IdResources.view_all_layout, View.VISIBLE);
        views.setViewVisibility(IdResources.next_layout, View.VISIBLE);
        views.setViewVisibility(IdResources.previous_layout, View.GONE);
    }

    private void showLastPageControls(RemoteViews views) {
        views.setViewVisibility(IdResources.view_all_layout, View.GONE);
        views.setViewVisibility(IdResources.next_layout, View.GONE);
        views.setViewVisibility(IdResources.previous_layout, View.VISIBLE);
    }

    /**
     * The request code is the image index, so the left and right image intents of a page stay
     * distinct because their indices differ.
     */
    private void setImageClick(int viewId, int index, HashMap<String, String> hashMap, RemoteViews views) {
        Intent intent = new Intent("notification_image_click_broadcast");
        intent.addCategory(context.getPackageName());
        intent.putExtra("index", index);
        intent.putExtra("image_details", hashMap);
        intent.putExtra("notification_type", "carousel");
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * A missing details list or an index past its end gets an empty map, so every image still has
     * a click that reports its index.
     */
    private void setImageData(int leftIndex, int rightIndex, RemoteViews views, CarouselBean bean) {
        if (bean.imageDetails != null) {
            if (leftIndex < bean.imageDetails.size()) {
                setImageClick(IdResources.left_image, leftIndex, bean.imageDetails.get(leftIndex), views);
            } else {
                setImageClick(IdResources.left_image, leftIndex, new HashMap<>(), views);
            }
            if (rightIndex < bean.imageDetails.size()) {
                setImageClick(IdResources.right_image, rightIndex, bean.imageDetails.get(rightIndex), views);
            } else {
                setImageClick(IdResources.right_image, rightIndex, new HashMap<>(), views);
            }
        } else {
            setImageClick(IdResources.left_image, leftIndex, new HashMap<>(), views);
            setImageClick(IdResources.right_image, rightIndex, new HashMap<>(), views);
        }
    }

    // Navigation controls are only shown when there are more than two images
    private void setupNavigation(int leftIndex, int rightIndex, RemoteViews views, CarouselBean bean) {
        // In a finite carousel of 5 images, leftIndex 0 shows first-page controls; leftIndex 4 or
        // 5 shows last-page controls; 1 to 3 show middle controls.
        if (bean.imageUrls.size() > 2) {
            views.setViewVisibility(IdResources.notification_bottom_layout, View.VISIBLE);
            // An infinite carousel has no first or last page, and the "view all" click is not
            // attached.
            if (bean.infinite) {
                showMiddlePageControls(views);
            } else {
                if (leftIndex == 0) {
                    showFirstPageControls(views);
                } else if (leftIndex == bean.imageUrls.size() - 1 || leftIndex == bean.imageUrls.size()) {
                    showLastPageControls(views);
                } else {
                    showMiddlePageControls(views);
                }
                setViewAllClick(leftIndex, views);
            }
            // Both buttons carry the current indices unchanged; the receiver works out the next
            // page from them.
            setNavigationClick("back_carousel_broadcast",
                    IdResources.previous_layout, leftIndex, rightIndex, bean.notificationId, views);
            setNavigationClick("front_carousel_broadcast",
                    IdResources.next_layout, leftIndex, rightIndex, bean.notificationId, views);
        } else {
            views.setViewVisibility(IdResources.notification_bottom_layout, View.GONE);
        }
    }


    /**
     * Picks the page layout from leftIndex in a finite carousel: the last index puts "view all"
     * text in place of the right image, the list size shows only the last page layout, and any
     * other index shows both images.
     */
    private void setPageImages(int leftIndex, int rightIndex, RemoteViews views,
                               CarouselBean bean, Notification notification) {
        // In infinite mode the left index must already be within the list, or get() throws;
        // the right index wraps around.
        if (bean.infinite) {
            NotificationUtils.loadRemoteImage(context, bean.imageUrls.get(leftIndex),
                    views, IdResources.left_image, bean.notificationId, notification);
            // With 3 images and rightIndex 3, 3 % 3 gives 0, so the right image shows the first
            // image again.
            NotificationUtils.loadRemoteImage(context, bean.imageUrls.get(rightIndex % bean.imageUrls.size()),
                    views, IdResources.right_image, bean.notificationId, notification);
        } else if (leftIndex == bean.imageUrls.size() - 1) {
            views.setViewVisibility(IdResources.right_image, View.GONE);
            views.setViewVisibility(IdResources.right_view_all_txt, View.VISIBLE);
            views.setTextViewText(IdResources.right_view_all_txt, bean.viewAllText);
            NotificationUtils.loadRemoteImage(context, bean.imageUrls.get(leftIndex),
                    views, IdResources.left_image, bean.notificationId, notification);
            setLastPageClick(IdResources.right_view_all_txt, bean.notificationId, views);
        } else if (leftIndex == bean.imageUrls.size()) {
            views.setViewVisibility(IdResources.image_layout, View.GONE);
            views.setViewVisibility(IdResources.last_notification_page_layout, View.VISIBLE);
            views.setTextViewText(IdResources.notification_last_page_txt, bean.viewAllText);
            setLastPageClick(IdResources.last_notification_page_layout, bean.notificationId, views);
        } else {
            // Every view that the last-page branches hide is restored here, so a normal page looks
            // right whatever was built before it.
            views.setViewVisibility(IdResources.image_layout, View.VISIBLE);
            views.setViewVisibility(IdResources.last_notification_page_layout, View.GONE);
            views.setViewVisibility(IdResources.right_image, View.VISIBLE);
            views.setViewVisibility(IdResources.right_view_all_txt, View.GONE);
            NotificationUtils.loadRemoteImage(context, bean.imageUrls.get(leftIndex),
                    views, IdResources.left_image, bean.notificationId, notification);
            // In this branch rightIndex must be below the list size, or get() throws.
            NotificationUtils.loadRemoteImage(context, bean.imageUrls.get(rightIndex),
                    views, IdResources.right_image, bean.notificationId, notification);
        }
    }

}
