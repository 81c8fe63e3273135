/*
 * Builds an ErrorResult by parsing the response's error codes first, then passing those codes, the
 * request type and the raw response on to get the display message.
 */
package com.bribetro.recruiterapp.errors;

import android.content.Context;

public class AltErrorResultFactory {

	public static ErrorResult createErrorResult(Context context, int type, String response, boolean multipleResponses) {
		ErrorResult result = new ErrorResult();
		result.errorCodes = ErrorMessages.parseResponseErrorCodes(response, multipleResponses);
		result.message = ErrorMessages.getErrorMessage(context, result.errorCodes, type, response);
		
		return result;
	}
}
