/*
 * Checks, under the app's test runner, that the application context resolves the app name string
 * from the packaged resources to the expected label.
 */
package com.bribetro.recruiterapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ResourcesChainTest {
    @Test
    public void appNameComesFromTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Recruiter", context.getString(R.string.app_name));
    }
}
