/*
 * Shared helpers for the tracker: tolerant string parsing, device and network facts, the
 * parameters and headers attached to requests, and handling of a config fetched from the server.
 * applyRemoteConfig saves the remote values into PreferenceStore and reschedules the repeating
 * push only when the batch interval changed. onAppStart records a timestamp and queues one
 * immediate push. getCommonParams reads back values that applyRemoteConfig and
 * SyncScheduler.saveAppVersion stored.
 */
package tracker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.behaviour.config.PreferenceStore;
import app.behaviour.config.TrackerConfig;
import app.behaviour.config.TrackerListener;

import com.bribetro.userbehaviourtracker.work.OneTimePushLogConfig;
import com.bribetro.userbehaviourtracker.work.RepeatingPushLogConfig;
import com.bribetro.userbehaviourtracker.work.WorkScheduler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackerUtils {

    private static boolean initialized;

    /**
     * Null or unparsable input gives 0: "120" returns 120, while "abc" and null return 0.
     */
    public static long parseLongOrZero(String str) {
        try {
            return str == null ? 0 : Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Treats null, empty, "null" in any letter case and "-1" as unset, while "0" counts as valid.
     */
    public static boolean isInvalid(String str) {
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null")
                || str.equals("-1");
    }

    public static String getAndroidId(Context context) {

        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return androidId;
    }

    /**
     * dId, AppVersion, tenantId and clientId are always put, whatever value the store or config
     * returns.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();

        TrackerConfig config = TrackerConfig.getInstance(context);

        params.put("dId", getDeviceId(context));
        PreferenceStore store = PreferenceStore.getInstance(context);
        params.put("AppVersion", store.getString(context, "AppVersion"));
        params.put("tenantId", store.getString(context, "tenantId"));
        params.put("clientId", config.getConfig("client_id"));

        TrackerListener listener = config.getListener();
        // Only a listener in debug mode adds deviceId from its session id, and only one that is
        // also enabled adds Authorization carrying its user id.
        if(listener != null && listener.isDebugMode()) {
            params.put("deviceId", listener.getSessionId());
            if(listener.isEnabled()) {
                params.put("Authorization", listener.getUserId());
            }
        }

        return params;
    }

    public static Map<String, String> getDefaultHeaders(Context context) {
        TrackerConfig config = TrackerConfig.getInstance(context);

        // Each call builds a fresh map, so callers may add to it.
        Map<String, String> headers = new HashMap<>();
        headers.put("clientId", config.getConfig("client_id"));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            TelephonyManager mtm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            int networkType;
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "Wifi";
                }
                // A missing TelephonyManager leaves code 0, which falls to "Unknown"; other codes
                // are sorted into the labels below.
                networkType = 0;
                if (mtm != null) {
                    networkType = mtm.getNetworkType();
                }
                if (networkType == 18) {
                    return "Wifi";
                }
                switch (networkType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return "2G";
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return "3G";
                    case 13:
                        return "4G";
                    default:
                        return "Unknown";
                }
            }
        }

        // Reached with a null context or no connected active network.
        return "NotConnected";
    }

    /**
     * False for a null context, a missing ConnectivityManager or no connected active network.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }

        return isConnected;
    }

    /**
     * Records the current time in milliseconds in a private shared-preferences file, separate from
     * PreferenceStore.
     */
    private static void saveLastPushTime(Context context) {
        final String PREFS_NAME = "NAUKRI_SETTINGS_PREF_FILE";
        final String SUCCESS_PUSH_KEY = "SUCCESS_PUSH_UBA_EVENTS";

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SUCCESS_PUSH_KEY, System.currentTimeMillis());
        editor.apply();
    }

    public static void applyRemoteConfig(Context context, JSONObject remoteConfig) {
        String endPoint = remoteConfig.optString("endpoint");
        String batchInterval = remoteConfig.optString("batchinterval");
        String tenantId = remoteConfig.optString("tenantId");
        String status = remoteConfig.optString("status");
        // optString returns an empty string and optInt returns 0 for absent keys, so missing
        // values overwrite earlier ones with empty strings or 0.
        int maxTries = remoteConfig.optInt("maxTries");
        String data = remoteConfig.toString();


        PreferenceStore store = PreferenceStore.getInstance(context);
        // Read before the puts below, because reading after them would always see the new value
        // and never reschedule.
        String existingBatchInterval = store.getString( context, "batchinterval");

        store.putString( context, "endpoint", endPoint);
        store.putString( context, "batchinterval", batchInterval);
        store.putString( context, "tenantId", tenantId);
        store.putString( context, "status", status);
        // The whole config JSON is kept as text under this key.
        store.putString( context, "black_listed_events_name", data);
        store.putBoolean( context, "remote_config_initialised", true);
        store.putInt( context, "maxTries", maxTries);

        scheduleBatchIfChanged(context, existingBatchInterval, batchInterval);
    }

    /**
     * Joins the Android ID, manufacturer and model with hyphens.
     */
    private static String getDeviceId(Context context) {
        return getAndroidId(context) + "-" + Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * Empty, null or non-numeric input gives 0.
     */
    public static int parseIntOrZero(String str) {
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    private static void scheduleBatchIfChanged(Context context, String existing, String newValue) {
        long newInterval = parseLongOrZero(newValue);
        long existingInterval = parseLongOrZero(existing);
        // Compares parsed values, so "60" against "060" is equal and nothing is scheduled, while a
        // change from "30" to "60" reschedules with 60.
        if (existingInterval != newInterval) {
            WorkScheduler.scheduleRepeating(new RepeatingPushLogConfig(newInterval, false),
                    context);
        }
    }

    /**
     * The timestamp is saved before the one-time push job is queued.
     */
    public static void onAppStart(Context context) {
        TrackerUtils.saveLastPushTime(context);
        WorkScheduler.scheduleOneTime(new OneTimePushLogConfig(), context);
    }

    public static boolean isInitialized() {
        return TrackerUtils.initialized;
    }
}
