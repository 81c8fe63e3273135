/*
 * Wraps Firebase Remote Config as a lazily created, process-wide singleton and exposes typed
 * feature flags and limits. Each getter reads the live value when the Remote Config instance
 * exists, and otherwise returns a hard-coded fallback. fetchRemoteConfig pulls new values and
 * activates them only after a successful fetch, so values change only when that task succeeds.
 */
package com.bribetro.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.bribetro.recruiterapp.R;

import java.util.concurrent.TimeUnit;

public class RemoteConfigHelper {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building two helpers.
     */
    private static RemoteConfigHelper instance = null;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigHelper() {
        try {
            // If getInstance throws IllegalStateException, remoteConfig stays null and every
            // getter below returns its fallback instead of failing.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
            // The XML resource defaults apply until a fetched config is activated.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        } catch (IllegalStateException exception) {
            //no exception handling required
        }

    }

    public static synchronized RemoteConfigHelper getInstance() {

        if (instance == null)
            instance = new RemoteConfigHelper();
        return instance;
    }

    public long getConversationRefreshTime() {
        // The fallback is 12 hours in milliseconds, 43,200,000.
        return remoteConfig != null ? remoteConfig.getLong("conversation_refresh_time") : TimeUnit.HOURS.toMillis(12);
    }

    public long getTokenRefreshTimeInMinute() {
        return remoteConfig != null ? remoteConfig.getLong("tokenRefreshTimeInMinute") : 55;
    }

    public long getShowUserOnlineTimeInSeconds() {
        return remoteConfig != null ? remoteConfig.getLong("showUserOnlineTimeInSeconds") : 2700;
    }

    public boolean isConversationBeyondNinetyDaysEnabled() {
        return remoteConfig != null ? remoteConfig.getBoolean("isConversationBeyondNinetyDaysEnabled") : true;
    }

    public boolean isGAEnabled() {
        // Unlike the other boolean getters, which fall back to true, this one and
        // isInSessionEnabled fall back to false when remoteConfig is null.
        return remoteConfig != null && remoteConfig.getBoolean("isGAEnabled");
    }

    public boolean isInSessionEnabled() {
        return remoteConfig != null && remoteConfig.getBoolean("isInSessrionEnabled");
    }

    public boolean isInhouseChatEnabled() {
        return remoteConfig != null ? remoteConfig.getBoolean("is_inhouse_chat_enabled") : true;
    }

    public boolean shouldTokenRefreshForUBA() { return remoteConfig != null ? remoteConfig.getBoolean("shouldTokenRefreshForUBA") : true; }


    public void fetchRemoteConfig(Activity activity) {
        if (remoteConfig != null) {
            // 86,400,000 ms converts to 86,400 seconds, so a cached config younger than one day is
            // reused rather than fetched again. The listener is tied to the activity and is
            // removed when the activity stops.
            remoteConfig.fetch(TimeUnit.MILLISECONDS.toSeconds(86400000L)).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful())
                        remoteConfig.activate();
                }
            });
        }
    }

    public long getChatMessageLimit()
    {
        // The fallback limit is zero.
        return remoteConfig != null ? remoteConfig.getLong("chatMessageLimit") : 0;
    }
}
