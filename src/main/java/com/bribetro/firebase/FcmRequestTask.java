/*
 * Builds and sends the device and call-from-app HTTP requests, choosing the method, url, body and
 * reply class from the task code given to the constructor. Each case fills the inherited
 * properties and hands them to restClient, with this request as both callbacks. A task code with
 * no case sends nothing.
 */
package com.bribetro.firebase;

import android.content.Context;

import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.RestClient;

public class FcmRequestTask extends ApiRequest {

	public FcmRequestTask(Context context, RestClient restClient, ServiceListener listener, int taskCode, String
			requestPriority) {
		super(context, taskCode, listener, restClient, requestPriority);
		this.context = context;
	}

	@Override
	protected void sendRequest(Object... params) {
		// method codes: 0 = GET, 1 = POST, 2 = PUT
		switch (taskCode) {
			case 54: {
				// register the device
				properties.method = 1;
				properties.url = "https://api.example/recapp/v2/device";
				String deviceGroup = (String)params[0];
				// The reply is parsed into FCMSaveRegVO, whose deviceId FcmTokenManager stores.
				properties.cls = FCMSaveRegVO.class;
				properties.postParams = new JsonHelper().stringJson("notificationSenderId", deviceGroup);
				restClient.sendGSONRequest(properties, this, this);
				break;
			}
			case 55: {
				// bind the device to the logged-in user
				properties.method = 1;
				String deviceId = (String)params[0];
				properties.url = String.format("https://api.example/recapp/v2/device/%s/login", deviceId);
				properties.cls = FCMSaveRegVO.class;
				properties.postParams = new JsonHelper().stringJson("userId", UserPreference.getUserId(context));
				restClient.sendGSONRequest(properties, this, this);
				break;
			}
			case 56: {
				// update the sender id of the stored device
				properties.method = 2;
				// The device id comes from preferences, so this needs an id stored by an earlier
				// registration.
				String deviceId = GCMPreference.getDeviceId(context);
				String deviceGroup = (String)params[0];
				properties.url = "https://api.example/recapp/v2/device/" + deviceId + "/notificationsenderid";
				properties.postParams = new JsonHelper().stringJson("notificationSenderId", deviceGroup);
				restClient.sendGSONRequest(properties, this, this);
				break;
			}
			case 76: {
				// log the device out
				properties.method = 1;
				String deviceId = GCMPreference.getDeviceId(context);
				properties.url = "https://api.example/recapp/v2/device/" + deviceId + "/logout";
				// This case sets no postParams and no cls.
				restClient.sendGSONRequest(properties, this, this);
				break;
			}
			case 87:{
				// fetch the phone number for a call-from-app notification
				properties.method = 0;
				String url = (String)params[0];
				// The url comes whole from the push payload.
				properties.url = url;
				properties.cls = PhoneNumberPayload.class;
				properties.headers.put("Accept", "application/json");
				restClient.sendGSONRequest(properties, this, this);
				break;
			}
		}
	}
}
