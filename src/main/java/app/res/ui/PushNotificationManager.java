package app.res.ui;

import android.app.AlarmManager;
import android.content.Context;

import app.notification.bean.BaseBean;
import app.sdk.notification.handler.NotificationHandler;
import app.notify.HandlerFactory;
import app.notify.Logger;
import app.notify.NotificationUtils;
import notification.storage.NotificationDatabaseHelper;

import com.bribetro.soapbox.service.NotificationDeleteService;

/**
 * Single instance wrapper.
 *
 * <p>
 * Schedules the NotificationDeleteService to run once a day.
 * <p>
 */
public final class PushNotificationManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PushNotificationManager instance;

    /**
     * Application context kept for further use.
     */
    private Context appContext;


    /**
     * Private constructor of single object.
     */
    private PushNotificationManager(Context applicationContext, boolean isLoggerEnabled) {

        // Kept in a static-held object, so callers should pass the application context, not an
        // activity.
        this.appContext = applicationContext;

        // Called only to create the shared database helper before any notification is saved.
        NotificationDatabaseHelper.getInstance(applicationContext);

        Logger.setEnabled(isLoggerEnabled);

        // Repeats daily, so the delete service runs about once every 24 hours without further
        // calls.
        NotificationUtils.scheduleRepeating(applicationContext,
                NotificationDeleteService.class,
                AlarmManager.INTERVAL_DAY);

    }

    /**
     * Get object of PushNotificationManager.
     *
     * @param applicationContext context of application.
     * @param isLoggerEnabled    whether logging is turned on.
     * @return the single instance.
     */
    public static PushNotificationManager getInstance(Context applicationContext,
                                                      boolean isLoggerEnabled) {

        // Only the first call's arguments take effect. Later calls get the existing instance and
        // their isLoggerEnabled is ignored.
        if (instance == null) {
            instance = new PushNotificationManager(applicationContext, isLoggerEnabled);
        }
        return instance;
    }

    /**
     * Entry point of whole notification dispatcher process.
     * <p>
     * this method converts the payload of {@link BaseBean}
     * and hands it to a matching handler.
     *
     * @param notificationBean {@link BaseBean}
     */
    public void dispatch(BaseBean notificationBean) {

        // Handlers are chosen from the converted payload, not the bean passed in.
        BaseBean genericPayload = NotificationUtils.toLegacyPayload(notificationBean);

        NotificationHandler handler = HandlerFactory.createHandler(this.appContext, genericPayload);

        // A payload whose type matches no handler is reported through fail rather than shown.
        if (handler == null) {
            NotificationUtils.fail("notification type mismatch error");
        } else {
            handler.show();
        }
    }

}
