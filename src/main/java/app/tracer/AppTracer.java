/*
 * Records timing data into a local SQLite store through TracerDao and, at init, schedules
 * AppTracerService to repeat at the session timeout. init must run before any tracking call,
 * because every call uses the stored context. trackEvent writes a load-time row holding only a
 * start time. endLoadTime later finds that row by key and name and fills in its end time and
 * duration. trackDuration writes a finished trace in one step, and each of these three methods
 * does its database work on a new thread.
 */
package app.tracer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.tracer.config.TraceUtils;
import app.tracer.config.TracerConstants;
import app.tracer.db.DatabaseHelper;
import app.tracer.db.TracerDao;
import app.util.AppUtils;

import com.bribetro.apptracer.service.AppTracerService;

public final class AppTracer {

    /**
     * Created on the first getInstance call and reused after that, so the configuration set by
     * init is shared by every caller.
     */
    private static AppTracer instance;

    private String url;
    private String appId;
    /**
     * Repeat interval handed to scheduleRepeatingService; a zero argument falls back to
     * TracerConstants.sessionTimeout, 24*60*60*1000 = 86,400,000.
     */
    private Long sessionTimeout;

    private boolean debug;

    private Context context;

    public int sendInterval;


    private AppTracer() {

    }

    public static AppTracer getInstance() {
        if (instance == null) {
            instance = new AppTracer();
        }
        return instance;
    }

    private Long getTimeout() {
        return sessionTimeout;
    }

    /**
     * The row gets a start time of now, with end time and duration of 0; a later endLoadTime call
     * with the same key and name completes it.
     */
    public void trackEvent(final String key, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TracerDao.insertLoadTime(context, name, System.currentTimeMillis(), key);
            }
        }).start();
    }

    public String getUrl() {
        return url;
    }

    private void setConfig(String appId, String url) {
        // Rejects null or a value equal, ignoring case, to TracerConstants.defaultAppId; the url
        // is checked against that same constant.
        if (appId == null || url == null || appId.equalsIgnoreCase(TracerConstants.defaultAppId) || url.equalsIgnoreCase(TracerConstants.defaultAppId)) {
            throw new NullPointerException("Precondition failed: Appid and url cannot be null");
        } else {
            this.appId = appId;
            this.url = url;
        }
    }

    /**
     * context and debug are stored before setConfig can throw, but then the timeout, send interval
     * and scheduled service are never set up.
     */
    public void init(Context context, String appId, String url, Long timeout, boolean debug, int sendInterval) {
        this.context = context;
        this.debug = debug;
        setConfig(appId, url);
        setTimeout(timeout);
        DatabaseHelper.getInstance(context);
        this.sendInterval = sendInterval;

        AppUtils.scheduleRepeatingService(context, AppTracerService.class, getTimeout());

    }

    public String getAppId() {
        return appId;
    }

    public void trackDuration(final String name, final long startTime, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TracerDao.insertTrace(context, name, startTime, System.currentTimeMillis(), key);
            }
        }).start();
    }

    /**
     * The writable database is fetched on the calling thread; the read and the update then share
     * one transaction on the new thread. A start time of 0 means queryLoadTime found no row, so
     * nothing is updated. On an exception the transaction ends without being marked successful,
     * which rolls it back.
     */
    public void endLoadTime(final String key, final String name) {
        final SQLiteDatabase db = TracerDao.getWritableDb(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.beginTransaction();
                try {
                    long startTime = TracerDao.queryLoadTime(context, key, name);
                    if (startTime != 0) {
                        long durationTime = TraceUtils.getDuration(startTime, System.currentTimeMillis());
                        TracerDao.updateLoadTime(context, System.currentTimeMillis(), durationTime, key, name);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }).start();
    }

    public boolean isDebug() {
        return debug;
    }

    public String buildKey(String name, long startTime) {
        return TraceUtils.buildKey(name, startTime);
    }

    /**
     * timeout must be non-null, since the comparison unboxes it. For example, 0 selects the
     * one-day default, and 5000 is kept as is.
     */
    private void setTimeout(Long timeout) {
        if (timeout != 0)
            this.sessionTimeout = timeout;
        else
            this.sessionTimeout = TracerConstants.sessionTimeout;
    }

}
