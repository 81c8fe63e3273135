/*
 * Tests the app-tracer flow end to end. Signing in reaches the home screen, and
 * DashboardFragment.trackScreenEndTime stores one trace through TracerDao. Running the scheduled
 * AppTracerService uploads the stored traces, which StandInControl records, and then removes them.
 * Each test empties the AppTracer table first, and setUp resets StandInControl so uploads from
 * earlier tests are not counted. The second test covers a trace stored while an upload's answer is
 * still pending: only the uploaded trace is removed, and the later one goes out with the next run.
 */
package com.bribetro.apptracer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.function.BooleanSupplier;

import app.tracer.db.TracerDao;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.dashboard.view.DashboardFragment;
import com.bribetro.recruiterapp.dashboard.view.HomeContainer;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInControl;

/** I4: the home screen's load time is stored and the daily upload sends it, then clears it. */
@RunWith(AppTestRunner.class)
public class TracerJobTest {

    @Before
    public void setUp() {
        // Resetting before each test makes the received("trace") counts start at zero.
        StandInControl.reset();
    }

    private static int stored(Context context) {
        // waitFor calls this repeatedly, so the cursor is closed on every poll.
        try (Cursor c = TracerDao.queryTraces(context)) {
            return c.getCount();
        }
    }

    @Test
    public void homeLoadTimeIsStoredAndUploaded() {
        Context app = RuntimeEnvironment.getApplication();
        // Starting from an empty table is what makes the exact counts of 1, 2 and 0 below hold.
        TracerDao.deleteTable(app, "AppTracer");
        // The cast requires that signing in lands on HomeContainer, whose fragment manager holds
        // the dashboard.
        HomeContainer home = (HomeContainer) AppHost.signIn("asha.rao", "Welcome123");
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) ((DashboardFragment) f).trackScreenEndTime();
        }
        // The trace is written asynchronously, so the test polls for up to 10 seconds instead of
        // checking at once.
        assertTrue("trace stored", AppHost.waitFor(() -> stored(app) == 1, 10000));

        AppHost.runScheduled(AppTracerService.class);
        assertTrue("trace sent", AppHost.waitFor(() -> StandInControl.received("trace").size() == 1, 10000));
        JsonObject body = StandInControl.received("trace").get(0).getAsJsonObject();
        // The body carries the app id as a string and a traces array, whose first entry is named
        // DashBoard and has a load time of zero or more.
        assertEquals("14", body.get("appId").getAsString());
        JsonArray traces = body.getAsJsonArray("traces");
        assertEquals("DashBoard", traces.get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(traces.get(0).getAsJsonObject().get("loadTime").getAsLong() >= 0);
        // Once the server's answer arrives, the uploaded trace is deleted and the table is empty
        // again.
        assertTrue("cleared", AppHost.waitFor(() -> stored(app) == 0, 5000));
    }

    /** Waits for background threads only: the main thread, which delivers answers, does not run. */
    private static boolean awaitOffMain(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Polls every 20 ms on the calling thread without running the main looper, so work queued
        // for the main thread stays pending; it returns false once the deadline has passed.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    @Test
    public void aTraceStoredWhileTheUploadIsOutIsKeptAndSentByTheNextUpload() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        TracerDao.deleteTable(app, "AppTracer");
        HomeContainer home = (HomeContainer) AppHost.signIn("asha.rao", "Welcome123");
        DashboardFragment dashboard = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) dashboard = (DashboardFragment) f;
        }
        // Fails with a NullPointerException if no DashboardFragment was found among the home
        // screen's fragments.
        dashboard.trackScreenEndTime();
        assertTrue("trace stored", AppHost.waitFor(() -> stored(app) == 1, 10000));

        AppHost.runScheduled(AppTracerService.class);
        // The upload has reached the server, but its answer is not yet delivered, because only
        // background threads run during this wait.
        assertTrue("trace sent", awaitOffMain(() -> StandInControl.received("trace").size() == 1, 10000));
        dashboard.trackScreenEndTime(); // stored before the server's answer is delivered
        // Both traces are now stored while the answer is still pending: the one already sent and
        // the new one.
        assertTrue("second trace stored", awaitOffMain(() -> stored(app) == 2, 10000));

        // AppHost.waitFor lets the answer through, and any change away from two shows that the
        // delete has run.
        assertTrue("answer delivered", AppHost.waitFor(() -> stored(app) != 2, 10000));
        // Exactly one row remains, so the delete removed only the uploaded trace and not every row
        // in the table.
        assertEquals("the trace stored while the upload was out is kept", 1, stored(app));
        AppHost.runScheduled(AppTracerService.class);
        assertTrue("kept trace sent", AppHost.waitFor(() -> StandInControl.received("trace").size() == 2, 10000));
        // The second upload holds only the kept trace, so the first trace was not sent twice.
        assertEquals(1, StandInControl.received("trace").get(1).getAsJsonObject().getAsJsonArray("traces").size());
        assertTrue("cleared", AppHost.waitFor(() -> stored(app) == 0, 5000));
    }
}
