/*
 * Small JSON and hashing helpers. Gson serializes objects without HTML escaping, and the org.json
 * helpers wrap one value under a given key, printing and swallowing any JSONException.
 */
package com.bribetro.recruiterapp.helper;

import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	/**
	 * get a sha1 hash from a string
	 * 
	 * @param s
	 *            the string that needs to be hashed
	 * @return the string's hash
	 */
	public String sha1(String s) {
		
		// Null is hashed as an empty string rather than failing.
		if (s == null) {
			s = "";
		}
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
			// Each char becomes one ISO-8859-1 byte, so s.length() matches the byte count; any
			// exception falls back to the decimal String hashCode.
			sha1.update(s.getBytes("iso-8859-1"), 0, s.length());
			return toHex(sha1.digest());
		} catch (Exception e) {
			return "" + s.hashCode();
		}
	}

	public String toJson(Object o) {
		GsonBuilder jsonfactory = new GsonBuilder();
		// Complex map keys are written as key/value arrays instead of their toString, and
		// characters such as '<' and '=' stay literal.
		jsonfactory.enableComplexMapKeySerialization();
		jsonfactory.disableHtmlEscaping();
		return jsonfactory.create().toJson(o);
	}

	/**
	 * Converts bytes to a lowercase hex string.
	 */
	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			int count = 0;
			// Two passes per byte, high nibble first; e.g. 0xAF gives 'a' then 'f'. The mask drops
			// the sign extension of negative bytes.
			int halfbyte = (b >>> 4) & 0x0F;
			do {
				sb.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (count++ < 1);
		}
		return sb.toString();
	}
	
	public JSONObject intArrayJson(String objectName, ArrayList<Integer> objectToAdd) {
		JSONObject object = new JSONObject();
		try {
			object.put(objectName, new JSONArray(objectToAdd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject stringArrayJson(String objectName, ArrayList<String> objectToAdd) {
		JSONObject object = new JSONObject();
		try {
			object.put(objectName, new JSONArray(objectToAdd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject stringJson(String objectName, String objectToAdd) {
		JSONObject object = new JSONObject();
		try {
			object.put(objectName, objectToAdd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject toJsonObject(Object o) {
		// Returns null when Gson's output is not a JSON object, for example a list serialized as
		// an array.
		JSONObject object = null;
		try {
			object = new JSONObject(toJson(o));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
