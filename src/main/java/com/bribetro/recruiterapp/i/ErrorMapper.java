/*
 * Turns Volley failures into ErrorResult objects holding a status code, a user-facing message and
 * a hasErrors flag. parseError is the entry point. It may first trigger session-expiry handling on
 * a 401, then picks a parser by response status and request code. Parsing is left to the two
 * error-result factories, or the result is built locally from resolveStatusCode and
 * getErrorMessage. Debug builds also write failing response bodies through PerfLogger.
 */
package com.bribetro.recruiterapp.i;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bribetro.recruiterapp.AppFlags;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.AltErrorResultFactory;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.errors.ErrorResultFactory;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMapper {

	/**
	 * Accepts both HTTP statuses and local codes in the 110s; any code not listed, for example
	 * 503, falls to technicalError.
	 */
	public static String getErrorMessage(int error, Context context) {
		switch (error) {
		case 404:
		case 115:
			return context.getResources().getString(R.string.resource_not_found_error);
		case 110:
			return context.getResources().getString(R.string.noInternetError);
		case 112:
			return context.getResources().getString(R.string.networkSlowError);
		case 113:
			return context.getResources().getString(R.string.unknownNetworkError);
		case 114:
		case 116:
			return context.getResources().getString(R.string.technicalError);
		case 500:
		default:
			return context.getResources().getString(R.string.technicalError);
		}
	}

	private static ErrorResult createErrorResult(VolleyError error, Context context) {
		ErrorResult errorResult = new ErrorResult();
		errorResult.status = resolveStatusCode(error);
		errorResult.message = getErrorMessage(errorResult.status, context);
		// The range holds only 116, so hasErrors is false just for that status; for example 112
		// after a timeout gives true.
		if (errorResult.status >= 116 && errorResult.status <= 116) {
			errorResult.hasErrors = false;
		} else {
			errorResult.hasErrors = true;

		}
		return errorResult;
	}

	/**
	 * Timeouts map to 112, a lost connection to 110 and other network failures to 113. Otherwise
	 * the HTTP status is used, or 111 when there is no response.
	 */
	private static int resolveStatusCode(Object error) {
		int statusCode = 111;
		NetworkResponse networkResponse = null;
		// Checked first; its code is used as is, and the debug logging below is skipped.
		if (error instanceof StatusException) {
			statusCode = ((StatusException) error).getStatusCode();
		} else if (error instanceof VolleyError) {
			VolleyError serverError = (VolleyError) error;
			if (serverError != null) {
				if (serverError instanceof TimeoutError) {
					statusCode = 112;
				} else if (serverError instanceof NoConnectionError) {
					statusCode = 110;
				} else if (serverError instanceof NetworkError) {
					statusCode = 113;
				} else {
					networkResponse = serverError.networkResponse;
					if (networkResponse != null) {
						statusCode = networkResponse.statusCode;
					}
				}
			}
			if(AppFlags.DEBUG){
				String responseString;

				try{
					// networkResponse is null for timeouts and connection failures; the exception
					// is caught and an empty body is logged instead.
					responseString = new String(serverError.networkResponse.data);
				}catch(Exception ex){
					ex.printStackTrace();
					responseString = "";
				}

				// Passing false makes PerfLogger write only the category line, without a load
				// time.
				PerfLogger.log(ToastHelper.getCurrentTag() + " api response with error status " + responseString,
						false);
			}
		}
		return statusCode;
	}


	/**
	 * Any exception below ends in fallbackError with status 116. That includes a null
	 * networkResponse, except after a timeout or network failure, which createErrorResult
	 * resolves. Branch order matters: 400 and 404 are checked before requestCode 1, so code 1
	 * reads customData only for other statuses.
	 */
	public static ErrorResult parseError (VolleyError error, int requestCode,Context context, boolean showError ){

		ErrorResult errorResult;
		try {
			if(showError) {
				// Runs before any parsing, so session expiry is handled even when a branch below
				// throws.
				ErrorMapper.handleUnauthorized(error, context);
			}
			// A NoConnectionError is a NetworkError, so it also lands here and resolves to 110.
			if (error.networkResponse == null && (error instanceof TimeoutError || error instanceof NetworkError)) {
				errorResult = createErrorResult(error, context);
			}
			else if ((requestCode == 69 || requestCode == 84)  && error.networkResponse.statusCode == 401) {
				errorResult = AltErrorResultFactory.createErrorResult(context, requestCode,
						new String(error.networkResponse.data, "utf-8"), false);
				// LoginOTPView closes an in-session OTP screen on status 401.
				errorResult.status = 401;
			}
			else if (error.networkResponse.statusCode == 400) {
				errorResult = AltErrorResultFactory.createErrorResult(context, requestCode,
						new String(error.networkResponse.data, "utf-8"), false);
			} else if (error.networkResponse.statusCode == 404) {
				errorResult = ErrorResultFactory.createErrorResult(context, requestCode,
						new String(error.networkResponse.data, "utf-8"), false);
			} else if (requestCode == 1) {
				errorResult = AltErrorResultFactory.createErrorResult(context, requestCode,
						new String(error.networkResponse.data, "utf-8"), false);
				applyServerError(error, errorResult);
			}else if (error.networkResponse.statusCode == 403) {
				errorResult = AltErrorResultFactory.createErrorResult(context, requestCode,
						new String(error.networkResponse.data, "utf-8"), false);
				if(errorResult.errorCodes!=null && errorResult.errorCodes.size()>0){
					errorResult.status = errorResult.errorCodes.get(0);
				}
			} else {
				new String(error.networkResponse.data, "utf-8");
				// Statuses such as 500, or 401 for codes other than 1, 69 and 84, land here and
				// keep the HTTP status, with a technicalError message and hasErrors true.
				errorResult = createErrorResult(error, context);
			}
		} catch (Exception ex) {
			errorResult = fallbackError(error, context);
		}

		return errorResult;

	}

	/**
	 * Decodes the body again, this time with the charset from the response headers rather than
	 * fixed UTF-8. When error.customData exists, its errorCode, or 0 if absent, replaces the
	 * status and the object becomes the response. A JSONException goes up to parseError, which
	 * then returns fallbackError.
	 */
	private static void applyServerError(VolleyError error, ErrorResult errorResult) throws JSONException {
		try {
			String data = new String(error.networkResponse.data,
					HttpHeaderParser.parseCharset(error.networkResponse.headers));
			JSONObject root = new JSONObject(data);
			JSONObject err = root.optJSONObject("error");
			if (err != null && err.has("customData")) {
				JSONObject customData = err.optJSONObject("customData");
				errorResult.status = customData.optInt("errorCode");
				errorResult.response = customData;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private static ErrorResult fallbackError(VolleyError error, Context context) {
		if(AppFlags.DEBUG){
			String responseString = "";
			try{
				// Guards each step so a missing error, response or body only leaves the logged
				// string empty.
				if(error != null && error.networkResponse != null && error.networkResponse.data != null){
					responseString =  new String(error.networkResponse.data, "utf-8");
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

			PerfLogger.log(ToastHelper.getCurrentTag() + " - api response with error status - " + responseString, false);
		}

		ErrorResult errorResult = new ErrorResult();
		errorResult.status = 116;
		errorResult.message = context.getResources().getString(R.string.technicalError);
		return errorResult;
	}

	public static void handleUnauthorized(VolleyError error, Context context){
		NetworkResponse mNetworkResponse = error.networkResponse;
		// Only a 401 for a logged-in user with no in-session flow running triggers session expiry;
		// every other response is ignored here.
		if (mNetworkResponse!=null && mNetworkResponse.statusCode == 401 && LoginPrefernce.isUserLoggedIn(context) &&
				!LoginPrefernce.isInSessionRunning(context))
			ToastHelper.handleSessionExpiry(context);
	}
}
