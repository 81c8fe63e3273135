/*
 * Callbacks a request reports through: begin on send, end with results and the sent params, or an
 * error with its task code.
 */
package com.bribetro.recruiterapp.helper;

import com.bribetro.recruiterapp.errors.ErrorResult;

public interface ServiceListener {
	public abstract void onServiceBegin(int taskCode);
	public abstract void onServiceEnd(Object results, int taskCode, Object... extraParams);
	public abstract void onRequestError(ErrorResult errorResult, int taskCode);
}
