/*
 * Follows EventStore's send cycle: events are inserted, getPendingEvents takes a batch, and
 * markSent gets the eventId of the batch's last event plus a failure flag. After a success, only
 * events inserted after the batch was taken stay pending, and the next of them names the last sent
 * event as refEventName. After a failure, the whole batch stays pending.
 */
package tracker.storage;

import static org.junit.Assert.assertEquals;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.userbehaviourtracker.pojo.EventPayload;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class EventStoreTest {

    private final EventStore store = new EventStore(RuntimeEnvironment.getApplication());

    @org.junit.Before
    public void empty() {
        // Empties the events table before each test so that pending counts start from zero.
        EventDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(EventDbHelper.EVENT_TABLE_NAME, null, null);
    }

    private void add(String name) throws Exception {
        // The 2 ms sleep before each insert keeps two events from being created in the same
        // millisecond.
        Thread.sleep(2);
        UbaEvent event = new UbaEvent();
        event.setEventName(name);
        event.setScreenName("Dashboard");
        store.insertEvent(event);
    }

    private List<String> pendingNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (EventPayload p : store.getPendingEvents()) names.add(p.payload.getString("eventName"));
        return names;
    }

    /**
     * markSent takes the eventId of the batch's last event, which marks where the batch ends.
     */
    private static String lastId(List<EventPayload> batch) {
        return batch.get(batch.size() - 1).payload.optString("eventId");
    }

    @Test
    public void sentBatchLeavesOnlyTheEventsThatArrivedDuringTheRequest() throws Exception {
        add("first");
        add("second");
        List<EventPayload> batch = store.getPendingEvents();
        assertEquals(2, batch.size());
        // Added after the batch was taken but before markSent, like an event that arrives while
        // the request is in flight.
        add("during");
        store.markSent(lastId(batch), false);
        List<EventPayload> next = store.getPendingEvents();
        assertEquals(1, next.size());
        assertEquals("during", next.get(0).payload.getString("eventName"));
        // The event left pending names the last sent one, "second", as its reference.
        assertEquals("second", next.get(0).payload.getString("refEventName"));
    }

    @Test
    public void failedBatchStaysPending() throws Exception {
        add("first");
        add("second");
        List<EventPayload> batch = store.getPendingEvents();
        // true marks the request as failed, so nothing in the batch is cleared.
        store.markSent(lastId(batch), true);
        assertEquals(List.of("first", "second"), pendingNames());
    }
}
