/*
 * Keeps a local cache of suggestion data from a remote suggest service and answers autosuggest and
 * autoconcept lookups from it, falling back to the network on a miss. requestPrefetch sends the
 * stored keywords and segments; its listener resets the keywords and hands the JSON to
 * storePrefetchJson on a new thread, which writes rows of type "default", "ac" and "rc".
 * fetchAutoSuggest and fetchAutoConcepts read cached JSON in an AsyncTask and, when nothing is
 * found, queue a GET through RequestManager whose listeners answer through SuggestCallback.
 * addKeyword logs concept lookups, and schedulePrefetch starts a repeating alarm for
 * PrefetchService.
 */
package com.bribetro.recruiterapp.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.JsonObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribetro.recruiterapp.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestHelper {
    /**
     * 15 × 24 × 3600 × 1000; used as the repeat interval of the prefetch alarm.
     */
    public static long cacheExpiryMillis = 1296000000L; //15days
    /**
     * buildPrefetchUrl and buildSuggestUrl append their query strings to these base addresses.
     */
    public static String prefetchUrl = "https://www.suggest-api.example/suggest/prefetch";
    public static String autoSuggestUrl = "https://www.suggest-api.example/suggest/autosuggest";
    public static String autoConceptsUrl = "https://www.suggest-api.example/suggest/autoconcepts";

    /**
     * The emptiness check runs on the calling thread; only the writing moves to a new thread. Flag
     * false makes storePrefetchJson insert rows, and true makes it upsert them.
     */
    public static void refreshPrefetch(final String json, final Context context) {
        if(isPrefetchEmpty(context))
            new Thread(new Runnable() {
                public void run() {
                    storePrefetchJson(context, json,false);
                }
            }).start();
        else
            new Thread(new Runnable() {
                public void run() {
                    storePrefetchJson(context, json,true);
                }
            }).start();
    }
    public static boolean isPrefetchEmpty(Context context){
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        Cursor c =SuggestDbHelper.queryAll(context);
        // Only a non-null cursor with zero rows counts as empty; a null cursor reports false.
        if(c!=null && c.getCount()==0) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            return true;
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return false;
    }
    public static void upsert(Context context,String type,String keyword,String json){
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        // Updates first and inserts only when no row matched, so a new type and keyword pair gets
        // one row.
        int count = SuggestDbHelper.update(context,type,keyword,json);
        if(count<=0){
            SuggestDbHelper.insert(context,type,keyword,json);
        }
    }
    public static String getSegments(Context context){
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        Cursor c = SuggestDbHelper.query2(context,"default","segments");
        String segments="";
        // With no row the result stays "", which buildPrefetchUrl then sends as an empty segments
        // value.
        if(c!=null && c.getCount()>0){
            c.moveToFirst();
            String CACHED_JSON = c.getString(c.getColumnIndex(SuggestDbHelper.COLUMN_JSON));
            segments = CACHED_JSON;
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return segments;
    }
    public static void schedulePrefetch(Context context){
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        // scheduleRepeatingService sets the alarm only when its lookup finds no existing one, so
        // calling this again keeps the current schedule.
        scheduleRepeatingService(context,PrefetchService.class,cacheExpiryMillis);
    }
    public static Response.Listener<JsonObject> prefetchListener(final Context context) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject resp) {
                if (resp != null) {
                    try {
                        // Resets the keyword list before storing, so the keywords collected by
                        // addKeyword start again from empty after each successful prefetch.
                        // Exceptions are printed and dropped, and a null response does nothing.
                        SuggestHelper.upsert(context,"default","keywords","");
                        refreshPrefetch(resp.toString(),context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static String getKeywords(Context context){
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        Cursor c = SuggestDbHelper.query2(context,"default","keywords");
        String keywords="";
        // The value is the comma-separated list built by addKeyword, or "" when no row exists.
        if(c!=null && c.getCount()>0){
            c.moveToFirst();
            String CACHED_JSON = c.getString(c.getColumnIndex(SuggestDbHelper.COLUMN_JSON));
            keywords = CACHED_JSON;
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return keywords;
    }

    /**
     * Expects an object with an optional "segments" value and optional "ac" and "rc" objects whose
     * entries are objects. Flag false inserts rows and also adds an empty keywords row; true
     * upserts. Each entry of "ac" or "rc" becomes one row: {"ac":{"skill":{"ja":[...]}}} stores
     * type "ac", keyword "skill" and JSON {"ja":[...]}. Any parse or database exception stops the
     * method and leaves the rows already written in place.
     */
    public static void storePrefetchJson(Context context, String json,boolean key){

        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("segments")) {
                if(key){
                    upsert(context,"default","segments",obj.getString("segments"));
                }else{
                    insertRow(context,"default","segments",obj.getString("segments"));
                    insertRow(context,"default","keywords","");
                }

            }
            if (obj.has("ac")) {
                JSONObject autoConcepts = obj.getJSONObject("ac");
                JSONArray keys = autoConcepts.names();
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject acKey = autoConcepts.getJSONObject(keys.get(i).toString());
                    if(key){
                        upsert(context,"ac",keys.get(i).toString(),acKey.toString());
                    }else{
                        insertRow(context, "ac", keys.get(i).toString(), acKey.toString());
                    }
                }
            }

            if (obj.has("rc")) {
                JSONObject recomCon = obj.getJSONObject("rc");
                JSONArray keys = recomCon.names();
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject rcKey = recomCon.getJSONObject(keys.get(i).toString());
                    if(key){
                        upsert(context,"rc",keys.get(i).toString(),rcKey.toString());
                    }else{
                        insertRow(context, "rc", keys.get(i).toString(), rcKey.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertRow(Context context, String type, String key,String json)
    {
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        SuggestDbHelper.insert(context,type,key,json);
    }
    /**
     * The AsyncTask reads the cache off the calling thread and runs onPostExecute on the main
     * thread, where the callback fires or the network request is queued.
     */
    public static void fetchAutoConcepts(Context context, SuggestCallback callback, String text) {
        new AutoConceptsTask(context,callback,text).execute();

    }

    private static class AutoConceptsTask extends AsyncTask<Void, Void, ArrayList<String>> {
        Context context;
        SuggestCallback callback;
        String keyword;
        public AutoConceptsTask(Context context,SuggestCallback callback,String keyword) {
            this.context = context;
            this.keyword = keyword;
            this.callback = callback;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Logs the keyword before the lookup, so it is sent with the next prefetch whether or
            // not the cache has it.
            addKeyword(context,keyword);
            // Reads the row with type "rc" and this keyword and takes its "skill" array, matching
            // the rc shape that storePrefetchJson stores.
            ArrayList<String> auto= readCachedSuggestions(context, "skill", keyword,"rc");
            return auto;
        }

        protected void onPostExecute(ArrayList<String> concepts) {
            super.onPostExecute(concepts);
            // An empty list means there was no row, no "skill" array or unreadable JSON. In each
            // case the concepts come from the network, and those results are not written back to
            // the cache.
            if (concepts.size() > 0) {
                    callback.onConceptsLoaded(concepts);
            }else{
                JsonClassRequest autoConceptsService = new JsonClassRequest(context, Request.Method.GET, buildSuggestUrl(autoConceptsUrl,keyword,"skill"), "", new HashMap<String, String>(), JsonObject.class, conceptsListener(context, callback, keyword), conceptsErrorListener(callback));
                RequestManager.getInstance(context).addToRequestQueue(autoConceptsService, "Auto Concepts Service");
            }
        }
    }

    public static Response.ErrorListener conceptsErrorListener(final SuggestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after the single retry or a ParseError,
                // reports onFailure.
                callback.onFailure();
            }
        };
    }

    public static Response.Listener<JsonObject> conceptsListener(final Context context, final SuggestCallback callback, final String keyword) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject resp) {
                if (resp != null) {
                    try {
                        ArrayList<String> suggestions = new ArrayList<String>();

                        JSONObject finalResponse = new JSONObject(resp.toString());
                        // A reply without "resultConcepts" throws and reports onFailure. A reply
                        // without "skill" instead delivers an empty list through onConceptsLoaded.
                        // A null reply triggers no callback.
                        JSONObject resultConcepts = finalResponse.getJSONObject("resultConcepts");

                        if (resultConcepts.has("skill")) {
                            JSONArray resultArray = resultConcepts.getJSONArray("skill");

                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject current = resultArray.getJSONObject(i);
                                String displayTextEn = current.getString("displayTextEn");

                                // Concepts are lowercased with the default locale, unlike cached
                                // ones, which keep their case.
                                suggestions.add(displayTextEn.toLowerCase());
                            }
                        }
                        callback.onConceptsLoaded(suggestions);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }
            }
        };

    }

    /**
     * The check matches whole comma-separated entries, so "java" is added even when "javascript" is stored.
     * When the list is empty, the keyword is stored without a comma.
     */
    public static void addKeyword(Context context,String keyword){
        String keywords = getKeywords(context);
        if(!keywords.equalsIgnoreCase("")){
            // The check is case-sensitive: with "java,python" stored, "py" gives "java,python,py",
            // and "Java" is added beside "java".
            if(!("," + keywords + ",").contains("," + keyword + ",")){
                upsert(context,"default","keywords",keywords + "," + keyword);
            }
        }else
        upsert(context,"default","keywords",keyword);
    }
    public static void fetchAutoSuggest(Context context, SuggestCallback callback, String keyword, String type) {
        new AutoSuggestTask(context,callback,keyword,type).execute();
    }

    private static class AutoSuggestTask extends AsyncTask<Void, Void, ArrayList<String>> {
        Context context;
        SuggestCallback callback;
        String keyword,category;
        public AutoSuggestTask(Context context,SuggestCallback callback,String keyword,String category) {
            this.context = context;
            this.keyword = keyword;
            this.callback = callback;
            this.category = category;
        }

        /**
         * Reads the row with type "ac" whose keyword is the category, then takes the array named
         * by the typed keyword: category "skill" and keyword "ja" read json["ja"] of the
         * ("ac","skill") row.
         */
        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            //get from sql
            return readCachedSuggestions(context,keyword,category,"ac");
        }

        protected void onPostExecute(ArrayList<String> concepts) {
            super.onPostExecute(concepts);
            if (concepts.size() > 0) {
                    callback.onSuggestionsLoaded(concepts);

            } else {
                // Cancels any still-pending suggest request before queuing the new one, so a reply
                // for older input is not delivered after newer input.
                RequestManager.getInstance(context).cancelAll("Auto Suggestors Service");
                JsonClassRequest autoSuggestorsService = new JsonClassRequest(context, Request.Method.GET, buildSuggestUrl(autoSuggestUrl,category,keyword), "", new HashMap<String, String>(), JsonObject.class, suggestListener(callback, keyword), suggestErrorListener(callback));
                RequestManager.getInstance(context).addToRequestQueue(autoSuggestorsService, "Auto Suggestors Service");
            }
        }
    }
    /**
     * The argument order is key, type, category: the row is looked up with COLUMN_TYPE equal to
     * category and COLUMN_KEYWORD equal to type, and key names the array inside its JSON. Returns
     * an empty list when there is no row, no such array or the JSON can't be read. Entries parsed
     * before a bad element are kept.
     */
    public static ArrayList<String> readCachedSuggestions(Context context,String key,String type,String category)
    {
        ArrayList<String> suggestions = new ArrayList<>();
        SuggestDbHelper mHELPER = SuggestDbHelper.getInstance(context);
        Cursor c = SuggestDbHelper.query2(context,category,type);
        String CACHED_JSON;
        if(c!=null && c.getCount()>0){
            // Only the first matching row is read.
            c.moveToFirst();
            CACHED_JSON = c.getString(c.getColumnIndex(SuggestDbHelper.COLUMN_JSON));
            try {
                JSONObject json = new JSONObject(CACHED_JSON);
                if(json.has(key)){
                    JSONArray json_array = json.getJSONArray(key);
                    for(int i=0;i<json_array.length();i++){
                        JSONObject object = json_array.getJSONObject(i);
                        suggestions.add(object.getString("displayTextEn"));}
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return suggestions;
    }
    public static Response.Listener<JsonObject> suggestListener(final SuggestCallback callback, final String keyword) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject resp) {
                if (resp != null) {
                    try {
                        ArrayList<String> suggestions = new ArrayList<String>();

                        JSONObject finalResponse = new JSONObject(resp.toString());
                        JSONObject resultList = finalResponse.getJSONObject("resultList");

                        // The array is chosen by the keyword; a missing one delivers an empty
                        // list. A reply without "resultList" or with a bad element reports
                        // onSuggestFailure, and a null reply triggers no callback.
                        if (resultList.has(keyword)) {
                            JSONArray resultArray = resultList.getJSONArray(keyword);

                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject current = resultArray.getJSONObject(i);
                                String displayTextEn = current.getString("displayTextEn");
                                suggestions.add(displayTextEn);
                            }
                        }
                        callback.onSuggestionsLoaded(suggestions);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onSuggestFailure();
                    }
                }
            }
        };

    }

    public static Response.ErrorListener suggestErrorListener(final SuggestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure of the suggest request reports onSuggestFailure, kept apart
                // from the concepts' onFailure.
                callback.onSuggestFailure();
            }
        };
    }

    /**
     * Text is URL-encoded as UTF-8 and then lowercased, escapes included: "C++ Dev" becomes
     * "C%2B%2B+Dev", then "c%2b%2b+dev". The category is appended without encoding. If encoding
     * throws, the raw text is used.
     */
    public static String buildSuggestUrl(String addUrl, String text, String category) {

        String encodeUrl = text;

        try {
            encodeUrl = URLEncoder.encode(text, "utf-8").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = addUrl + "?query=" + encodeUrl + "&appId=YOUR_APP_ID&category=" + category;
        return url;
    }

    /**
     * Sends the stored keyword list and segments with an empty uid and an If-modified-since
     * header. A reply goes to prefetchListener, and errors are ignored.
     */
    public static void requestPrefetch(Context context){
        JsonClassRequest<JsonObject> prefetchService = new JsonClassRequest<JsonObject>(context, Request.Method.GET,
                buildPrefetchUrl(getKeywords(context),"",getSegments(context)), "",
                ifModifiedHeaders(), JsonObject.class,
                prefetchListener(context), noOpErrorListener());
        RequestManager.getInstance(context).addToRequestQueue(prefetchService,"Prefetch Api Service");
    }

    public static Response.ErrorListener noOpErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        };
    }

    /**
     * Both keywords and segments are encoded and lowercased, so "java,python" becomes
     * "java%2cpython". The uid is appended as given.
     */
    public static String buildPrefetchUrl(String keywords,String uid,String segments) {

        String encodeUrl = keywords;

        try {
            encodeUrl = URLEncoder.encode(keywords, "utf-8").toLowerCase();
                    segments = URLEncoder.encode(segments, "utf-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = prefetchUrl + "?keywords=" + encodeUrl + "&uid=" + uid + "&segments=" + segments;
        return url;
    }

    public static Map<String, String> ifModifiedHeaders(){
        Map<String, String> headers = new HashMap<String, String>();
        // The value is the current local time as yyyy-MM-dd HH:mm:ss; JsonClassRequest adds its
        // fixed headers to this map when sending.
        headers.put("If-modified-since", currentHttpDate());
        return headers;
    }

    public static String currentHttpDate(){
        // Locale.ENGLISH keeps the digits ASCII whatever the device language; the time zone is the
        // device default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String httpDate = dateFormat.format(new Date());
        return httpDate;
    }

    public static void scheduleRepeatingService(Context context,Class<? extends Service> cls,long interval) {
        Intent i=new Intent(context, cls);
        // A null result from the FLAG_NO_CREATE lookup is taken to mean no alarm exists. Only then
        // is a new PendingIntent made and the alarm set, so repeat calls keep the first schedule.
        PendingIntent pi = AppUtils.getServicePendingIntent(context, 0, i, PendingIntent.FLAG_NO_CREATE);
        if (pi == null) {
            pi = AppUtils.getServicePendingIntent(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first run is due now and then roughly every interval; RTC_WAKEUP wakes the
            // device, and inexact timing lets the system batch alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
        }
    }
}
