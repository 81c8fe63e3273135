/*
 * Hands PullBlockerHelper.takeAction PullBlockerVO answers that Gson builds from a JSON string,
 * then checks which upgrade it records for app version 1. takeAction must run first, because
 * checkForForceUpgrade and isOptionalUpgradeRequired read what it stored.
 */
package com.bribetro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribetro.recruiterapp.AppTestRunner;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The upgrade blocker's version decision (the app is version 1). */
@RunWith(AppTestRunner.class)
public class PullBlockerHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both tests pass type 0 and an empty message, so only the two version bounds vary between
     * them.
     */
    private static PullBlockerVO answer(int min, int max, int type) {
        return new Gson().fromJson("{\"minVersion\":" + min + ",\"maxVersion\":" + max + ",\"type\":" + type
                + ",\"message\":\"\"}", PullBlockerVO.class);
    }

    @Test
    public void aMinimumAboveTheAppForcesTheUpgrade() {
        PullBlockerHelper.takeAction(answer(2, 2, 0), context);
        assertTrue(PullBlockerHelper.checkForForceUpgrade(context));
    }

    @Test
    public void aMaximumAboveTheAppOffersTheUpgradeAndCountsTheOffer() {
        PullBlockerHelper.takeAction(answer(1, 3, 0), context);
        assertFalse(PullBlockerHelper.checkForForceUpgrade(context));
        assertTrue(PullBlockerHelper.isOptionalUpgradeRequired(context));
        // The first isOptionalUpgradeRequired call raised the stored offer count to 1, and the
        // call right after it answers false, so this answer offers the upgrade a single time.
        assertEquals(1, SettingsPreference.getOptionalUpgradeVal("optional_upgrade", context));
        assertFalse(PullBlockerHelper.isOptionalUpgradeRequired(context));
    }
}
