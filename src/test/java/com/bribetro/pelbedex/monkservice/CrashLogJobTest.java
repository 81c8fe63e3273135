/*
 * Checks the crash path end to end. After the app launches, an exception thrown on a new thread
 * reaches the uncaught handler, which stores it in the ComponentFactory repository and kills the
 * process, as ShadowProcess records. Running the scheduled SendExceptionLog job then uploads the
 * stored rows, which StandInControl records under "crash". Once the upload is done, the
 * repository's exceptions become null.
 */
package com.bribetro.pelbedex.monkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

import pelbedex.factory.ComponentFactory;
import standin.StandInControl;

/** I2: an uncaught exception is stored by the crash logger and the hourly upload sends it. */
@RunWith(AppTestRunner.class)
public class CrashLogJobTest {

    @Before
    public void setUp() {
        StandInControl.reset();
        // Both the recorded uploads and the stored exceptions are emptied, so the single row
        // counted below can only come from this test.
        ComponentFactory.createRepository().clear();
    }

    @Test
    public void uncaughtExceptionIsStoredThenUploadedAndCleared() throws InterruptedException {
        AppHost.launch();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("Candidate list broke");
        }, "worker");
        worker.start();
        // join returns only after the uncaught handler has run on the worker thread, so the checks
        // below see its effects.
        worker.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, ComponentFactory.createRepository().fetch().exceptions.length);

        // Runs the upload job directly instead of waiting for its hourly schedule.
        AppHost.runScheduled(SendExceptionLog.class);
        AppHost.waitFor(() -> StandInControl.received("crash").size() == 1, 10000);

        JsonObject report = StandInControl.received("crash").get(0).getAsJsonObject();
        JsonObject row = report.getAsJsonArray("exceptions").get(0).getAsJsonObject();
        assertEquals("java.lang.IllegalStateException", row.get("type").getAsString());
        assertEquals("Candidate list broke", row.get("message").getAsString());
        // The stack trace names this test class because the lambda that threw is declared here.
        assertTrue(row.get("stackTrace").getAsString().contains("CrashLogJobTest"));
        assertEquals("android", report.getAsJsonObject("environment").getAsJsonObject("os").get("name").getAsString());
        // Clearing the stored rows follows the upload, so it gets a separate wait.
        AppHost.waitFor(() -> ComponentFactory.createRepository().fetch().exceptions == null, 5000);
        assertNull(ComponentFactory.createRepository().fetch().exceptions);
    }
}
