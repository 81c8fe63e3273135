/*
 * Sends device registration, login and sender-id updates through RequestFactory and is their
 * listener, except in sendRequestWithCallback. A successful registration (54) stores the returned
 * device id, which loginWithStoredDeviceId and the update (56) later read, so registration must
 * succeed first. A failure of its own 54, 55 or 56 request resets the session state and clears the
 * Volley cache.
 */
package com.bribetro.firebase;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.GCMPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.volley.NaukriVolley;

public class FcmTokenManager implements ServiceListener {

	private final Context context;

	public FcmTokenManager(Context context) {
		this.context = context;
	}

	public void sendLoginRequest(String deviceId) {
		RequestFactory.createRequest(context, 55, this).send(deviceId);
	}

	public void sendRegisterRequest(String senderId) {
		RequestFactory.createRequest(context, 54, this).send(senderId);
	}

	public void sendSenderIdUpdate(String senderId) {
		RequestFactory.createRequest(context, 56, this).send(senderId);
	}

	public void sendRequestWithCallback(String senderId, ServiceListener listener) {
		// The caller's listener replaces this one, so the device id is not stored here.
		RequestFactory.createRequest(context, 54, listener).send(senderId);
	}

	@Override
	public void onServiceBegin(int requestCode) {

	}

	@Override
	public void onRequestError(ErrorResult errorResult, int requestCode) {
		switch (requestCode) {
			case 54:
			case 55:
			case 56:
				AppUtils.resetSessionState();
				NaukriVolley.getInstance(context.getApplicationContext()).clearCache();
				break;
		}

	}

	@Override
	public void onServiceEnd(Object responseObj, int requestCode, Object... params) {
		switch (requestCode) {
			case 54: {
				// In FcmRequestTask, FCMSaveRegVO is the reply class for task 54; replies to other
				// codes are ignored.
				FCMSaveRegVO saveRegVO = (FCMSaveRegVO) responseObj;
				GCMPreference.saveDeviceId(context, saveRegVO.deviceId);
				break;
			}
		}
	}

	public void loginWithStoredDeviceId() {
		String deviceId = GCMPreference.getDeviceId(context);
		sendLoginRequest(deviceId);
	}

	public void updateSenderIdWithRegId() {
		String notificationSenderId = GCMPreference.getRegId(context);
		sendSenderIdUpdate(notificationSenderId);
	}

}
