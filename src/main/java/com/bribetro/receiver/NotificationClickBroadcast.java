/*
 * Handles taps on the app's notifications, which arrive as internal broadcasts, by turning the
 * tapped notification's data into the matching screen. registerReceivers installs this receiver
 * together with the slider and carousel receivers. onReceive reads the list of notification maps
 * carried in the intent, stores it in a field alongside a fresh NotificationDao, and dispatches on
 * the action. The private helpers read that shared list and DAO, so they rely on onReceive having
 * set both first, and the requirement paths remove handled notifications from the store.
 */
package com.bribetro.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.notifications.store.NotificationDao;

import com.bribetro.csm.cvview.view.CVViewContainer;
import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.search.view.SearchNotificationContainer;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.soapbox.broadcastrecievers.CarouselNotificationBroadcast;
import com.bribetro.soapbox.broadcastrecievers.SliderNotificationBroadcast;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationClickBroadcast extends BroadcastReceiver {

    /**
     * Both fields are replaced on every onReceive call; each map holds one notification's string
     * fields, such as _id and notification_type.
     */
    NotificationDao notificationDb;
    ArrayList<HashMap<String, String>> notificationList;

    private ArrayList<String> getAgentIds() {

        ArrayList<String> currentAgentIds = new ArrayList<>();
        // Keeps list order, so the ids line up with the notifications as received; a map without
        // _id contributes a null.
        for (HashMap<String, String> currentNotificationData : notificationList) {
            currentAgentIds.add(currentNotificationData.get("_id"));
        }

        return currentAgentIds;
    }

    public static void registerReceivers(Context context) {

        if (context == null)
            return;

        // Registration happens only when AppUtils.isAboveOreoMr1 returns true; otherwise this
        // method installs none of the three receivers.
        if (!AppUtils.isAboveOreoMr1())
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_job_detail_click_broadcast");
        filter.addAction("notification_view_all_click_broadcast");
        filter.addAction("notification_last_page_click_broadcast");
        filter.addAction("notification_image_click_broadcast");
        filter.addAction("normal_notification_click_broadcast");
        // Matching also requires the app's package name as a category, so a broadcast must carry
        // that category to reach this receiver.
        filter.addCategory(context.getPackageName());
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only the app's own sends
        // are delivered.
        context.registerReceiver(new NotificationClickBroadcast(), filter, Context.RECEIVER_NOT_EXPORTED);
        SliderNotificationBroadcast.register(context);
        CarouselNotificationBroadcast.register(context);

    }

    private void openSearchNotificationPage(Context context, HashMap<String, String> currentNotificationData) {

        String notificationType = currentNotificationData.get("notification_type");
        // Types other than requirements and save_search open nothing.
        if (notificationType.equals("requirements")) {
            openAppliedRequirements(context);
        } else if (notificationType.equals("save_search")) {

            AnalyticsTracker.logUserEvent("notifications", "click", "Saved Search Page");

            Intent savedSearchIntent = new Intent(context, SearchNotificationContainer.class);
            // Passes the _id of every notification in the list, not only this one.
            savedSearchIntent.putStringArrayListExtra("agent_ids", getAgentIds());
            // NEW_TASK is needed because a receiver's context is not an activity; SINGLE_TOP
            // reuses the screen if it is already on top.
            savedSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(savedSearchIntent);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // This is an unchecked cast, so the sender must put an ArrayList of HashMap<String,
        // String> under returning_list.
        notificationList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("returning_list");
        notificationDb = new NotificationDao(context);
        AppUtils.sendCloseSystemDialogs(context);

        if (intent.getAction().equalsIgnoreCase("notification_job_detail_click_broadcast")) {

            cancelAllNotifications(context);

            // Picks the tapped card; when the index extra is absent, the first entry is used.
            int index = intent.getIntExtra("index", 0);
            HashMap<String, String> rcm = notificationList.get(index);
            openNotificationTarget(context, rcm);
        } else if (intent.getAction().equalsIgnoreCase("notification_view_all_click_broadcast")) {

            cancelAllNotifications(context);
            // Only the slider type leads anywhere, and slider routing uses the first entry of the
            // list.
            String carousel_Type = intent.getStringExtra("notification_type");
            if (carousel_Type != null) {
                if (carousel_Type.equalsIgnoreCase("slider"))
                    openSearchNotificationPage(context, notificationList.get(0));
                else if (carousel_Type.equalsIgnoreCase("carousel"))
                {
                }

            }

        } else if (intent.getAction().equalsIgnoreCase("notification_last_page_click_broadcast")) {

            // Routes the same way as view-all, but does not cancel the posted notifications first.
            String carousel_Type = intent.getStringExtra("notification_type");
            if (carousel_Type != null) {
                if (carousel_Type.equalsIgnoreCase("slider"))
                    openSearchNotificationPage(context, notificationList.get(0));
                else if (carousel_Type.equalsIgnoreCase("carousel")) {
                }

            }
        } else if (intent.getAction().equalsIgnoreCase("notification_image_click_broadcast")) {

        } else if (intent.getAction().equalsIgnoreCase("normal_notification_click_broadcast")) {

            cancelAllNotifications(context);

            String normal_Type = intent.getStringExtra("notification_type");

            if (normal_Type != null) {

                // The type match ignores case.
                if (normal_Type.equalsIgnoreCase("normal")) {

                    openSearchNotificationPage(context, notificationList.get(0));
                }

            }
        }

    }

    private void cancelAllNotifications(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only the tapped one.
        notificationManager.cancelAll();
    }

    private void openApplyTarget(Context context, HashMap<String, String> rcm) {
        Intent intent = null;
        // apply_count must be a decimal string, because Integer.valueOf throws on anything else
        // before the stored notification is deleted. Example: "3" opens the requirement list with
        // requirement_new 3, "1" opens the single CV, and "0" opens nothing.
        int applyCount = Integer.valueOf(rcm.get("apply_count"));
        if (applyCount > 1) {
            intent = new Intent(context, RequirementsContainer.class);
            intent.putExtra("requirement_id", rcm.get("_id"));
            intent.putExtra("requirement_title", rcm.get("req_title"));
            intent.putExtra("requirement_new", applyCount);
            intent.putExtra("IS_SRC_NOTIF", true);
        } else if (applyCount == 1) {
            intent = new Intent(context, CVViewContainer.class);
            intent.putExtra("cvid", rcm.get("cv_id"));
            intent.putExtra("requirement_id", rcm.get("_id"));
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        // Runs whether or not a screen was opened.
        notificationDb.deleteById(rcm.get("_id"));
    }

    private void openAppliedRequirements(Context context) {

        if (notificationList != null) {

            // Totals come from the last entry. Example: total_applies "12" and total_requirements
            // "4" give the header "12 Applies in 4 Requirements".
            HashMap<String, String> notificationData = notificationList.get(notificationList.size() - 1);
            String totalApplies = notificationData.get("total_applies");
            String totalRequirements = notificationData.get("total_requirements");

            NotificationDao db_dao = new NotificationDao(context);
            Intent appliedRequirementIntent = new Intent(context, RequirementsContainer.class);
            appliedRequirementIntent.putExtra("IS_APPLIED_REQ_LISTING", true);
            appliedRequirementIntent.putExtra("bundle_header", totalApplies + " Applies in " + totalRequirements + " Requirements");
            // The ids are read from the store before deleteAll below empties it; reversing the
            // order would send an empty list.
            appliedRequirementIntent.putStringArrayListExtra("notif_req_ids", db_dao.getAllIds());
            appliedRequirementIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(appliedRequirementIntent);
        }
        // Runs even when notificationList is null, so the store is emptied either way.
        notificationDb.deleteAll();
    }

    private void openNotificationTarget(Context context, HashMap<String, String> rcm) {
        String notificationType = rcm.get("notification_type");
        if (notificationType.equals("requirements")) {
            openApplyTarget(context, rcm);
        } else if (notificationType.equals("save_search")) {

            // Unlike the saved-search path in openSearchNotificationPage, this opens the search
            // results list for the single tapped agent id and does not delete it from the store.
            AnalyticsTracker.logUserEvent("notifications", "click", "Save Search Notifications");
            Bundle bundle = new Bundle();
            bundle.putString("fragment_to_open", "SRP LIST");
            bundle.putString("agentId", rcm.get("_id"));
            bundle.putBoolean("saved_search_srp", true);
            Intent notif_Item = new Intent(context, SearchContainer.class);
            notif_Item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notif_Item.putExtras(bundle);
            context.startActivity(notif_Item);

        }
    }

}
