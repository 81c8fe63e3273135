/*
 * Mutable holder of one request's settings. setShouldCache starts true; the other fields start
 * null, or zero for method.
 */
package com.bribetro.volley;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class RequestProperties {
	public  int method ;
	public  String url;
	public  String requestTag;
	public  JSONObject postParams;
	public  Map<String, String> headers;
	public  Map<String, String> bodyParams;
	public  Class cls;
	public  File fileToUpload;
	public boolean setShouldCache=true;
}
