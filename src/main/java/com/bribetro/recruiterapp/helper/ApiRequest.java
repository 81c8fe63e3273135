/*
 * Base for network requests: send stores the parameters, reports begin to the ServiceListener and,
 * when the device is online, runs the subclass's sendRequest on a new thread. A response goes
 * through onProcessData in the background and then reaches onServiceEnd. Errors go through
 * onErrorResponse, which may hold the error back while a token refresh, a sub-user reset or an
 * in-session OTP step runs. Each of those steps ends in a local broadcast. One-shot receivers
 * catch it, refresh the headers and resend the stored params, so send must have set them before
 * any retry.
 */
package com.bribetro.recruiterapp.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.AltErrorResultFactory;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.i.ErrorMapper;
import com.bribetro.recruiterapp.login.RequestInSessionOtpService;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.volley.RequestProperties;
import com.bribetro.volley.ResponseWithHeaders;
import com.bribetro.volley.RestClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest implements RequestSender, Response.ErrorListener,
		Response.Listener {
	protected Context context;
	protected ServiceListener apiServiceListener;
	protected RestClient restClient;
	protected int taskCode;
	protected Object[] params;
	protected String mScreenInstanceId;
	protected RequestProperties properties = new RequestProperties();
	protected String tag;

	public ApiRequest(Context context, int taskCode, ServiceListener listener,
			RestClient restClient) {
		super();
		this.context = context;
		this.taskCode = taskCode;
		apiServiceListener = listener;
		this.restClient = restClient;
		this.tag = "foreground";
		properties.setShouldCache = false;
		properties.requestTag = this.tag;
		properties.headers = getHeaders();
	}

	public ApiRequest(Context context, int taskCode, ServiceListener listener,
			RestClient restClient, String tag) {
		this(context, taskCode, listener, restClient);
		this.tag = TextUtils.isEmpty(tag) ? "foreground" : tag;
		properties.requestTag = this.tag;
	}

	/**
	 * Method to process response data send to api task
	 */
	protected void onProcessData(Object data) {
	}

	protected abstract void sendRequest(Object... params);

	public void onError(ErrorResult error) {
	}

	public final void cancelApiCall() {
	}

	protected void handleException(Exception e) {
		if (apiServiceListener != null) {
			ErrorResult errorResult = new ErrorResult();
			errorResult.status = 117;
			errorResult.message = context.getText(
					R.string.cv_resume_service_error).toString();
			apiServiceListener.onRequestError(errorResult, taskCode);
		}
	}

	protected void onRequestComplete(Object newData) {
		if (apiServiceListener != null) {
			apiServiceListener.onServiceEnd(newData, taskCode, params);
		}
	}

	/**
	 * Listener for the token refresh request. It keeps the shared refresh-running flag in
	 * preferences current, stores the new tokens and wakes requests that are waiting on the
	 * refresh broadcast.
	 */
	private class AccessTokenListener implements ServiceListener {
		@Override
		public void onServiceBegin(int taskCode) {
			LoginPrefernce.setATRunning(context, true);
		}

		@Override
		public void onServiceEnd(Object results, int taskCode,
				Object... extraParams) {
			LoginPrefernce.setATRunning(context, false);
			if (results != null) {
				LoginPrefernce.setAuthToken(context,
						((ResponseWithHeaders) results).responseHeadersMap
								.get("accesstoken").toString());
				LoginPrefernce.setRefreshToken(context,
						((ResponseWithHeaders) results).responseHeadersMap
								.get("refreshtoken").toString());

				// The broadcast releases other requests parked in atRefreshReceiver; this request
				// then rebuilds its own headers and resends its stored params.
				Intent intent = new Intent("AT_REFRESH_NOTIFY_INTENT");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				updateHeaders();
				checkNetworkAndSend(params);
			} else {
				sendUnknownError(new ErrorResult());
			}
		}

		@Override
		public void onRequestError(ErrorResult error, int taskCode) {
			sendUnknownError(error);
			LoginPrefernce.setATRunning(context, false);
			// The same broadcast is sent on failure, so waiting requests still resend instead of
			// waiting forever, even though no new token was stored.
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("AT_REFRESH_NOTIFY_INTENT"));
		}
	}

	/**
	 * Overwrites the given result in place, including any fields the refresh error carried, with
	 * status 111 and the unknown-error text.
	 */
	private void sendUnknownError(ErrorResult errorResult) {
		errorResult.hasErrors = false;
		errorResult.status = 111;
		errorResult.message = context.getText(R.string.unknown_err).toString();
		if (apiServiceListener != null) {
			apiServiceListener.onRequestError(errorResult, taskCode);
		}
	}

	/**
	 * One-shot receiver registered on error code 183. A true IS_RESET_SUBUSER extra resends the
	 * stored params; anything else reports status 183. Either way it unregisters itself.
	 */
	BroadcastReceiver resetSubuserCompleted = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ErrorResult errorResult = new ErrorResult();
			if (intent.getBooleanExtra("IS_RESET_SUBUSER", false)) {
				checkNetworkAndSend(params);
			} else {
				errorResult.hasErrors = false;
				errorResult.status = 183;
				errorResult.message = context
						.getText(R.string.resetSubuserError).toString();
				if (apiServiceListener != null) {
					apiServiceListener.onRequestError(errorResult, taskCode);
				}
			}
			LocalBroadcastManager.getInstance(context).unregisterReceiver(resetSubuserCompleted);

		};
	};

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Token expiry is handled entirely inside isAtExpired, which also starts or waits for the
		// refresh, so in that case nothing reaches the listener from here.
		if (!isAtExpired(error)) {
			// if request is not valid, then calling its error callback
			boolean validRequest = isValidRequest();
			// ErrorMapper is told whether the request carried the current token; a stale request
			// skips the special handling below and its error goes straight to the listener.
			ErrorResult errorResult = ErrorMapper.parseError(error, taskCode,
					context, validRequest);
			if (validRequest) {
				onError(errorResult);
				if (errorResult != null
						&& TextUtils.isEmpty(errorResult.message)) {
					errorResult.message = context.getText(
							R.string.cv_resume_service_error).toString();
				}
				if (errorResult.errorCodes != null
						&& errorResult.errorCodes.size() > 0) {
					// Only the first error code picks the path. The reset request goes out as a
					// global broadcast, but its completion is awaited on the local manager;
					// returning early keeps this error from the listener.
					if (errorResult.errorCodes.get(0) == 183) {
						LoginPrefernce.setLastReset(context);
						Intent intent = new Intent(
								"RESET_SUBUSER_INTENT");
						context.sendBroadcast(intent);
						LocalBroadcastManager.getInstance(context).registerReceiver(
								resetSubuserCompleted,
								new IntentFilter(
										"ON_COMPLETION_RESET_SUBUSER"));
						return;
					} else if (AppController.isForeground
							&& (errorResult.errorCodes.get(0) == 11033)
							&& RemoteConfigHelper.getInstance().isInSessionEnabled()) {
						// The running flag stops a second request from starting the OTP service
						// again, yet each request still registers its own receiver, so all of them
						// retry when the step ends.
						if (!LoginPrefernce.isInSessionRunning(context)) {
							LoginPrefernce.setIsInSessionRunning(context, true);
							context.startService(new Intent(context, RequestInSessionOtpService.class));
						}
						LocalBroadcastManager.getInstance(context).registerReceiver(inSessionProcessCompleteReceiver,
								new IntentFilter("com.bribetro.recruiterapp.action.InSessionOtpProcessCompleted"));
						return;
					}
				}
				if (apiServiceListener != null) {
					apiServiceListener.onRequestError(errorResult, taskCode);
				}
			} else {
				if (apiServiceListener != null) {
					apiServiceListener.onRequestError(errorResult, taskCode);
				}
			}
		}
	}

	/**
	 * Receives the end of the in-session OTP step. On success it rebuilds the headers from the
	 * newly stored token and resends the params; otherwise it reports status 116.
	 */
	private BroadcastReceiver inSessionProcessCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("inSessionOtpRequestSuccessful", false)) {
				updateHeaders();
				checkNetworkAndSend(params);
			} else {
				ErrorResult errorResult = new ErrorResult();
				errorResult.hasErrors = false;
				errorResult.status = 116;
				errorResult.message = context.getText(R.string.unknown_err).toString();
				if (apiServiceListener != null)
					apiServiceListener.onRequestError(errorResult, taskCode);
			}
			LocalBroadcastManager.getInstance(context).unregisterReceiver(inSessionProcessCompleteReceiver);
		}
	};

	/**
	 * Returns false only when a token is stored, headers exist and no header value equals the auth
	 * string built from that token. Example: a request sent with token A after the stored token
	 * became B lacks "...oauth_token=B", so it counts as stale.
	 */
	private boolean isValidRequest() {
		String accessToken = LoginPrefernce.getAuthToken(context);
		if (properties != null && properties.headers != null
				&& !TextUtils.isEmpty(accessToken)) {

			String authToken = "Oauth oauth_consumer_key=AT,oauth_token="
					+ accessToken;

			if (properties != null && properties.headers != null
					&& !properties.headers.containsValue(authToken)) {
				return false;
			}
		}
		return true;
	}

	// Avoid flooding of AT calls
	public boolean isAtExpiredFreshError() {
		if (LoginPrefernce.isATRunning(context)) {
			return false;
		}
		return true;
	}

	public boolean isResetFreshError() {
		// Fresh only after more than 2000 ms since the stored time; e.g. last 10000 and current
		// 11500 gives 1500, so the result is false.
		long current = System.currentTimeMillis();
		long last = LoginPrefernce.getLastUpdatedResetError(context);
		if (current - last > 2000) {
			Log.i("reset_sub_user", "true");
			return true;
		} else {
			Log.i("reset_sub_user", current + " last" + last + " false");
			return false;
		}
	}

	/**
	 * One-shot receiver for requests that hit an expired token while another refresh was running;
	 * it resends with rebuilt headers and then unregisters.
	 */
	private BroadcastReceiver atRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("at_refresh", "broadcast_received");
			updateHeaders();
			checkNetworkAndSend(params);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(atRefreshReceiver);
		};
	};

	private boolean isAtExpired(VolleyError error) {
		// Only a 401 for a logged-in user whose body's first error code is 178 counts as expiry;
		// anything else returns false and is handled as a normal error.
		if (error != null && error.networkResponse != null
				&& error.networkResponse.statusCode == 401) {
			try {
				String data = new String(error.networkResponse.data, "utf-8");
				ErrorResult errorResult = AltErrorResultFactory
						.createErrorResult(context, taskCode, data, false);
				if (LoginPrefernce.isUserLoggedIn(context)
						&& errorResult.errorCodes != null
						&& errorResult.errorCodes.size() > 0
						&& (errorResult.errorCodes.get(0) == 178
								|| errorResult.errorCodes.get(0) == 178)) {
					// The first request to see expiry clears session state and sends request 75
					// with an AccessTokenListener and this request's params; later ones only wait
					// for the refresh broadcast.
					if (isAtExpiredFreshError()) {
						AppUtils.resetSessionState();
						RequestFactory.createRequest(context,
								75,
								new AccessTokenListener()).send(params);
						LoginPrefernce.setLastUpdatedAtExpired(context);
					} else {
						LocalBroadcastManager.getInstance(context).registerReceiver(
								atRefreshReceiver,
								new IntentFilter(
										"AT_REFRESH_NOTIFY_INTENT"));

					}
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void checkNetworkAndSend(final Object... params) {
		if (!AppUtils.isNetworkConnected(context)) {
			showNetworkError();
		} else {
			// sendRequest runs on a fresh thread on every call, retries included, so subclasses
			// always run off the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendRequest(params);
				}

			}).start();
		}
	}

	private void showNetworkError() {
		ErrorResult errorResult = new ErrorResult();
		errorResult.hasErrors = true;
		errorResult.status = 110;
		errorResult.message = context.getText(R.string.unknownNetworkError)
				.toString();
		if (apiServiceListener != null) {
			apiServiceListener.onRequestError(errorResult, taskCode);
		}
	}

	public HashMap<String, String> getHeaders() {
		return ToastHelper.getRequestHeaders(context);
	}

	@Override
	public void onResponse(final Object newData) {
		// onProcessData runs on a background thread and onRequestComplete runs afterwards on the
		// main thread, so parsing finishes before the listener is called.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				onProcessData(newData);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				onRequestComplete(newData);
			}
		}.execute();
	}

	@Override
	public void send(Object... params) {
		if (apiServiceListener != null) {
			apiServiceListener.onServiceBegin(taskCode);
		}
		// Kept for every retry path: the token refresh, the sub-user reset and the OTP completion
		// all resend this array.
		this.params = params;
		checkNetworkAndSend(params);
	}

	private void updateHeaders() {
		properties.headers = getHeaders();
	}

	/**
	 * Puts "action" into the given object and returns that same object; an existing action is
	 * replaced, and a JSONException is only printed.
	 */
	protected JSONObject putAdditionalAction(JSONObject js, String action) {
		try {
			js.put("action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
	protected JSONObject putSubUserParameters(JSONObject js, String action, String token) {
		try {
		js.put("action", action);
		js.put("actionToken", token);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return js;
}
}
