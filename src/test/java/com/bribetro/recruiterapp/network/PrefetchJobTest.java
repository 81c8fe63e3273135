package com.bribetro.recruiterapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInControl;

/** I7: the prefetch alarm set at login caches the concepts of the searched keywords for the keyword screen. */
@RunWith(AppTestRunner.class)
public class PrefetchJobTest {

    private final List<List<String>> shown = new ArrayList<>();

    /** The keyword screen's side of SuggestHelper: what it would offer as concepts. */
    private final SuggestCallback screen = new SuggestCallback() {
        public void onSuggestionsLoaded(ArrayList<String> suggestions) { }
        public void onConceptsLoaded(ArrayList<String> concepts) { shown.add(concepts); }
        public void onSuggestFailure() { }
        public void onFailure() { }
    };

    @Before
    public void seed() {
        StandInControl.reset();
    }

    private static List<String> cached(Activity context, String keyword) {
        try {
            return SuggestHelper.readCachedSuggestions(context, "skill", keyword, "rc");
        } catch (RuntimeException e) { // the prefetch's writer thread may be closing the database
            return new ArrayList<>();
        }
    }

    @Test
    public void prefetchAfterLoginCachesConceptsOfSearchedKeywordsWhichTheScreenThenOffers() {
        JsonObject p = JsonParser.parseString("{\"id\":\"9100\",\"name\":\"Ira Sen\",\"designation\":\"Mobile Developer\","
                + "\"company\":\"Acme\",\"skills\":[\"kotlin\",\"Jetpack Compose\",\"android\"]}").getAsJsonObject();
        StandInControl.addProfile(p);
        Activity home = AppHost.signIn("asha.rao", "Welcome123");

        // A keyword added on the search screen is recorded for the next prefetch (its concepts come from the network now).
        SuggestHelper.fetchAutoConcepts(home, screen, "kotlin");
        assertTrue(AppHost.waitFor(() -> shown.size() == 1, 10000));

        AppHost.runScheduled(PrefetchService.class);
        assertTrue(AppHost.waitFor(() -> !cached(home, "kotlin").isEmpty(), 10000));
        // Skills found with kotlin in the stand-in's profiles (seed 9002, 9012 and the one added), most frequent first.
        List<String> expected = List.of("android", "java", "mvvm", "team lead", "Jetpack Compose");
        assertEquals(expected, cached(home, "kotlin"));

        // The screen now answers from the cache (the network answer would be lowercased).
        SuggestHelper.fetchAutoConcepts(home, screen, "kotlin");
        assertTrue(AppHost.waitFor(() -> shown.size() == 2, 10000));
        assertEquals(expected, shown.get(1));
    }

    @Test
    public void aCacheReadBegunBeforeThePrefetchStoresItsAnswerStillReadsAfterIt() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        SuggestHelper.fetchAutoConcepts(home, screen, "kotlin");
        assertTrue(AppHost.waitFor(() -> shown.size() == 1, 10000));

        // The keyword screen's cache read has its cursor open, not yet read, while the prefetch stores.
        try (Cursor reading = SuggestDbHelper.query2(home, "rc", "kotlin")) {
            AppHost.runScheduled(PrefetchService.class);
            assertTrue(AppHost.waitFor(() -> !cached(home, "kotlin").isEmpty(), 10000));
            assertTrue(reading.moveToFirst());
        }
    }
}
