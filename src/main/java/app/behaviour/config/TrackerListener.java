/*
 * Host-supplied callbacks for enablement, user and session ids, and debug mode.
 */
package app.behaviour.config;

public interface TrackerListener {
    boolean isEnabled();
    String getUserId();
    String getSessionId();
    boolean isDebugMode();
}
