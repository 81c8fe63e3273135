/*
 * Creates an ErrorResult in two steps: the error codes are parsed from the response, then those
 * codes, the type and the raw response produce its message.
 */
package com.bribetro.recruiterapp.errors;

import android.content.Context;

public class ErrorResultFactory {
	
	public static ErrorResult createErrorResult(Context context, int type, String errorResponse, boolean multipleResponses) {
		ErrorResult result = new ErrorResult();
		result.errorCodes = ErrorMessages.parseResponseErrorCodes(errorResponse, multipleResponses);
		result.message = ErrorMessages.getErrorMessage(context, result.errorCodes, type, errorResponse);
		return result;
	}

}
