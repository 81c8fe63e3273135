/*
 * Static helpers for notification delivery. They cover service PendingIntents for old and new
 * platforms, Java serialization to and from byte arrays, and Picasso loading of remote images into
 * notification views. They also cover a repeating alarm set only once, a notification id fallback,
 * and turning rich payloads into plain ones on old platforms.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.notification.bean.BaseBean;
import app.notification.bean.NormalBean;
import app.sdk.notification.handler.NotificationHandler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NotificationUtils {


    public static PendingIntent getServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // From API 26 the PendingIntent starts the service as a foreground service, which must
        // then call startForeground promptly.
        return Build.VERSION.SDK_INT >= 26
                ? PendingIntent.getForegroundService(context, requestCode, intent, flags)
                : PendingIntent.getService(context, requestCode, intent, flags);
    }

    /**
     * Java serialization, so obj and everything it references must be Serializable; deserialize
     * reverses it and needs the same classes loadable.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(bos);
        os.writeObject(obj);
        return bos.toByteArray();
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream is = new ObjectInputStream(bis);
        return is.readObject();
    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    public static void loadRemoteImage(Context context, String url, RemoteViews remoteView,
                                       int imgViewId, int notificationId, Notification notification) {

        // A null or empty url hides the image view instead of leaving a blank slot.
        if (url == null || url.equalsIgnoreCase("")) {
            remoteView.setViewVisibility(imgViewId, View.GONE);
        } else {
            remoteView.setViewVisibility(imgViewId, View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(url);
            // Crops the image to fill 300x200, and onlyScaleDown leaves smaller images unenlarged;
            // into() refreshes the given notification id once the bitmap arrives.
            requestCreator.resize(300, 200);
            requestCreator.centerCrop();
            requestCreator.onlyScaleDown();
            requestCreator.into(remoteView, imgViewId, notificationId, notification);
        }
    }

    public static void scheduleRepeating(Context context, Class<? extends Service> cls, long delay) {
        Intent intent = new Intent(context, cls);
        // Only schedule when no alarm for this service is pending yet
        PendingIntent check = getServicePendingIntent(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists; request code 0 with
        // an intent for cls gives one alarm per service class.
        if (check == null) {
            PendingIntent pintent = getServicePendingIntent(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC alarms do not wake the device; the first run comes 24*60*60*1000 = 86,400,000 ms
            // from now, then roughly every delay milliseconds.
            alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 24 * 60 * 60 * 1000L, delay, pintent);
        }
    }


    public static int hashCodeOrDefault(NotificationHandler handler, int notificationId) {
        // Zero counts as unset, so the handler's hash code stands in: id 0 gives
        // handler.hashCode(), and id 42 stays 42.
        if (notificationId == 0) {
            return handler.hashCode();
        }
        return notificationId;
    }

    // Below API 16 every payload other than a normal one is turned into a normal one
    public static BaseBean toLegacyPayload(BaseBean payload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return payload;
        } else if (payload instanceof NormalBean) {
            return payload;
        } else {
            // Only id, icons, title and text carry over; every other field keeps what new
            // NormalBean() gives it.
            BaseBean legacy = new NormalBean();
            legacy.notificationId = payload.notificationId;
            legacy.smallIconRes = payload.smallIconRes;
            legacy.largeIconRes = payload.largeIconRes;
            legacy.title = payload.title;
            legacy.text = payload.text;
            return legacy;
        }
    }

}
