/*
 * Exposes string resource IDs from the app's generated R class as int constants, naming the keys
 * and labels the tracer uses. Each value is a resource ID and not text, so callers resolve it with
 * Context.getString.
 */
package app.tracer;

import com.bribetro.recruiterapp.R;

public final class TraceKeys {
    public static final int api = R.string.api;
    public static final int app = R.string.app;
    public static final int appId = R.string.appId;
    public static final int appId_value = R.string.appId_value;
    public static final int app_name = R.string.app_name;
    public static final int battery = R.string.battery;
    public static final int bytesTransferred = R.string.bytesTransferred;
    public static final int cpu = R.string.cpu;
    public static final int device = R.string.device;
    public static final int environment = R.string.environment;
    public static final int gmtTimestamp = R.string.gmtTimestamp;
    /**
     * loadTime and loadtime are two separate string resources whose names differ only by case, so
     * each maps to its own ID.
     */
    public static final int loadTime = R.string.loadTime;
    public static final int loadtime = R.string.loadtime;
    public static final int memory = R.string.memory;
    public static final int model = R.string.model;
    public static final int name = R.string.name;
    public static final int network = R.string.network;
    public static final int os = R.string.os;
    public static final int screen_load_time_name = R.string.screen_load_time_name;
    public static final int screen_load_time_version = R.string.screen_load_time_version;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int tag = R.string.tag;
    public static final int type = R.string.type;
    public static final int uId = R.string.uId;
    public static final int version = R.string.version;
}
