/*
 * Checked exception carrying a status code, which ErrorMapper.resolveStatusCode uses directly as
 * the result status.
 */
package com.bribetro.recruiterapp.i;

public class StatusException extends Exception {

	private static final long serialVersionUID = 1L;

	protected int statusCode;

	public int getStatusCode() {
		return statusCode;
	}

}
