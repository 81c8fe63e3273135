/*
 * Receives push messages and new tokens. onMessageReceived parses the message entry of the data as
 * JSON and lets the chat handler claim it first. Otherwise it dispatches on notificationType,
 * ignoring case, to the apply carousel, saved-search carousel, application digest, call-from-app
 * service or common handler, and any other type is ignored. onNewToken registers or updates the
 * token with the server through FcmTokenManager.
 */
package com.bribetro.firebase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratetra.naukri.chat.notification.NotificationHandler;
import com.bribetro.csm.ApplyNotification.vo.NotificationTuple;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.notification.CommonNotificationHandler;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.search.vo.SavedSearchNotification;
import com.bribetro.recruiterapp.util.AppUtils;

import app.notifications.store.NotificationDao;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NRFireBaseListenterService extends FirebaseMessagingService{

	/**
	 * With no stored token this is a first registration; a different token (ignoring case) sends a
	 * sender-id update; an equal one sends nothing. The token is stored in every case, right after
	 * any request is started.
	 */
	private void saveRegistrationId(String regId) {
		String oldRegId = GCMPreference.getRegId(getApplicationContext());
		if (TextUtils.isEmpty(oldRegId)) {
			new FcmTokenManager(getApplicationContext()).sendRegisterRequest(regId);
		} else if (!oldRegId.equalsIgnoreCase(regId)) {
			new FcmTokenManager(getApplicationContext()).sendSenderIdUpdate(regId);
		}
		GCMPreference.saveRegId(getApplicationContext(), regId);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {

		try {
			Log.d("FcmListener","Received Messages");
			Map data = message.getData();
			// A message without a message entry, or with text that is not JSON, throws and is only
			// logged by the catch below.
			JSONObject jsonObject = new JSONObject(data.get("message").toString());
			String notificationType = jsonObject.optString("notificationType");
			// When the chat handler accepts the message, no other type is handled.
			if(NotificationHandler.getInstance().handleNotification(AppController.getAppContext(),jsonObject,false)){
				AnalyticsTracker.logAnalyticsEvent("notifications", "Set", "Recruiter and Jobseeker Chat Notificaiton");
			}
			else if("AN".equalsIgnoreCase(notificationType)) {
				// The tuple is stored and the carousel shown only while the app is not visible, so
				// applies that arrive while it is open are neither saved nor shown.
				if(!AppController.isVisible) {
					handleAppliedNotification(jsonObject);
					showApplyNotification();
				}
			}else if("SEARCH".equalsIgnoreCase(notificationType)){
				// getJSONArray throws when customData is missing, which ends in the catch; an
				// empty array shows nothing.
				JSONArray array = (jsonObject.getJSONArray("customData"));
				if(array!=null && array.length()>0){
					ArrayList<SavedSearchNotification>  searchNotifications = parseSavedSearchList(array);
					showSavedSearchList(searchNotifications);
				}
			}else if("AND".equalsIgnoreCase(notificationType)){
				handleApplicationNotification(jsonObject);
			}else if("CLFAP".equalsIgnoreCase(notificationType)){
				AnalyticsTracker.logUserEvent("notifications","Set","Call From App Notificaiton");
				startCallFromAppService(jsonObject);
			}
			else if("RECCMNNOT".equalsIgnoreCase(notificationType)){
				AnalyticsTracker.logUserEvent("notifications","Set","COMMON_NOTIFICATION");
				showCommonNotification(getApplicationContext(),jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewToken(String regId) {
		super.onNewToken(regId);
		saveRegistrationId(regId);
	}

	/**
	 * Missing additionalData leaves both ids 0 and the date empty. Example: requirementCount 1
	 * with applicationCount 1 shows the single-CV digest, 1 with 4 shows the single-requirement
	 * digest with count 4, 3 shows the multi-requirement digest, and 0 shows nothing.
	 */
	private void handleApplicationNotification(JSONObject jsonObject){
		int applicationCount = jsonObject.optInt("applicationCount");
		int requirementCount = jsonObject.optInt("requirementCount");
		int cvId = 0;
		int requirementId = 0;
		String notificationDate = "";
		if(jsonObject.has("additionalData")){
			JSONObject kcdtJsonObject = jsonObject.optJSONObject("additionalData");
			cvId = kcdtJsonObject.optInt("applicationId");
			requirementId = kcdtJsonObject.optInt("requirementId");
			notificationDate = kcdtJsonObject.optString("date");
		}
		NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
		String message = jsonObject.optString("body");
		if (requirementCount == 1) {
			if (applicationCount == 1) {
				notificationHelper.showSingleCvDigest(cvId, requirementId, message);
			} else {
				notificationHelper.showSingleRequirementDigest(requirementId, message, applicationCount);
			}
		} else if(requirementCount > 1){
			notificationHelper.showMultiRequirementDigest(message, notificationDate);
		}
	}

	private void handleAppliedNotification(JSONObject jsonObject){
		// buildApplyCarousel later reads the stored tuples to fill the apply carousel.
		NotificationDao requirementDao = new NotificationDao(getApplicationContext());
		NotificationTuple tuple = new NotificationTuple(jsonObject.optString("requirementId"),
				jsonObject.optString("requirementTitle"),
				jsonObject.optString("applicationId"),jsonObject.optInt("type"));
		requirementDao.upsert(tuple);

	}

	private void showApplyNotification(){
		NotificationHelper helper = new NotificationHelper(getApplicationContext());
		helper.showApplyNotification();
	}

	private ArrayList<SavedSearchNotification> parseSavedSearchList(JSONArray container)throws JSONException{
		ArrayList<SavedSearchNotification>  searchNotificationList = new ArrayList<>();
		// Each entry must be an object or getJSONObject throws; missing fields become "" or 0.
		for (int index = 0,length = container.length();index<length; index++){
			JSONObject jsonObject = container.getJSONObject(index);
			SavedSearchNotification searchNotification = new SavedSearchNotification();
			searchNotification.setAgentId(jsonObject.optString("agentId"));
			searchNotification.setNewJsCount(jsonObject.optInt("newJsCount"));
			searchNotification.setCreateDate(jsonObject.optString("createDate"));
			searchNotification.setAgentName(jsonObject.optString("agentName"));
			searchNotificationList.add(searchNotification);
		}
		return searchNotificationList;
	}
	private void showSavedSearchList(ArrayList<SavedSearchNotification> searchNotification) {
		NotificationHelper helper = new NotificationHelper(getApplicationContext());
		helper.showSavedSearchNotifications(searchNotification);
	}

	public void startCallFromAppService(JSONObject jsonObject) {

		Intent fcmIntent = new Intent(getApplicationContext(), FCMCallFromAppService.class);
		// The whole JSON travels as the payload extra that FCMCallFromAppService.onHandleIntent
		// reads.
		fcmIntent.putExtra("payload", jsonObject.toString());

		// From Oreo on, the platform refuses startService for a background start, so
		// startForegroundService is used there.
		if (AppUtils.isOreoOrAbove()) {
			startForegroundService(fcmIntent);
		} else {
			startService(fcmIntent);
		}
	}

	public static void showCommonNotification(Context context, String json) {
		CommonNotificationHandler notificationHandler = new CommonNotificationHandler(context, json);
		notificationHandler.showNotification();
	}

}
