/*
 * Carries an error's codes and message. The factories shown fill only errorCodes and message, so
 * the other fields keep their defaults.
 */
package com.bribetro.recruiterapp.errors;

import java.util.ArrayList;

import org.json.JSONObject;

public class ErrorResult {

	public int status;
	public boolean hasErrors;
	public String message;
	public ArrayList<Integer> errorCodes;
	public JSONObject response;
	
	
}
