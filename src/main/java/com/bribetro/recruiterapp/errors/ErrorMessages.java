/*
 * Turns a server error response into a list of numeric error codes and one message for the user.
 * parseResponseErrorCodes reads the codes, either from a single JSON body or from each nested
 * "response" object of a multi-response body. getErrorMessage then maps those codes to text in
 * this order: account-level codes first, then a mapper chosen by the numeric request type, then
 * the response's own message fields, and last a fixed generic text. Each mapper walks the code
 * list in order, joins its texts with newlines and adds no text for codes it does not know. Every
 * member is static and no state is shared between calls.
 */
package com.bribetro.recruiterapp.errors;

import android.content.Context;
import android.text.TextUtils;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.helper.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessages {
	// Account-level errors win over the messages of the calling service (type);
	// after that the response's own messages are used, then a generic text.
	protected static String getErrorMessage(Context context, ArrayList<Integer> errorCodes, int type, String errorResponse) {
		// Example: codes [2004, 2001] with type 1 give the account text for 2004 followed by a
		// newline. That text is not blank, so it is returned and the login text for 2001 is never
		// built.
		String message = getAccountErrorMessage(context, errorCodes);
		// A non-blank account message is returned as is, so a type-specific text for the same code
		// is not used.
		if (!TextUtils.isEmpty(message.trim())) return message;
		// Clears any newline-only text left by the account pass, so a type with no case starts
		// from an empty string.
		message = "";
		
		// Reaching here means the account result was blank. A type with no case keeps that empty
		// text and falls to the response-text step below.
		switch (type) {
		case 2:
			message = getResumeErrorMessage(context, errorCodes);
			break;
		// Types 12, 24 and 25 all use the folder mapper, so a code such as 146 gets the same text
		// under all three.
		case 12:
			message = getFolderErrorMessage(context, errorCodes);
			break;
		case 13:
			message = getFolderNameErrorMessage(context, errorCodes);
			break;
		case 1:
			message = getLoginErrorMessage(context, errorCodes, errorResponse);
			break;
		case 24:
			message = getFolderErrorMessage(context, errorCodes);
			break;
		case 25:
			message = getFolderErrorMessage(context, errorCodes);
			break;
		case 16:
			message = getRecentSearchErrorMessage(context, errorCodes);
			break;
		case 15:
			message = getSavedSearchErrorMessage(context, errorCodes);
			break;
		case 26:
			message = getSaveSearchErrorMessage(context, errorCodes);
			break;
		case 20:
			message = getSharedSearchErrorMessage(context, errorCodes);
			break;
		case 17:
			message = getCommentErrorMessage(context, errorCodes);
			break;
		case 6:
			message = getC2vErrorMessage(context, errorCodes);
			break;
		case 4:
		case 5:
			message = getSearchResultErrorMessage(context, errorCodes);
			break;
		case 23:
			message = getRequestFailedErrorMessage(context, errorCodes);
			break;
		// Types 66 and 68 share the password mapper. Its text for code 2003 differs from the one
		// given by the old-password mapper that type 71 uses.
		case 66:
		case 68:
			message = getPasswordErrorMessage(context, errorCodes);
			break;
		case 69:
			message = getOtpErrorMessage(context, errorCodes);
			break;
		case 71:
			message = getOldPasswordErrorMessage(context, errorCodes);
			break;
		case 8:
			message = getReportErrorMessage(context, errorCodes);
			break;
		case 49:
			message = getBookmarkErrorMessage(context, errorCodes);
			break;		
		case 39:
			message = getPermittedValuesErrorMessage(context, errorCodes);
			break;
		// Type 79 builds fixed English strings instead of reading resources, so its mapper takes
		// no Context.
		case 79:
			message = getCvAccessErrorMessage(errorCodes);
			break;
		}
		
		// The inner assignment sets message to the joined response messages, and the generic text
		// is used only if that join is empty. Example: codes [999] under type 2 give "" from the
		// resume mapper, so {"error":{"message":"Bad"}} yields "Bad". A joined text made only of
		// spaces is not empty and is returned as it is.
		if (TextUtils.isEmpty(message.trim())) message = TextUtils.isEmpty(message = joinErrorMessages(errorResponse)) ? "Oops! seems our servers are acting up. Try again after sometime." : message;
		return message;
	}
	
	
	/**
	 * Like every mapper below, this adds a newline before each code after the first, whether or
	 * not that code has a case. So [999, 125] yields "\n" followed by the text. A list of only
	 * unknown codes yields only newlines, which getErrorMessage treats as blank once trimmed.
	 */
	protected static String getReportErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 125:
				builder.append(context.getText(R.string.report_resume_invalid_option).toString());
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Handles codes 122 and 123, and is reached for both type 4 and type 5.
	 */
	protected static String getSearchResultErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 122:
				builder.append(context.getText(R.string.srp_result_limit_exceed).toString());
				break;
			case 123:
				builder.append(context.getString(R.string.srp_no_results));
				break;
			}
		}
		return builder.toString();
	}

	
	/**
	 * Handles codes 115 and 114. Code 114 uses the same resource as in getC2vErrorMessage, while
	 * code 115 reads a different one there.
	 */
	protected static String getResumeErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 115:
				builder.append(context.getText(R.string.cv_preview_quota_expired).toString());
				break;
			case 114:
				builder.append(context.getText(R.string.cv_resume_service_error).toString());
				break;
			}
		}
		return builder.toString();
	}
	

	/**
	 * Code 125 gives the same request_failed text as getRequestFailedErrorMessage, while the
	 * report mapper gives 125 a different text.
	 */
	protected static String getFolderErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 146:
				builder.append(context.getString(R.string.folder_not_found));
				break;
			case 149:
				builder.append(context.getString(R.string.empty_folder));
				break;
			case 125:
				builder.append(context.getString(R.string.request_failed));
				break;
			case 152:
				builder.append(context.getString(R.string.folder_deleted));
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Handles 318 and 319. Any other code adds only a separator.
	 */
	protected static String getBookmarkErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 318:
				builder.append(context.getString(R.string.bookmark_limit_message));
				break;
			case 319:
				builder.append(context.getString(R.string.duplicate_bookmark));
				break;
			}
		}
		return builder.toString();
	}
	
	

	/**
	 * Only code 150 is handled. Duplicate codes, which the multi-response parse can produce,
	 * repeat the text on separate lines.
	 */
	protected static String getFolderNameErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 150:
				builder.append(context.getText(R.string.duplicate_folder_name).toString());
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Only 129 is handled. Any other single code gives an empty result, so the response's own
	 * message is used instead.
	 */
	protected static String getRecentSearchErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 129:
				builder.append(context.getString(R.string.no_recent_search));
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Only code 127 is handled. An unknown code leaves the response text or the generic text to be
	 * used.
	 */
	protected static String getSavedSearchErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 127:
				builder.append(context.getString(R.string.no_saved_search));
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Only code 142 is handled. An unknown code leaves the response text or the generic text to be
	 * used.
	 */
	protected static String getSharedSearchErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 142:
				builder.append(context.getString(R.string.no_shared_search));
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Only code 274 is handled. An unknown code leaves the response text or the generic text to be
	 * used.
	 */
	protected static String getPermittedValuesErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 274:
				builder.append(context.getString(R.string.permitted_values));
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Texts follow the order of codes in the list, not the order of the cases. So [170, 161] puts
	 * the limit text first.
	 */
	protected static String getSaveSearchErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 161:
				builder.append(context.getString(R.string.duplicate_search_name));
				break;
			case 170:
				builder.append(context.getString(R.string.search_limit_exceeds));
				break;
			case 162:
				builder.append(context.getString(R.string.save_search_failed));
				break;
			}
		}
		return builder.toString();
	}
	

	/**
	 * Handles the same codes as getResumeErrorMessage. Only the text for 115 differs.
	 */
	protected static String getC2vErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 115:
				builder.append(context.getText(R.string.c2v_quota_expired).toString());
				break;
			case 114:
				builder.append(context.getText(R.string.cv_resume_service_error).toString());
				break;
			}
		}
		return builder.toString();
	}
	

	/**
	 * getText followed by toString drops any styling spans the resource carries, leaving plain
	 * text.
	 */
	protected static String getCommentErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 131:
				builder.append(context.getText(R.string.no_add_comments).toString());
				break;
			}
		}
		return builder.toString();
	}
	

	/**
	 * Codes 125 and 165 share one text, so [125, 165] gives that text twice with a newline between
	 * them.
	 */
	protected static String getRequestFailedErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 125:
			case 165:
				builder.append(context.getString(R.string.request_failed));
				break;
			}
		}
		return builder.toString();
	}
	

	/**
	 * Codes 2004, 2005, 2007 and 2008 are never shown from here. getAccountErrorMessage maps them
	 * first, and its non-blank text is returned before this method runs. Codes 4024, 4011, 4025
	 * and 4026 use inline English text.
	 */
	protected static String getLoginErrorMessage(Context context, ArrayList<Integer> errorCodes, String errorResponse) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 2001:
				builder.append(context.getString(R.string.username_pwd_invalid));
				break;
			case 2004:
				builder.append(context.getString(R.string.account_not_active));
				break;
			case 2005:
				builder.append(context.getString(R.string.account_suspended));
				break;
			case 2007:
				builder.append(context.getString(R.string.account_restricted));
				break;
			case 2008:
				builder.append(context.getString(R.string.account_disabled));
				break;
			case 2009:
				builder.append(context.getString(R.string.access_restricted));
				break;
			case 2006:
				builder.append(context.getString(R.string.password_expired));
				break;
			case 2011:
				builder.append(context.getString(R.string.otp_settings_on));
				break;
			case 4024:
				builder.append("OTP has been sent on your mobile");
				break;
			case 4011:
				builder.append("Please enter OTP to proceed");
				break;
			case 4025:
				builder.append("Your account admin has allowed OTP only on mobile phone.\nPlease verify your mobile number on https://portal.example website to proceed.");
				break;
			case 4026:
				builder.append("Your account admin has allowed OTP only on mobile phone.\nPlease ask your admin (master email) to update your mobile number to proceed");
				break;
			}
			}
		return builder.toString();
	}

	
	/**
	 * Runs before every type mapper. When its result is not blank, it becomes the whole message,
	 * whatever other codes are in the list.
	 */
	protected static String getAccountErrorMessage(Context context,ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch(errorCode){
			case 2004:
				builder.append(context.getString(R.string.resedex_account_not_active));
				break;
			case 2005:
				builder.append(context.getString(R.string.resdex_account_suspended));
				break;
			case 2007:
				builder.append(context.getString(R.string.resdex_account_restricted));
				break;
			case 2008:
				builder.append(context.getString(R.string.resdex_account_disabled));
				break;
			case 1230:
				builder.append(context.getString(R.string.ip_not_authorized));
				break;
			case 184:
				builder.append(context.getString(R.string.company_limit_reached));
				break;
			case 185:
				builder.append(context.getString(R.string.super_accessing_subuser));
				break;
			case 181:
				builder.append(context.getString(R.string.login_days_expired));
				break;
			case 186:
				builder.append(context.getString(R.string.no_subuser_exists));
				break;
			case 187:
				builder.append(context.getString(R.string.no_reset_rights));
				break;
			case 179:
				builder.append(context.getString(R.string.subscription_failed));
				break;
			case 180:
				builder.append(context.getString(R.string.no_resdex_rights));
				break;
			case 11033:
				builder.append(context.getString(R.string.expired_otp));
				break;
			case 1236:
				builder.append(context.getString(R.string.no_csm_rights));
				break;
			case 4020:
				builder.append(context.getString(R.string.otp_on_email_not_verified));
				break;
			case 183:
				builder.append(context.getString(R.string.subuser_reset));
				break;
			case 182:
				builder.append(context.getString(R.string.ip_not_registered));
				break;
			case 2013:
				builder.append("Your username has got updated. Please login again with the new username. Please check your email Inbox or contact your super user for more details");
				break;
			case 4001:
				builder.append("Old pasword is incorrect");
				break;
			case 163:
				builder.append("You don't have rights to delete this profile");
				break;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * Uses literal text instead of resources, which is why it takes no Context.
	 */
	private static String getCvAccessErrorMessage(ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch(errorCode){
			case 190:
				builder.append("No CV found");
				break;
			case 191:
				builder.append("You don't have access to this CV");
				break;
			}
		}
		return builder.toString();
	}

	
	/**
	 * Differs from getPasswordErrorMessage only in code 2003, which here gives the
	 * invalid-old-password text.
	 */
	private static String getOldPasswordErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 2002:
				builder.append(context.getString(R.string.pwd_not_matching));
				break;
			case 2003:
				builder.append(context.getString(R.string.invalid_old_passwd));
				break;
			case 2011:
				builder.append(context.getString(R.string.pwd_not_in_format));
				break;
			case 2012: 
				builder.append(context.getString(R.string.pwd_from_last3));
				break;
			}
		}
        return builder.toString();
	}

	private static String getPasswordErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 2002:
				builder.append(context.getString(R.string.pwd_not_matching));
				break;
			case 2003:
				builder.append(context.getString(R.string.invalid_username));
				break;
			case 2011:
				builder.append(context.getString(R.string.pwd_not_in_format));
				break;
			case 2012: 
				builder.append(context.getString(R.string.pwd_from_last3));
				break;
			}
		}
        return builder.toString();
	}
	
	/**
	 * Code 11033 is also mapped by getAccountErrorMessage to the same resource, and that mapping
	 * wins first. So only 4015 is decided here.
	 */
	private static String getOtpErrorMessage(Context context, ArrayList<Integer> errorCodes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < errorCodes.size(); i++) {
			int errorCode = errorCodes.get(i);
			if (i != 0) builder.append("\n");
			
			switch (errorCode) {
			case 11033:
				builder.append(context.getString(R.string.expired_otp));
				break;
			case 4015:
				builder.append(context.getString(R.string.invalid_otp));
				break;
			}
		}
        return builder.toString();
	}
	
	
	/**
	 * Reads messages with this precedence: validation details, then customData, then message, then
	 * errorMessage. Only the first field present is used. A body without "error" gives an empty
	 * list.
	 */
	private static ArrayList<String> parseErrorMessages(String errorResponse) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			if (errorResponse != null) {
				JSONObject jsonErrorObject = new JSONObject(errorResponse);
				if (jsonErrorObject.has("error")) {
					JSONObject error = jsonErrorObject.getJSONObject("error");
					if (error != null) {
						if (error.has("validationErrorDetails")) {
							// optJSONObject returns null when the details are an array, and the
							// else branch handles that case. A "type" wrapper is unwrapped one
							// level before the fields are read.
							JSONObject vde = error.optJSONObject("validationErrorDetails");
							if (vde != null) {
								if (vde.has("type"))
									addValidationMessages(list, vde.optJSONObject("type"));
								else
									addValidationMessages(list, vde);
							}
							else {
								// For an array of details, only its first element is read.
								JSONArray vdea = error.optJSONArray("validationErrorDetails");
								if (vdea != null && vdea.length() != 0) {
									vde = vdea.getJSONObject(0);
									if (vde != null) addValidationMessages(list, vde);
								}
							}
						} else if (error.has("customData")) {
							JSONObject customData = error.getJSONObject("customData");
							// errorMsg is preferred. If errorMsg is absent or empty, errorMessage
							// is used, and if both are absent an empty string is added.
							list.add(TextUtils.isEmpty(customData.optString("errorMsg")) ? customData.optString("errorMessage") : customData.optString("errorMsg"));
						} else if (error.has("message")) {
							list.add(error.optString("message"));
						} else if (error.has("errorMessage")) {
							list.add(error.optString("errorMessage"));
						}
					}
				}
			}
		}
		catch (JSONException e) {
			// A malformed body or a non-object "error" ends parsing here. Messages gathered before
			// the exception stay in the returned list.
			ToastHelper.logException(e);
		}
		return list;
	}
	
	/**
	 * Follows the same precedence as parseErrorMessages but reads codes. An "error" object with
	 * none of the known fields yields the single code 1.
	 */
	private static ArrayList<Integer> parseErrorCodes(String errorResponse) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		try {
			if (errorResponse != null) {
				JSONObject jsonErrorObject = new JSONObject(errorResponse);
				if (jsonErrorObject.has("error")) {
					JSONObject errorJson = jsonErrorObject.getJSONObject("error");
					if (errorJson != null) {
						if (errorJson.has("validationErrorDetails")) {
							JSONObject vde = errorJson.optJSONObject("validationErrorDetails");
							if (vde != null) {
								if (vde.has("type"))
									addValidationCodes(list, vde.optJSONObject("type"));
								else
									addValidationCodes(list, vde);
							}
							else {
								JSONArray vdea = errorJson.optJSONArray("validationErrorDetails");
								if (vdea != null && vdea.length() != 0) {
									vde = vdea.getJSONObject(0);
									if (vde != null) addValidationCodes(list, vde);
								}
							}
						} else if (errorJson.has("customData")) {
							// A customData object without errorCode adds 0 through optInt. If
							// customData is not an object, getJSONObject throws and nothing is
							// added.
							list.add(errorJson.getJSONObject("customData").optInt("errorCode"));
						} else if (errorJson.has("code")) {
							// optInt also accepts a numeric string such as "2001". A missing or
							// non-numeric value gives 0.
							list.add(errorJson.optInt("code"));
						} else {
							// Example: {"error":{"message":"x"}} has no code field, so the list
							// becomes [1]. No mapper in this class handles 1, so the message "x"
							// then comes from the response text.
							list.add(1);
						}
					}
				}
			}
		}
		catch (JSONException e) {
			ToastHelper.logException(e);
		}
		return list;
	}

	/**
	 * Messages are joined with no separator, so ["A", "B"] becomes "AB". A null response gives an
	 * empty string.
	 */
	private static String joinErrorMessages(String errorResponse) {
		ArrayList<String> list = parseErrorMessages(errorResponse);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i));
		}
        return builder.toString();
	}

	/**
	 * Each key of vde must hold an object. Any other value makes getJSONObject throw, which ends
	 * the caller's parse. A message text that repeats is added only once.
	 */
	private static void addValidationMessages(ArrayList<String> list, JSONObject vde) throws JSONException {
		Iterator<String> keys = vde.keys();
		while (keys.hasNext()) {
			JSONObject element = vde.getJSONObject(keys.next());
			if (element != null && element.has("message")) {
				String errorMessage = element.optString("message");
				if (!list.contains(errorMessage)) list.add(errorMessage);
			}
		}
	}
	
	/**
	 * Walks the fields the same way as addValidationMessages. getInt throws on a non-numeric code.
	 * Equal codes from different fields are kept once, so
	 * {"name":{"code":150},"title":{"code":150}} gives [150].
	 */
	private static void addValidationCodes(ArrayList<Integer> list, JSONObject vde) throws JSONException {
		Iterator<String> keys = vde.keys();
		while (keys.hasNext()) {
			JSONObject element = vde.getJSONObject(keys.next());
			if (element != null && element.has("code")) {
				int code = element.getInt("code");
				if (!list.contains(code)) list.add(code);
			}
		}
	}

	
	/**
	 * With multipleResponses false, this is parseErrorCodes on the whole body. Otherwise each
	 * top-level value that holds a "response" object is serialized again and parsed on its own.
	 * The codes are appended with no de-duplication across responses, so two responses that each
	 * carry code 125 give [125, 125].
	 */
	public final static ArrayList<Integer> parseResponseErrorCodes(String errorResponse, boolean multipleResponses) {
		ArrayList<Integer> errorCodes = null;
		if (!multipleResponses) {
			errorCodes = ErrorMessages.parseErrorCodes(errorResponse);
		} else {
			
			errorCodes = new ArrayList<Integer>(10);
			try {
				JSONObject multipleResponse = new JSONObject(errorResponse);
				Iterator<String> multipleResponseIterator = multipleResponse.keys();
				
				
				while (multipleResponseIterator.hasNext()) {
					// Values that are not objects, and objects without a "response" object, are
					// skipped.
					JSONObject response = multipleResponse.optJSONObject(multipleResponseIterator.next());
					if (response != null && response.has("response")) {
						JSONObject responseObj = response.optJSONObject("response");
						if (responseObj != null) errorCodes.addAll(ErrorMessages.parseErrorCodes(responseObj.toString()));
					}
				}
			}
			catch (JSONException e) {
				// Only the outer constructor can throw here, so a body that does not parse as a
				// JSON object leaves the list empty.
				ToastHelper.logException(e);
			}
		}
		return errorCodes;
	}
}
