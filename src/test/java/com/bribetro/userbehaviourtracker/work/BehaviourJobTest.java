/*
 * Checks the behaviour tracker end to end against StandInControl. A sign-in records a login click,
 * and PullLogManager fetches the remote config into PreferenceStore. PushLogManager then sends the
 * stored events, which are read back from what StandInControl received under "behaviour". The pull
 * is awaited through remote_config_initialised before the push runs.
 */
package com.bribetro.userbehaviourtracker.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.behaviour.config.PreferenceStore;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** I3: the sign-in click is stored; the pull-config worker takes the stand-in's config and the push-log worker sends the event. */
@RunWith(AppTestRunner.class)
public class BehaviourJobTest {

    @Before
    public void setUp() {
        StandInControl.reset();
    }

    /**
     * Scans every received event and returns the first one whose eventName matches, or null while
     * none has arrived. waitFor polls it, so null means not yet and not a failure.
     */
    private static JsonObject received(String eventName) {
        for (JsonElement e : StandInControl.received("behaviour")) {
            if (eventName.equals(e.getAsJsonObject().get("eventName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void configIsPulledAndTrackedEventsArePushed() throws Exception {
        // Taken before sign-in so that the timestamp check at the end can tell this test's events
        // apart from older ones still in the received list.
        long start = System.currentTimeMillis();
        Context app = RuntimeEnvironment.getApplication();
        AppHost.signIn("asha.rao", "Welcome123");
        AppHost.runScheduledWork(PullLogManager.class);
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // The pull runs in the background, so the flag is polled for up to 15000 ms.
        assertTrue("config pulled", AppHost.waitFor(
                () -> prefs.getBoolean(app, "remote_config_initialised", false), 15000));
        assertEquals("https://api.example/uba/v1/events", prefs.getString(app, "endpoint"));

        AppHost.runScheduledWork(PushLogManager.class);
        assertTrue("login click pushed", AppHost.waitFor(() -> received("recruiterLoginClick") != null, 15000));
        // Looked up again after the wait, because waitFor only reports that a match exists.
        JsonObject sent = received("recruiterLoginClick");
        assertEquals("LoginScreen", sent.get("pageName").getAsString());
        assertEquals("asha.rao", sent.get("subUserName").getAsString());
        for (JsonElement e : StandInControl.received("behaviour")) { // this test's own events only
            assertTrue(e.toString(), e.getAsJsonObject().get("timestamp").getAsLong() >= start);
        }
    }
}
