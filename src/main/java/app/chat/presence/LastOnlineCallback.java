/*
 * Callback receiving a last-online time as a string.
 */
package app.chat.presence;

public interface LastOnlineCallback {

    void onResult(String lastOnlineTime);
}
