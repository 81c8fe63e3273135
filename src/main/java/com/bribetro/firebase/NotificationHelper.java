/*
 * Builds and posts the recruiter notifications. These are text digests that open a requirement or
 * CV screen, and carousels of saved-search or apply updates handed to PushNotificationManager. The
 * three digest builders set their extras and share showDigestNotification; the carousel builders
 * fill a CarouselItemBean from the given list or from the tuples stored in NotificationDao. Each
 * post is gated on AppUtils.isInNotificationQuietHours returning true. Digests all post under id
 * 102, and the carousels carry ids 100 and 101.
 */
package com.bribetro.firebase;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.res.ui.PushNotificationManager;
import app.notification.bean.CarouselItemBean;
import app.notification.bean.ImageData;
import app.notifications.store.NotificationDao;

import com.bribetro.csm.ApplyNotification.vo.NotificationTuple;
import com.bribetro.csm.cvview.view.CVViewContainer;
import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.dashboard.view.DashboardFragment;
import com.bribetro.recruiterapp.preferencehelper.FCMPreference;
import com.bribetro.recruiterapp.search.vo.SavedSearchNotification;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationHelper {

	/**
	 * Channel id given to the saved-search carousel.
	 */
	public static final String NOTIFICATION_SAVED_SEARCH_ID = "NOTIFICATION_SAVED_SEARCH_ID_NAME";
	/**
	 * Channel id shared by the digests and the apply carousel.
	 */
	public static final String NOTIFICATION_JOBS_UPDATE_ID = "NOTIFICATION_JOBS_UPDATE_ID";

	private final Context context;

	public NotificationHelper(Context appContext) {
		this.context = appContext;
	}

	/**
	 * Posts nothing unless the quiet-hours check returns true. intent must target an activity, and
	 * its flags are replaced by single-top plus clear-top before it is wrapped.
	 */
	public void showDigestNotification(String message, Intent intent) {
		if(AppUtils.isInNotificationQuietHours(context)) {
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
					NotificationHelper.NOTIFICATION_JOBS_UPDATE_ID);

			notificationBuilder.setContentTitle(context.getString(R.string.app_title));
			notificationBuilder.setSmallIcon(R.drawable.notif_logo_recruiter_1);
			notificationBuilder.setContentText(message);
			notificationBuilder.setTicker(context.getString(R.string.app_title));
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.bigText(message);
			notificationBuilder.setStyle(bigTextStyle);

			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(new Intent(context, DashboardFragment.class));
			stackBuilder.addNextIntent(intent);
			// The clock, cast to int, gives a request code that differs between calls, so
			// FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier digest's pending
			// intent.
			int notificationId = (int) System.currentTimeMillis();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notificationBuilder.setContentIntent(pendingIntent);
            // Every digest posts under this one id, so a new digest replaces any digest already
            // shown, whatever its kind.
            int notificationDigest = 102;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationDigest, notificationBuilder.build());

		}

	}

	/**
	 * Used when the digest spans several requirements; the date from the push is passed on as
	 * dateNotif.
	 */
	public void showMultiRequirementDigest(String message, String notificationDate) {
        AnalyticsTracker.logUserEvent("notifications", "Set", "Application digest Multiple Req");
        Intent intent = new Intent(context, RequirementsContainer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notifSrc", true);
        intent.putExtra("IS_SRC_NOTIF", true);
        intent.putExtra("dateNotif",notificationDate);
        intent.putExtra("IS_SRC_NOTIF_DIGEST", true);
        showDigestNotification(message, intent);
    }

    public void showSingleRequirementDigest(int requirementId, String message, int applyCount) {
        AnalyticsTracker.logUserEvent("notifications", "Set", "Application digest Single Req");
        Intent intent = new Intent(context, RequirementsContainer.class);
        intent.putExtra("IS_SRC_NOTIF", true);
        // The id goes in as a string and the new-apply count as an int.
        intent.putExtra("requirement_id", ""+requirementId);
        intent.putExtra("requirement_new", applyCount);
        showDigestNotification(message, intent);
    }

	public void showSingleCvDigest(int cv_id, int requirement_id, String message) {
        AnalyticsTracker.logUserEvent("notifications", "Set", "Application digest Single CV");
		Intent intent = new Intent(context, CVViewContainer.class);
		Bundle bundle = new Bundle();
		// Both ids are passed as strings, so the 0 from a push without additionalData arrives as
		// "0".
		bundle.putString("cvid", String.valueOf(cv_id));
		bundle.putString("requirement_id", String.valueOf(requirement_id));
		intent.putExtras(bundle);
		showDigestNotification(message, intent);
	}
	/**
	 * Returns true at most once per four hours: when at least 14,400,000 ms have passed since the
	 * stored time, it saves the current time and returns true. Example: a stamp 3 h 59 min old
	 * gives false; at 4 h it gives true, and the next call sees a fresh stamp.
	 */
	public boolean shouldRefreshCarousel() {
		long lastUpdatedOn = FCMPreference.getLastUpdatedOn(context);
		long currentTime = System.currentTimeMillis();
		// four hours
		boolean isExpired = (currentTime - lastUpdatedOn) >= 14400000L;
		if(isExpired) {
			FCMPreference.saveLastCarouselUpdatedOn(context,currentTime);
			return true;
		}
		return false;
	}

	/**
	 * Expects a non-empty list, because buildSavedSearchCarousel reads the first entry when there
	 * is a single search.
	 */
	public void showSavedSearchNotifications(ArrayList<SavedSearchNotification> searchNotifications) {
		if (AppUtils.isInNotificationQuietHours(context)){
			AnalyticsTracker.logUserEvent("notifications","Set", "Save Search Notifications");
			CarouselItemBean bean = buildSavedSearchCarousel(searchNotifications);
			PushNotificationManager.getInstance(context, false).dispatch(bean);
		}
	}

	public void showApplyNotification() {
		if (AppUtils.isInNotificationQuietHours(context)){
			AnalyticsTracker.logUserEvent("notifications","Set", "New Application Notifictaion");
			CarouselItemBean bean = buildApplyCarousel();
			PushNotificationManager.getInstance(context, false).dispatch(bean);
		}
	}

	/**
	 * Each search becomes an ImageData (name as title, create date as link) plus a detail map, and
	 * the newJsCount values are summed. Example: counts 3 and 4 over two searches give totalApply
	 * 7 and the two-search header with 7 and 2; one search with 5 gives the one-search header with
	 * 5 and its name.
	 */
	private CarouselItemBean buildSavedSearchCarousel(ArrayList<SavedSearchNotification> notifications) {
		ArrayList<ImageData> imageDataList = new ArrayList<>();
		ArrayList<HashMap<String, String>> imageData = new ArrayList<>();
		CarouselItemBean carouselItemBean = new CarouselItemBean();
		carouselItemBean.smallIconRes = R.drawable.notif_logo_recruiter_1;
		carouselItemBean.largeIconRes = R.mipmap.app_icon;
		carouselItemBean.notificationId = 100;
		carouselItemBean.title = "New in Saved Search";
		carouselItemBean.autoCancel = true;
		carouselItemBean.infinite = false;
		carouselItemBean.viewAllText = "View All";
		carouselItemBean.channelId = NOTIFICATION_SAVED_SEARCH_ID;
		int totalApply = 0;
		if (notifications != null && notifications.size() > 0) {
			for (SavedSearchNotification notification : notifications) {
				ImageData item = new ImageData();
				item.title = notification.getAgentName();
				item.link = notification.getCreateDate();
				imageDataList.add(item);
				imageData.add(savedSearchToMap(notification));
				int currentSize = notification.getNewJsCount();
				totalApply += currentSize;
			}
		}

		String CommonHeaderText = "";
		if(notifications.size()> 1){
			CommonHeaderText = context.getString(R.string.saved_search_reqs_header_two, totalApply, notifications.size());

		}else{
			CommonHeaderText = context.getString(R.string.saved_search_header_one, totalApply, notifications.get(0).getAgentName());
		}
		carouselItemBean.text = CommonHeaderText;

		carouselItemBean.imageList = imageDataList;
		carouselItemBean.imageDetails = imageData;

		return carouselItemBean;
	}


	/**
	 * Reads every stored tuple from NotificationDao, so the carousel covers all applies the
	 * listener service has saved, not only the latest push.
	 */
	private CarouselItemBean buildApplyCarousel() {
		ArrayList<ImageData> imageDataList = new ArrayList<>();
		ArrayList<HashMap<String, String>> imageData = new ArrayList<>();
		CarouselItemBean carouselItemBean = new CarouselItemBean();
		carouselItemBean.smallIconRes = R.drawable.notif_logo_recruiter_1;
		carouselItemBean.largeIconRes = R.mipmap.app_icon;
		carouselItemBean.notificationId = 101;
		carouselItemBean.title = context.getString(R.string.apply_carousel_notif_title);
		// isNotificationActive runs first. Only when 101 is not showing does shouldRefreshCarousel
		// run and, if four hours have passed, restamp the time, so a carousel that is still shown
		// never uses up the refresh.
		carouselItemBean.autoCancel = !isNotificationActive(101) && shouldRefreshCarousel();
		carouselItemBean.infinite = false;
		carouselItemBean.viewAllText = "View All Requirements";
		carouselItemBean.channelId = NOTIFICATION_JOBS_UPDATE_ID;
		int totalApply = 0;
		NotificationDao notificationDao = new NotificationDao(context);
		ArrayList<NotificationTuple> notifications = notificationDao.getNotifications();
		if (notifications != null && notifications.size() > 0) {
			for (NotificationTuple tuple : notifications) {
				ImageData item = new ImageData();
				item.title = tuple.requirementTitle;
				// Example: applyCount 3 gives "3 Applies", 1 gives "1 Apply", and 0 also gives "0
				// Apply".
				item.link = tuple.applyCount> 1 ? String.valueOf(tuple.applyCount) +" Applies" : String.valueOf(tuple.applyCount)+" Apply";
				imageDataList.add(item);
				imageData.add(tupleToMap(tuple));
				int currentSize = tuple.applyCount;
				totalApply += currentSize;
			}
		}

		StringBuilder defaultHeaderText = new StringBuilder();
		// With more than one requirement, header three is used when applies exceed one, else
		// header two; a single requirement uses header one. Example: tuples with 2 and 1 applies
		// give header three with "3" and "2".
		if (notifications.size() > 1) {
			if (totalApply > 1) {
				defaultHeaderText.append(context.getString(R.string.new_applied_reqs_header_three, String.valueOf(totalApply), String.valueOf(notifications.size())));
			} else {
				defaultHeaderText.append(context.getString(R.string.new_applied_reqs_header_two, String.valueOf(totalApply), String.valueOf(notifications.size())));
			}
		} else {
			defaultHeaderText.append(context.getString(R.string.new_applied_reqs_header_one, String.valueOf(totalApply), String.valueOf(notifications.size())));
		}

		carouselItemBean.text = defaultHeaderText.toString();


		// A summary map is appended after the per-requirement maps, so imageDetails has one more
		// entry than imageList. For the example above it holds total_requirements "2" and
		// total_applies "3".
		HashMap<String, String> map = new HashMap<>();

		map.put("total_requirements", String.valueOf(imageDataList.size()));
		map.put("total_applies", String.valueOf(totalApply));
		imageData.add(map);
		carouselItemBean.imageList = imageDataList;
		carouselItemBean.imageDetails = imageData;
		return carouselItemBean;
	}


	/**
	 * Both map builders write the same keys, and notification_type tells requirement entries from
	 * saved-search ones.
	 */
	private HashMap<String, String> tupleToMap(NotificationTuple tuple){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("notification_type", "requirements");
		hashMap.put("_id", tuple.requirementId);
		hashMap.put("req_title", tuple.requirementTitle);
		hashMap.put("apply_count", String.valueOf(tuple.applyCount));
		hashMap.put("cv_id", tuple.cvId);
		return hashMap;
	}
	private HashMap<String, String> savedSearchToMap(SavedSearchNotification notification){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("notification_type", "save_search");
		// For saved searches, the agent id fills both _id and cv_id.
		hashMap.put("_id", notification.getAgentId());
		hashMap.put("req_title", notification.getAgentName());
		hashMap.put("apply_count", String.valueOf(notification.getNewJsCount()));
		hashMap.put("cv_id", notification.getAgentId());
		return hashMap;
	}

	/**
	 * Returns false below Marshmallow or without a NotificationManager; otherwise it scans this
	 * app's active notifications for the id.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean isNotificationActive(int id){
		if(!AppUtils.isMarshmallowOrAbove())
			return false;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager == null)
			return false;
		StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
		if(activeNotifications != null && activeNotifications.length > 0) {
			for(StatusBarNotification sbn : activeNotifications) {
				if(sbn.getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

}
