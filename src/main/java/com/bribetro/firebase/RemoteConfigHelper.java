package com.bribetro.firebase;

import android.app.Activity;

import b.a.a.b.h.c_2;
import b.a.a.b.h.h_2;

import com.google.firebase.remoteconfig.d_2;
import com.google.firebase.remoteconfig.j;
import com.bribetro.recruiterapp.R;

import java.util.concurrent.TimeUnit;

/**
 * Every getter falls back to a hard-coded value when remoteConfig is null, so callers never get an
 * error from a missing config.
 */
public class RemoteConfigHelper {

    private static RemoteConfigHelper instance = null;
    private d_2 remoteConfig;

    /**
     * An IllegalStateException here leaves remoteConfig null. The instance is built only once, so
     * the fallbacks then hold for the whole process.
     */
    private RemoteConfigHelper() {
        try {
            remoteConfig = d_2.c();
            remoteConfig.a(new j.b_2().a());
            remoteConfig.a(R.xml.remote_config_defaults);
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
        // The fallback is 12 hours in milliseconds, which is 43,200,000.
        return remoteConfig != null ? remoteConfig.b("conversation_refresh_time") : TimeUnit.HOURS.toMillis(12);
    }

    public long getTokenRefreshTimeInMinute() {
        return remoteConfig != null ? remoteConfig.b("tokenRefreshTimeInMinute") : 55;
    }

    public long getShowUserOnlineTimeInSeconds() {
        return remoteConfig != null ? remoteConfig.b("showUserOnlineTimeInSeconds") : 2700;
    }

    public boolean isConversationBeyondNinetyDaysEnabled() {
        return remoteConfig != null ? remoteConfig.a("isConversationBeyondNinetyDaysEnabled") : true;
    }

    /**
     * This flag and isInSessionEnabled default to false without remoteConfig, unlike the flags
     * that default to true.
     */
    public boolean isGAEnabled() {
        return remoteConfig != null && remoteConfig.a("isGAEnabled");
    }

    public boolean isInSessionEnabled() {
        return remoteConfig != null && remoteConfig.a("isInSessrionEnabled");
    }

    public boolean isInhouseChatEnabled() {
        return remoteConfig != null ? remoteConfig.a("is_inhouse_chat_enabled") : true;
    }

    public boolean shouldTokenRefreshForUBA() { return remoteConfig != null ? remoteConfig.a("shouldTokenRefreshForUBA") : true; }


    /**
     * Does nothing while remoteConfig is null.
     */
    public void fetchRemoteConfig(Activity activity) {
        if (remoteConfig != null) {
            remoteConfig.a(86400000L).a(activity, new c_2<Void>() {
                @Override
                public void a(h_2<Void> task) {
                    if (task.e())
                        remoteConfig.a();
                }
            });
        }
    }

    public long getChatMessageLimit()
    {
        return remoteConfig != null ? remoteConfig.b("chatMessageLimit") : 0;
    }
}
