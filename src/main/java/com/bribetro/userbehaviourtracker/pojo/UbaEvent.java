/*
 * Describes one user-behaviour event, built up through chained setters that return this. toJson
 * flattens it into a JSON object holding the fixed fields, an id made from the device id and
 * timestamp, UTM values and optional query parameters from the URI, the extra properties, and the
 * network type. The timestamp is fixed when the object is constructed.
 */
package com.bribetro.userbehaviourtracker.pojo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import tracker.util.TrackerUtils;

public class UbaEvent{
    private String screenName;
    private String eventName;
    private String cvId;
    private String fromId;
    private String eventSubType;
    private String actionType;
    private Bundle additionalProperties;
    private String referrer;
    private Uri uri;
    /**
     * Set once in the constructor; it is also part of eventId.
     */
    private final long timestamp;
    private String xzParam;
    /**
     * True by default, so only the UTM keys are copied from the URI; false adds the whole query as
     * queryParam.
     */
    private boolean sendOnlyUtmParams=true;


    public UbaEvent() {
        this("");
    }

    public UbaEvent(String eventName) {
       this.eventName = eventName;
       this.timestamp = System.currentTimeMillis();
    }

    /**
     * The bundle is created lazily on the first property, and putting the same key again
     * overwrites the earlier value.
     */
    public UbaEvent putStringProperty(String key,String value){
        if(this.additionalProperties==null){
            this.additionalProperties = new Bundle();
        }
        this.additionalProperties.putString(key,value);
        return this;
    }

    public UbaEvent putBooleanProperty(String key,boolean value){
        if(this.additionalProperties ==null){
            this.additionalProperties = new Bundle();
        }
        this.additionalProperties.putBoolean(key,value);
        return this;
    }

    public UbaEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public UbaEvent setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public UbaEvent setReferrer(String referrer){
        this.referrer = referrer;
        return this;
    }

    public UbaEvent setScreenName(String screenName){
        this.screenName = screenName;
        return this;
    }

    public UbaEvent setUri(Uri uri,boolean sendOnlyUtmParams){
        this.uri = uri;
        this.sendOnlyUtmParams = sendOnlyUtmParams;
        return this;
    }

    @Override
    public String toString() {
        return "UBAEvent{" +
                "screenName='" + screenName + '\'' +
                ", referrer='" + referrer + '\'' +
                ", uri=" + uri +
                ", additionalProperties=" + additionalProperties +
                ", eventName='" + eventName + '\'' +
                ", cvId='" + cvId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", eventSubType='" + eventSubType + '\'' +
                ", actionType='" + actionType + '\'' +
                ", timeStamp=" + timestamp +
                ", xz='" + xzParam + '\'' +
                ", sendOnlyUTMParams=" + sendOnlyUtmParams +
                '}';
    }

    public String getScreenName() {
        return screenName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject toJson(Context context) throws JSONException {
        JSONObject object = new JSONObject();
        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // JSON.
        object.put("referrer",referrer);
        object.put("cvId",cvId);
        object.put("fromId",fromId);
        object.put("pageName",screenName);
        object.put("eventName",eventName);
        object.put("actionType",actionType);
        // Built by string concatenation, so a device id "id" and timestamp 42 give "id42".
        object.put("eventId", TrackerUtils.getAndroidId(context)+timestamp);
        object.put("timestamp",timestamp);
        if (!TextUtils.isEmpty(eventSubType))
            object.put("eventSubtype", eventSubType);
        if (!TextUtils.isEmpty(xzParam))
            object.put("xz", xzParam);

        if(uri!=null){
            putUtmParam(uri,"utmSource",object,"utm_source","utmSource");
            putUtmParam(uri,"utmMedium",object, "utm_medium","utmMedium");
            putUtmParam(uri, "utmCampaign", object, "utm_campaign","utmCampaign");
            // The names are tried in order and the first non-empty value wins: with only
            // utm_adgroup=x and utmAdGroup=y, "x" is stored.
            putUtmParam(uri, "utmAdGroup", object, "utm_ad_group","utm_adgroup","utmAdgroup","utmAdGroup");
            putUtmParam(uri,"utmContent",object,"utm_content","utmContent");
            putUtmParam(uri,"utmTerm",object,"utm_term","utmTerm");
            if(!sendOnlyUtmParams){
                putQueryParams(uri,object);
            }
        }
        // Properties go in after the fixed fields, so a property named like a fixed field replaces
        // it. String arrays become JSONArrays, the two parcelable wrappers are unwrapped, and any
        // other value is put as it is.
        if (additionalProperties != null) {
            for (String key: additionalProperties.keySet()){
                Object obj = additionalProperties.get(key);
                if(obj instanceof String[]){
                    String[] strings = (String[]) obj;
                    JSONArray jsonArray = new JSONArray();
                    for(String s:strings){
                        jsonArray.put(s);
                    }
                    object.put(key,jsonArray);
                }
                else if(obj instanceof ParcelableJSONObject){
                    object.put(key,((ParcelableJSONObject) obj).getJsonObject());
                }
                else if(obj instanceof ParcelableJSONArray){
                    object.put(key,((ParcelableJSONArray) obj).getJsonArray());
                }
                else {
                    object.put(key,obj);
                }
            }
        }
        // Written last, so it overrides any property named networkType.
        object.put("networkType",TrackerUtils.getNetworkType(context));
        return object;
    }

    /**
     * Stops at the first non-empty value; if no name has one, the key is left absent.
     */
    private void putUtmParam(Uri uri,String key,JSONObject jsonObject,String ...parameters) throws JSONException {
        for(String s:parameters){
            String param = uri.getQueryParameter(s);
            if(!TextUtils.isEmpty(param)){
                jsonObject.put(key,param);
                break;
            }
        }
    }

    private JSONObject putQueryParams(Uri uri, JSONObject jsonObject) throws JSONException {
        // For a repeated name, getQueryParameter gives only its first value. queryParam is added
        // only when the URI has at least one parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            JSONObject queryJSON = new JSONObject();
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String key : parameterNames) {
                queryJSON.put(key, uri.getQueryParameter(key));
            }
            if (queryJSON.length() > 0)
                jsonObject.put("queryParam", queryJSON);
        }
        return jsonObject;
    }

}
