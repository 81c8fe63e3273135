package app.sdk.notification.handler;

/**
 * A notification built from one payload bean. HandlerFactory.createHandler picks the
 * implementation by bean type; show validates, builds and posts it.
 */
public interface NotificationHandler {

    void show();
}
