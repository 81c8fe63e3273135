package com.bribetro.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** I6: the first-run onboarding fetches the remote config; its values then come over the defaults. */
@RunWith(AppTestRunner.class)
public class RemoteConfigJobTest {

    @Test
    public void onboardingFetchesTheConfigWhoseValuesTheAppReads() {
        assertTrue(AppHost.launch() instanceof OnboardingActivity);
        RemoteConfigHelper config = RemoteConfigHelper.getInstance();
        assertTrue(AppHost.waitFor(config::isInSessionEnabled, 10000)); // the stand-in's value, not the default
        assertEquals(3, config.getChatMessageLimit());
        assertEquals(55, config.getTokenRefreshTimeInMinute());
        assertTrue(config.isInhouseChatEnabled());
        assertFalse(config.isGAEnabled());
    }
}
