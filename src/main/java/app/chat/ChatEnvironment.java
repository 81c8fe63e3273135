/*
 * Defines the settings and hooks the chat code reads from its host: feature switches, user and
 * device identifiers, an auth token and extra headers, timings, and the intents for login, chat
 * and notifications. ChatSession stores one implementation. ChatManager takes the token and
 * headers from it for attachment downloads. setUserId is the method that receives the identity id.
 */
package app.chat;

import android.content.Intent;

import java.util.Map;

public interface ChatEnvironment {

    boolean isIdentityFetchEnabled();

    boolean isChatEnabled();

    String getUserName();

    String getCountryCode();

    void setUserId(String id);

    long getSyncIntervalMillis();

    Intent getLoginIntent();

    Intent getChatIntent();

    String getEnvironmentName();

    boolean isDebugMode();


    int getMaxRetries();

    long getRetryDelay();

    long getCacheExpiry();

    String getAuthToken();

    String getNotificationTitle();

    String getReferrer();

    String getBaseUrl();

    long getTimestamp();

    int getPageSize();

    Intent getNotificationIntent();

    boolean isNotificationEnabled();

    String getProfileId();

    boolean isLoggedIn();

    String getCompanyName();

    String getChannelId();

    String getDeviceId();

    String getSessionId();

    String getNotificationChannelId();

    int getNotificationIcon();

    Map<String, String> getHeaders();

    /**
     * True when the peer is the conversation's first participant (p1, USER_TYPE 1), so the
     * current user is the second.
     */
    boolean isPeerFirstParticipant();
}
