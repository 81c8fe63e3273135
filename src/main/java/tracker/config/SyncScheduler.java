/*
 * Turns the tracker's stored sync settings into background work: scheduleSync reads the
 * config-pull interval and the batch-push interval from TrackerConfig and hands WorkScheduler a
 * repeating job for each, skipping any whose value is invalid. A one-time config pull is added
 * when the endpoint is still empty.
 */
package tracker.config;

import android.content.Context;
import android.text.TextUtils;

import app.behaviour.config.PreferenceStore;
import app.behaviour.config.TrackerConfig;

import com.bribetro.userbehaviourtracker.work.OneTimePullLogConfig;
import com.bribetro.userbehaviourtracker.work.RepeatingPullLogConfig;
import com.bribetro.userbehaviourtracker.work.RepeatingPushLogConfig;
import com.bribetro.userbehaviourtracker.work.WorkScheduler;

import tracker.util.TrackerUtils;

public class SyncScheduler {

    private static void scheduleConfigPull(Context context, TrackerConfig config) {
        String intervalStr = config.getConfig("pull_config_interval");
        if (!TrackerUtils.isInvalid(intervalStr)) {
            // A value such as "5m" passes the validity check but parses to 0, and a repeating job
            // is still scheduled with interval 0.
            long interval = TrackerUtils.parseLongOrZero(intervalStr);
            WorkScheduler.scheduleRepeating(new RepeatingPullLogConfig(interval, true), context);

            // No endpoint configured yet: pull the config once right away
            String endPoint = config.getConfig("endpoint");
            if (TextUtils.isEmpty(endPoint)) {
                WorkScheduler.scheduleOneTime(new OneTimePullLogConfig(), context);
            }

        }
    }

    private static void scheduleBatchPush(Context context, TrackerConfig config) {

        String batchIntervalStr = config.getConfig("batchinterval");
        if (!TrackerUtils.isInvalid(batchIntervalStr)) {
            long interval = TrackerUtils.parseLongOrZero(batchIntervalStr);
            WorkScheduler.scheduleRepeating(new RepeatingPushLogConfig(interval, true),
                    context);
        }
    }

    /**
     * The two steps are independent, so a missing pull interval does not stop the push job from
     * being scheduled.
     */
    public static void scheduleSync(Context context, TrackerConfig config) {

        scheduleConfigPull(context, config);

        scheduleBatchPush(context, config);
    }

    /**
     * Stored as a string under "AppVersion", the key getCommonParams reads back into request
     * parameters.
     */
    public static void saveAppVersion(Context context, int appVersion) {
        PreferenceStore.getInstance(context).putString( context, "AppVersion", String.valueOf(appVersion));
    }
}
