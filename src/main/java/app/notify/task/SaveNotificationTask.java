package app.notify.task;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;

import app.notification.bean.BaseBean;
import app.notify.Logger;
import app.notify.NotificationHelper;
import app.notify.NotificationUtils;
import notification.storage.NotificationDao;

/**
 * Stores a notification payload and then posts the notification, off the main thread.
 */
public class SaveNotificationTask extends AsyncTask<Void, Void, Void> {


    private Context context;// application context for database operation
    private BaseBean payload;
    private Notification notification; //for show the notification asynchronously


    public SaveNotificationTask(Context appContext, BaseBean notificationDetail, Notification notification) {
        this.context = appContext;
        this.payload = notificationDetail;
        this.notification = notification;
    }


    /**
     * Saves the serialized payload and shows the notification.
     *
     * @param args not used here.
     * @return always null.
     */
    @Override
    protected Void doInBackground(Void... args) {

        try {


            // If serializing or saving throws, the notify call below is skipped, so a notification
            // is shown only after its payload is stored.
            byte[] object = NotificationUtils.serialize(payload);

            // payload.notificationId is both the database key and the id the notification is
            // posted under.
            NotificationDao.getInstance(this.context).saveNotification(object, payload.notificationId);

            //for show the notification
            NotificationHelper.getInstance(this.context).notify2(payload.notificationId, notification);


        } catch (Exception e) {
            // Only the exception message is logged. The stack trace is dropped, and the task still
            // returns normally.
            Logger.logError("Notifications error msg", e.getMessage());
        }

        return null;

    }
}
