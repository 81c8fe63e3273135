/*
 * Drives NRFireBaseListenterService through onMessageReceived, with the push JSON stored under the
 * Bundle's "message" entry. The tests then inspect what Robolectric's shadows recorded: the
 * notification posted under a per-type id, its expanded RemoteViews inflated into a live view
 * tree, and the intent of the activity or service it starts. Every test except the token test
 * signs in first. StandInControl is reset before each test, so records such as registered devices
 * start empty. Checks go through AppHost.waitFor because posting, page clicks and uploads may
 * complete after the call that caused them returns.
 */
package com.bribetro.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.ui.IdResources;

import com.bribetro.csm.cvview.view.CVViewContainer;
import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import com.bribetro.recruiterapp.search.view.SearchNotificationContainer;
import com.bribetro.settings.BlockerWebViewActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** I1: push messages handed to the messaging service as Google's service does, with the app started. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {

    /**
     * Set in setUp and used for system services and for shadow lookups of started activities and
     * services.
     */
    private Application app;

    @Before
    public void setUp() {
        // Clears what the server side recorded, so senderIds in one test sees no devices left over
        // from another.
        StandInControl.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static NRFireBaseListenterService service() {
        // Builds and creates a new service instance on every call, so no service object is reused
        // between pushes.
        return Robolectric.buildService(NRFireBaseListenterService.class).create().get();
    }

    private static void push(String json) {
        Bundle data = new Bundle();
        // The JSON goes under the "message" key, which is the data shape onMessageReceived reads
        // from the RemoteMessage.
        data.putString("message", json);
        service().onMessageReceived(new RemoteMessage(data));
    }

    private Notification posted(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 10 seconds for the given id. The asserts below then fail if nothing was
        // posted or if the notification's channel was never registered.
        AppHost.waitFor(() -> shadowOf(manager).getNotification(id) != null, 10000);
        Notification n = shadowOf(manager).getNotification(id);
        assertNotNull("notification " + id, n);
        assertNotNull("channel of " + id, manager.getNotificationChannel(n.getChannelId()));
        return n;
    }

    /** The expanded view as the shade shows it. */
    private View expanded(Notification n) {
        // Inflating into a throwaway FrameLayout parent yields a live view tree whose click
        // handlers can be performed.
        return n.bigContentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the app so the work behind the click finishes before the next assertion.
        AppHost.idle();
    }

    private Intent nextStarted() {
        Intent[] next = {null};
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // consumes the entry it returns, so the intent cannot be fetched a second time.
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertNotNull("an activity was started", next[0]);
        return next[0];
    }

    /** Taps the notification as the user does, once Home has its answers; returns the intent of the screen it opens. */
    private Intent target(Notification n) {
        // Without this wait the tap could be handled before the answers it routes on have arrived.
        AppHost.awaitBackgroundWork();
        return AppHost.open(n.contentIntent).getIntent();
    }

    @Test
    public void applyPushShowsTheCarouselAndItsTapOpensTheCv() {
        AppHost.signIn("asha.rao", "Welcome123");
        push("{\"notificationType\":\"AN\",\"requirementId\":\"301\",\"requirementTitle\":\"Java Lead\","
                + "\"applicationId\":\"7001\",\"type\":1}");
        // Apply pushes are expected under notification id 101.
        View page = expanded(posted(101));
        assertEquals("Java Lead", text(page, IdResources.job_title));
        assertEquals("1 Apply", text(page, IdResources.job_description));
        // a saved-search carousel posted later keeps its own page clicks
        push("{\"notificationType\":\"SEARCH\",\"customData\":[{\"agentId\":\"11\",\"agentName\":\"QA Pune\",\"newJsCount\":2}]}");
        // Only waits for id 100 to appear. The apply page captured earlier is clicked afterwards,
        // to show its handler still targets the apply data.
        posted(100);

        // Tapping the detail area starts CVViewContainer, with the applicationId as cvid and the
        // requirementId as requirement_id.
        click(page, IdResources.job_detail_layout);
        Intent open = nextStarted();
        assertEquals(CVViewContainer.class.getName(), open.getComponent().getClassName());
        assertEquals("7001", open.getStringExtra("cvid"));
        assertEquals("301", open.getStringExtra("requirement_id"));
    }

    @Test
    public void savedSearchPushPagesToItsViewAllPageWhichOpensTheSearches() {
        AppHost.signIn("asha.rao", "Welcome123");
        push("{\"notificationType\":\"SEARCH\",\"customData\":["
                + "{\"agentId\":\"11\",\"agentName\":\"Java Bengaluru\",\"newJsCount\":4,\"createDate\":\"2026-12-01\"},"
                + "{\"agentId\":\"12\",\"agentName\":\"QA Pune\",\"newJsCount\":2,\"createDate\":\"2026-12-02\"}]}");
        View page = expanded(posted(100));
        assertEquals("Java Bengaluru", text(page, IdResources.job_title));

        // With two agents the pages run: agent 11, agent 12, then a View All page. Each next or
        // previous click reposts id 100, so the view is inflated again after every click.
        click(page, IdResources.next_layout);
        page = expanded(posted(100));
        assertEquals("QA Pune", text(page, IdResources.job_title));
        click(page, IdResources.next_layout);
        page = expanded(posted(100));
        assertEquals("View All", text(page, IdResources.notification_last_page_txt));
        click(page, IdResources.previous_layout);
        page = expanded(posted(100));
        assertEquals("QA Pune", text(page, IdResources.job_title));
        click(page, IdResources.next_layout);
        page = expanded(posted(100));

        // The View All page passes every agent id, in push order, as agent_ids.
        click(page, IdResources.last_notification_page_layout);
        Intent open = nextStarted();
        assertEquals(SearchNotificationContainer.class.getName(), open.getComponent().getClassName());
        List<String> ids = open.getStringArrayListExtra("agent_ids");
        assertEquals(List.of("11", "12"), ids);
    }

    @Test
    public void digestPushOpensTheRequirement() {
        AppHost.signIn("asha.rao", "Welcome123");
        push("{\"notificationType\":\"AND\",\"applicationCount\":3,\"requirementCount\":1,"
                + "\"body\":\"3 new applies on Java Lead\",\"additionalData\":{\"requirementId\":301}}");
        // Digest pushes post under id 102, with the push body as their text.
        Notification n = posted(102);
        assertEquals("3 new applies on Java Lead", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = target(n);
        assertEquals(RequirementsContainer.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("requirement_id"));
        assertEquals(3, open.getIntExtra("requirement_new", 0)); // the inbox's new-applies tab
    }

    @Test
    public void quietHoursHoldBackADigestOnlyWhileDoNotDisturbIsOn() {
        AppHost.signIn("asha.rao", "Welcome123");
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        hm.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        long now = System.currentTimeMillis(); // a window around now, past midnight or not
        // The window starts one hour before now and ends one hour after, both formatted in Kolkata
        // time, so now lies inside it.
        com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference.saveNotificationStartTime(app, hm.format(now - 3600000));
        com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference.saveNotificationEndTime(app, hm.format(now + 3600000));
        com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference.saveDNDToggle(app, true);
        String digest = "{\"notificationType\":\"AND\",\"applicationCount\":3,\"requirementCount\":1,"
                + "\"body\":\"3 new applies on Java Lead\",\"additionalData\":{\"requirementId\":301}}";
        push(digest);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor returns whether its condition held, so nothing may be posted within 3 seconds
        // while do-not-disturb is on.
        org.junit.Assert.assertFalse(AppHost.waitFor(() -> shadowOf(manager).getNotification(102) != null, 3000));
        // With the toggle off, the same digest inside the same window must post.
        com.bribetro.recruiterapp.preferencehelper.SettingsAppPreference.saveDNDToggle(app, false);
        push(digest);
        posted(102);
    }

    @Test
    public void callFromAppPushFetchesTheNumberAndOffersTheCall() {
        AppHost.signIn("asha.rao", "Welcome123");
        push("{\"notificationType\":\"CLFAP\",\"url\":\"https://api.example/recapp/v2/callfromapp/9001\","
                + "\"body\":\"Ananya Iyer asked you to call\",\"type\":\"resdex\",\"cvId\":\"9001\"}");
        // This push starts FCMCallFromAppService rather than posting. The test then runs that
        // service itself with the intent that was started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FCMCallFromAppService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are passed to onStartCommand.
        Robolectric.buildService(FCMCallFromAppService.class, started).create().startCommand(0, 1);

        // The call notification is posted under id 1.
        Notification n = posted(1);
        Intent open = shadowOf(n.contentIntent).getSavedIntent(); // Home hands its number to the dialer
        assertEquals(HomeContainer.class.getName(), open.getComponent().getClassName());
        // The push body carries no number, so this value can only come from the fetch of the
        // push's url.
        assertEquals("919900000001", open.getStringExtra("DATA_MOBILE_NUMBER"));
    }

    @Test
    public void commonPushOpensItsWebPage() {
        AppHost.signIn("asha.rao", "Welcome123");
        push("{\"notificationType\":\"RECCMNNOT\",\"body\":\"New terms\",\"openWebview\":true,\"openPlaystore\":false,"
                + "\"isLoggedIn\":true,\"url\":\"https://www.jobsportal.example/msg.html\",\"webViewTitle\":\"Terms\"}");
        // Common pushes post under id 303, with webViewTitle as the notification title.
        Notification n = posted(303);
        assertEquals("Terms", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = target(n);
        assertEquals(BlockerWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.jobsportal.example/msg.html", open.getStringExtra("web_view_url"));
    }

    @Test
    public void newTokenRegistersTheDeviceAndALaterOneUpdatesIt() {
        // One service instance receives both tokens.
        NRFireBaseListenterService service = service();
        service.onNewToken("token-one");
        // Waits until a device is registered with token-one and a device id has also been stored
        // locally.
        AppHost.waitFor(() -> senderIds().contains("token-one") && !GCMPreferenceDevice().isEmpty(), 10000);
        assertEquals(List.of("token-one"), senderIds());

        service.onNewToken("token-two");
        AppHost.waitFor(() -> senderIds().contains("token-two"), 10000);
        // Still a single entry: the second token updates the existing registration instead of
        // adding a new device.
        assertEquals(List.of("token-two"), senderIds());
    }

    private String GCMPreferenceDevice() {
        String id = com.bribetro.recruiterapp.preferencehelper.GCMPreference.getDeviceId(app);
        // A null id becomes empty so the wait condition can call isEmpty on it.
        return id == null ? "" : id;
    }

    private static List<String> senderIds() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : StandInControl.devices()) {
            JsonElement s = e.getAsJsonObject().get("notificationSenderId");
            // Missing, JSON-null or empty sender ids are skipped, so only registered tokens are
            // listed.
            if (s != null && !s.isJsonNull() && !s.getAsString().isEmpty()) out.add(s.getAsString());
        }
        return out;
    }
}
