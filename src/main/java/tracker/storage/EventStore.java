/*
 * Writes tracked events into the events table and reads back the ones still to be sent. Each event
 * becomes a row with its JSON form as data and status 0. getPendingEvents returns rows that are
 * below the retry limit and not marked sent, links each to the row read before it, and raises
 * every row's try count in the same transaction. Marking rows sent or deleting them is left to the
 * base class, which uses getTableName.
 */
package tracker.storage;

import static tracker.storage.EventDbHelper.COL_DATA;
import static tracker.storage.EventDbHelper.COL_EVENT_ID;
import static tracker.storage.EventDbHelper.COL_EVENT_NAME;
import static tracker.storage.EventDbHelper.COL_STATUS;
import static tracker.storage.EventDbHelper.COL_TIMESTAMP;
import static tracker.storage.EventDbHelper.COL_TRIES;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.behaviour.config.PreferenceStore;

import com.bribetro.userbehaviourtracker.pojo.EventPayload;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

public class EventStore extends BaseEventStore<UbaEvent> implements EventWriter {

    /**
     * A stored value of 0, which applyRemoteConfig writes when the remote config has no maxTries,
     * falls back to 5.
     */
    private int maxTries = 5;

    public EventStore(Context context) {
        super(context);
        maxTries = PreferenceStore.getInstance(context).getInt(context, "maxTries", 5);
        if (maxTries == 0) {
            maxTries = 5;
        }
    }

    private ContentValues toContentValues(UbaEvent event) throws JSONException {
        ContentValues values = new ContentValues();
        values.put(COL_TIMESTAMP, event.getTimestamp());
        values.put(COL_EVENT_NAME, event.getEventName());
        JSONObject obj = event.toJson(context);
        // The row's event id comes from the event's JSON, and optString yields an empty string
        // when the key is absent.
        values.put(COL_EVENT_ID, obj.optString("eventId"));
        values.put(COL_DATA, obj.toString());
        values.put(COL_STATUS, 0);
        return values;
    }

    public long insertEvent(UbaEvent event) throws JSONException {
        ContentValues values = toContentValues(event);
        SQLiteDatabase db = EventDbHelper.openDatabase(context);
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(EventDbHelper.EVENT_TABLE_NAME, null, values);
    }

    public void insertEvents(List<UbaEvent> events) throws JSONException {
        SQLiteDatabase db = null;

        try {
            db = EventDbHelper.openDatabase(context);
            // One transaction covers the whole list, so a JSONException from any event ends it
            // without success and none of the batch is stored.
            db.beginTransaction();

            for (UbaEvent event : events) {
                db.insert(EventDbHelper.EVENT_TABLE_NAME, null, toContentValues(event));
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    public List<EventPayload> getPendingEvents() throws JSONException {

        ArrayList<EventPayload> JSONArrayList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            String prevEventId = "";
            String prevEventName ="";
            db = EventDbHelper.openDatabase(context);
            db.beginTransaction();
            // With maxTries 5, a row with tries 4 is still read but one with tries 5 is not.
            Cursor cur = db.query(EventDbHelper.EVENT_TABLE_NAME, null, COL_TRIES + " < ?", new String[]{String.valueOf(maxTries)}, null, null, null);
            int statusIdx = cur.getColumnIndex(COL_STATUS);
            while (cur.moveToNext()) {

                int status = cur.getInt(statusIdx);
                if (status != 1) {
                    EventPayload payload = new EventPayload();

                    payload.payload = (new JSONObject(cur.getString(cur.getColumnIndex(COL_DATA))));

                    cur.getString(cur.getColumnIndex(COL_EVENT_NAME));

                    // The first row read gets empty references, since no row comes before it.
                    payload.payload.put("refEventId", prevEventId);
                    payload.payload.put("refEventName", prevEventName);
                    payload.payload.put("retryCount", cur.getInt(cur.getColumnIndex(COL_TRIES)));

                    JSONArrayList.add(payload);
                }

                // Every row, sent or not, becomes the reference for the next one
                prevEventId= cur.getString(cur.getColumnIndex(COL_EVENT_ID));
                prevEventName=cur.getString(cur.getColumnIndex(COL_EVENT_NAME));
            }
            cur.close();
            // Every row in the table gets one more try, including sent rows and rows past the
            // limit, not only the ones returned.
            db.execSQL("UPDATE " + EventDbHelper.EVENT_TABLE_NAME + " SET " + COL_TRIES + " = " + COL_TRIES + " + 1 ");

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return JSONArrayList;
    }
    @Override
    public String getTableName() {
        return EventDbHelper.EVENT_TABLE_NAME;
    }
}
