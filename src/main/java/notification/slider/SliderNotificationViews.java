/*
 * Builds the RemoteViews of a slider notification: a collapsed top view and an expanded page for
 * one image index. Each page shows the image's title, link and remote icon, plus previous and next
 * controls that fire broadcasts carrying the index and notification id. When infinite is off, one
 * extra closing page after the last image shows the view-all text. Click pending intents use
 * request codes of notificationId * 100 + index, so each page keeps its own extras. One instance
 * is shared and keeps the context it was first created with.
 */
package notification.slider;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.res.ui.IdResources;
import app.res.ui.LayoutResources;
import app.notification.base.BaseNotificationViews;
import app.notification.bean.CarouselItemBean;
import app.notify.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SliderNotificationViews extends BaseNotificationViews{

	private static SliderNotificationViews instance;
	private Context context;
	
	private SliderNotificationViews(Context context){
		this.context = context;
	}
	
	/**
	 * Created on the first call; later calls ignore their context argument.
	 */
	public static SliderNotificationViews getInstance(Context context) {
		if(instance == null){
			instance = new SliderNotificationViews(context);
		}
		return instance;
	}
	
	/**
	 * Indexes run from 0 to imageList.size(), and when infinite is off the size itself is the
	 * closing page. For three images, 0 gets the first-page controls, 1 and 2 the middle ones, and
	 * 3 the last-page ones. A single image hides the whole control bar.
	 */
	private void updateSliderControls(int index, RemoteViews view, CarouselItemBean bean) {
		if (bean.imageList.size() > 1) {
			view.setViewVisibility(IdResources.notification_bottom_layout, View.VISIBLE);
			if (bean.infinite) {
				// In infinite mode every page shows both arrows, and no view-all click is set.
				showMiddlePage(view);
			} else {
				if (index == 0)
					showFirstPage(view);
				else if (index == bean.imageList.size())
					showLastPage(view);
				else
					showMiddlePage(view);
				// For notification 7 at index 2 the request code is 702.
				setViewAllClick(bean.notificationId * 100 + index, view, bean.imageDetails);
			}
			// Both arrows use the notification id as request code. Their different actions keep
			// the two pending intents apart, and FLAG_UPDATE_CURRENT swaps in the current index on
			// every rebuild.
			setSliderBroadcast("back_slider_broadcast", IdResources.previous_layout, index, bean.notificationId, view);
			setSliderBroadcast("front_slider_broadcast", IdResources.next_layout, index, bean.notificationId, view);
		} else
			view.setViewVisibility(IdResources.notification_bottom_layout, View.GONE);
	}

	private void showLastPage(RemoteViews remoteViews) {
		// The closing page hides next and view-all and leaves only the way back.
		remoteViews.setViewVisibility(IdResources.view_all_layout, View.GONE);
		remoteViews.setViewVisibility(IdResources.next_layout, View.GONE);
		remoteViews.setViewVisibility(IdResources.previous_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.prev_image_layout, View.VISIBLE);
	}
	
	/**
	 * The large icon is used when set, else the small icon; the tap goes to the same top click
	 * intent as the expanded view.
	 */
	public RemoteViews buildTopNotification(CarouselItemBean bean) {
		RemoteViews topLayout = new RemoteViews(context.getPackageName(), LayoutResources.top_notification_layout);
		if (bean.largeIconRes != 0) {
			setCommonContent(topLayout, bean.largeIconRes, bean.title, bean.text);
		} else {
			setCommonContent(topLayout, bean.smallIconRes, bean.title, bean.text);
		}
		setTopClickIntent(context, topLayout, bean.notificationId, bean.imageDetails);
		return topLayout;
	}

	public RemoteViews buildSliderNotification(int imageIndex, CarouselItemBean bean, Notification notification) {
		RemoteViews expandedView = new RemoteViews(context.getPackageName(), LayoutResources.slider_notification);
		if (bean.largeIconRes != 0) {
			setCommonContent(expandedView, bean.largeIconRes, bean.title, bean.text);
		} else {
			setCommonContent(expandedView, bean.smallIconRes, bean.title, bean.text);
		}
		setTopClickIntent(context, expandedView, bean.notificationId, bean.imageDetails);
		
		// Infinite mode never shows the closing page, so every index is bound as an image page and
		// no closing-page click is set.
		if (bean.infinite) {
			bindJobDetail(imageIndex, expandedView, bean, notification);
		} else {
			// An index equal to the list size is the closing page: the image detail is hidden and
			// the view-all text is shown instead.
			if (imageIndex == bean.imageList.size()) {
				expandedView.setViewVisibility(IdResources.job_detail_layout, View.GONE);
				expandedView.setViewVisibility(IdResources.last_notification_page_layout, View.VISIBLE);
				expandedView.setTextViewText(IdResources.notification_last_page_txt, bean.viewAllText);
			} else {
				bindJobDetail(imageIndex, expandedView, bean, notification);
			}
			setLastPageClick(bean.notificationId * 100 + imageIndex, expandedView, bean.imageDetails);
		}
		// Controls and the detail click are bound after the page content, on the same view.
		updateSliderControls(imageIndex, expandedView, bean);
		bindJobItem(imageIndex, expandedView, bean);
		return expandedView;
	}

	private void showFirstPage(RemoteViews remoteViews) {
		// The first page offers next and view-all but no way back.
		remoteViews.setViewVisibility(IdResources.view_all_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.next_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.previous_layout, View.GONE);
		remoteViews.setViewVisibility(IdResources.prev_image_layout, View.GONE);
	}

	/**
	 * The request code is built from the notification id and the page index, so pages of two
	 * slider notifications don't share one pending intent (FLAG_UPDATE_CURRENT would hand both
	 * the newest extras).
	 */
	private void setViewAllClick(final int index, RemoteViews remoteViews, final ArrayList<HashMap<String, String>> arrayList) {
		// Carries the full detail list, so the receiver gets every item and not just this page.
		Intent minusIntent = new Intent("notification_view_all_click_broadcast");
		minusIntent.addCategory(context.getPackageName());
		minusIntent.putExtra("notification_type", "slider");
		minusIntent.putExtra("returning_list", arrayList);
		PendingIntent pendingMinusIntent = PendingIntent.getBroadcast(context, index, minusIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(IdResources.view_all_layout, pendingMinusIntent);
	}

	/**
	 * Example: with three images and two detail maps, pages 0 and 1 get their map, page 2 gets an
	 * empty one, and page 3, the closing page, gets no detail click.
	 */
	private void bindJobItem(final int index, RemoteViews remoteViews, CarouselItemBean bean) {
		// pages without detail data get an empty map; the last page gets no detail click
		if (bean.imageDetails != null && bean.imageDetails.size() > index) {
			setJobDetailClick(index, bean.imageDetails.get(index), remoteViews, bean.imageDetails, bean.notificationId);
		} else {
			if (index != bean.imageList.size())
				setJobDetailClick(index, new HashMap<String, String>(), remoteViews, bean.imageDetails, bean.notificationId);
		}
	}

	private void showMiddlePage(RemoteViews remoteViews) {
		// Middle pages show both arrows and hide view-all.
		remoteViews.setViewVisibility(IdResources.view_all_layout, View.GONE);
		remoteViews.setViewVisibility(IdResources.next_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.previous_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.prev_image_layout, View.VISIBLE);
	}

	private void bindJobDetail(final int index, RemoteViews remoteViews, CarouselItemBean bean, Notification notification) {
		// The detail layout is shown and the closing-page layout hidden, the reverse of the
		// closing page.
		remoteViews.setViewVisibility(IdResources.job_detail_layout, View.VISIBLE);
		remoteViews.setViewVisibility(IdResources.last_notification_page_layout, View.GONE);
		remoteViews.setTextViewText(IdResources.job_title, bean.imageList.get(index).title);
		remoteViews.setTextViewText(IdResources.job_description, bean.imageList.get(index).link);
		// The small icon fills the image slot before loadRemoteImage is asked to load the page's
		// image URL into the same slot, with the notification and its id passed along.
		remoteViews.setImageViewResource(IdResources.job_icon, bean.smallIconRes);
		NotificationUtils.loadRemoteImage(context, bean.imageList.get(index).imageUrl, remoteViews, IdResources.job_icon, bean.notificationId, notification);
	}
	
	/**
	 * The request code is built from the notification id and the page index, so each page of each
	 * notification keeps a distinct pending intent. The whole detail list and the notification id
	 * travel with the click.
	 */
	private void setJobDetailClick(final int index, HashMap<String, String> item, RemoteViews remoteViews, final ArrayList<HashMap<String, String>> imageDetailsList, final int notificationId) {
		Intent jobDetailsIntent = new Intent("notification_job_detail_click_broadcast");
		jobDetailsIntent.addCategory(context.getPackageName());
		jobDetailsIntent.putExtra("index", index);
		jobDetailsIntent.putExtra("notification_type", "slider");
		jobDetailsIntent.putExtra("returning_list", imageDetailsList);
		jobDetailsIntent.putExtra("notificationID", notificationId);
		PendingIntent pendingJobDetailsIntent = PendingIntent.getBroadcast(context, notificationId * 100 + index, jobDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(IdResources.job_detail_layout, pendingJobDetailsIntent);
	}

	private void setLastPageClick(final int index, RemoteViews remoteViews, final ArrayList<HashMap<String, String>> arrayList) {
		// The closing-page click carries the full detail list, under a request code that the
		// caller builds from the id and index.
		Intent lastIntent = new Intent("notification_last_page_click_broadcast");
		lastIntent.addCategory(context.getPackageName());
		lastIntent.putExtra("notification_type", "slider");
		lastIntent.putExtra("returning_list", arrayList);
		PendingIntent pendingLastIntent = PendingIntent.getBroadcast(context, index, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(IdResources.last_notification_page_layout, pendingLastIntent);
	}

	private void setSliderBroadcast(String action, int controlId, final int index, int notificationId, RemoteViews remoteViews) {
		// No category is added here, unlike the other click intents; the index and id extras tell
		// the receiver which notification and page the arrow was tapped on.
		Intent backIntent = new Intent(action);
		backIntent.putExtra("index", index);
		backIntent.putExtra("notification_id", notificationId);
		PendingIntent pendingBackIntent = PendingIntent.getBroadcast(context, notificationId, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(controlId, pendingBackIntent);
	}

}
