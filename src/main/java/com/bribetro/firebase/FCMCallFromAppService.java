/*
 * Turns a call-from-app push payload into a notification: onHandleIntent parses the payload and,
 * when it has a url, sends a task-87 FcmRequestTask whose listener comes from listenerFor. That
 * listener stores its own request's JSON in payloadJson and forwards to this service's callbacks,
 * which post through showCallNotification. A phone number in the reply opens the home screen with
 * that number. A failed request whose type matches resdexType opens the CV view for the payload's
 * cvId instead.
 */
package com.bribetro.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.notify.service.ForegroundIntentService;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CVViewContainer;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.volley.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMCallFromAppService extends ForegroundIntentService implements ServiceListener {

    /**
     * Set by the per-request listener just before it runs a callback, so the listener callbacks
     * and the CV branch of showCallNotification read the payload of that request.
     */
    private JSONObject payloadJson;
    /**
     * onRequestError posts a notification only when the payload type equals this value.
     */
    private String     resdexType = "resdex";
    public static String CV_ID_EXTRA_KEY = "CVID";

    public FCMCallFromAppService() {
        super("FCMCallFromAppService");
    }

    /**
     * phone is read only when requirementAvailable is true, so the error path may pass null; the
     * false branch reads payloadJson, which the listener must set first.
     */
    public void showCallNotification(String message, Context context, String phone, boolean
            requirementAvailable) {

        // A null message becomes "", so the content text and the big text always get a string.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context,
                "FCM_CALL_FROM_APP");

        notification.setContentTitle(context.getString(R.string.app_title));
        notification.setSmallIcon(R.drawable.notif_logo_recruiter_1);
        notification.setContentText(message);
        notification.setTicker(context.getString(R.string.app_title));
        notification.setAutoCancel(true);
        notification.setDefaults(NotificationCompat.DEFAULT_SOUND);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notification.setStyle(bigTextStyle);

        int notificationId;

        Intent intent;
        if (requirementAvailable) {
            intent = new Intent(context, HomeContainer.class);
            intent.putExtra("DATA_MOBILE_NUMBER", phone);
            // the last five word characters of the number give the notification id
            String idDigits = phone.replaceAll("[^\\w_]","");
            if (idDigits.length() > 5) {
                idDigits = idDigits.substring(idDigits.length() - 5);
            }
            notificationId = AppUtils.parseIntOrZero(idDigits);
        } else {
            // Fixed id, so each CV-view notification replaces the previous one.
            notificationId = 103;
            intent = new Intent(context, CVViewContainer.class);
            intent.putExtra(CV_ID_EXTRA_KEY, payloadJson.optString("cvId"));
        }
        intent.putExtra("COMING_FROM", 100);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code taken from the clock keeps each pending intent distinct, so
        // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // startCallFromAppService puts the whole push JSON here; an empty or missing payload does
        // nothing.
        String payload = intent.getStringExtra("payload");

        if (!TextUtils.isEmpty(payload)) {
            try {
                // The request is sent only when this check returns true; otherwise the service
                // returns without sending.
                if (!AppUtils.isInNotificationQuietHours(getApplicationContext())) {
                    return;
                }
                // Kept by this request's listener so the callbacks can read body, type and cvId.
                JSONObject json = new JSONObject(payload);
                String url = json.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Context context = getApplicationContext();
                    RestClient restClient = RequestFactory.createClient(context);
                    // Task code 87 makes FcmRequestTask send a GET to url and parse the reply as
                    // PhoneNumberPayload.
                    FcmRequestTask fcmRequestTask =
                            new FcmRequestTask(context, restClient, listenerFor(json), 87, "foreground");
                    fcmRequestTask.send(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds one request's JSON to its callbacks, so a later payload cannot change which body, type
     * or cvId a reply uses.
     */
    private ServiceListener listenerFor(final JSONObject json) {
        return new ServiceListener() {
            @Override
            public void onServiceBegin(int taskCode) {
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestCode) {
                // Setting payloadJson and running the callback under one lock on the service keeps
                // another request's callback from replacing payloadJson between the two steps.
                synchronized (FCMCallFromAppService.this) {
                    payloadJson = json;
                    FCMCallFromAppService.this.onRequestError(errorResult, requestCode);
                }
            }

            @Override
            public void onServiceEnd(Object responseObj, int taskCode, Object... params) {
                synchronized (FCMCallFromAppService.this) {
                    payloadJson = json;
                    FCMCallFromAppService.this.onServiceEnd(responseObj, taskCode, params);
                }
            }
        };
    }

    @Override
    public void onServiceBegin(int taskCode) {

    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestCode) {

        // optString gives "" for a missing type, so only a type equal to resdexType posts the CV
        // notification, which takes no phone.
        if(payloadJson.optString("type") != null){
            if (payloadJson.optString("type").equals(resdexType)) {
                showCallNotification(payloadJson.optString("body"), getApplicationContext(), null, false);
            }
        }
    }

    @Override
    public void onServiceEnd(Object responseObj, int taskCode, Object... params) {

        // Any other reply type, or a phone number that is empty, posts nothing.
        if (responseObj instanceof PhoneNumberPayload) {
            PhoneNumberPayload payloadVO = (PhoneNumberPayload) responseObj;
            if(payloadVO!=null && !TextUtils.isEmpty(payloadVO.phoneNumber)){
                showCallNotification(payloadJson.optString("body"), getApplicationContext(), payloadVO.phoneNumber, true);
            }
        }
    }
}
