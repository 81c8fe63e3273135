/*
 * In doInBackground it picks the visible calendar with the smallest id, inserts the event there
 * and then inserts a reminder row keyed by the new event's id. onPostExecute then reports the
 * outcome to the listener on the main thread. Two failures return false, which the listener
 * receives as a cancelled task: no visible calendar, or a rejected event insert.
 */
package com.bribetro.recruiterapp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import com.bribetro.recruiterapp.tasks.AddTaskFragment;

import java.util.TimeZone;

/**
 * Adds a call reminder to the device calendar off the main thread: an event of the given length
 * at startTime in the first visible calendar, with an alert when it starts. The tag (a myCV://
 * link) is stored as the event's app link. Needs the calendar permissions.
 */
public class CalendarEventTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag;
    private final long startTime;
    private final String title;
    private final String description;
    private final String cvId;
    /**
     * The event length in minutes, converted to milliseconds only when DTEND is computed.
     */
    private final int durationMinutes;
    private final Context context;
    private final AddTaskFragment.OnTaskActionListener listener;

    public CalendarEventTask(String tag, long startTime, String title, String description, String cvId,
                             int durationMinutes, Context context, AddTaskFragment.OnTaskActionListener listener) {
        this.tag = tag;
        this.startTime = startTime;
        this.title = title;
        this.description = description;
        this.cvId = cvId;
        this.durationMinutes = durationMinutes;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ContentResolver resolver = context.getContentResolver();
        // -1 is the marker for "no visible calendar found".
        long calendarId = -1;
        // The ascending _ID sort makes the choice stable: the first row is always the visible
        // calendar with the lowest id.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.VISIBLE + " = ?",
                new String[]{"1"}, CalendarContract.Calendars._ID + " ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        // A null cursor or an empty result leaves calendarId at -1, so no event is written.
        if (calendarId == -1) {
            return false;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startTime);
        // The 1000L factor makes the last multiplication long. Example: startTime 1,000,000 ms and
        // 30 minutes give 1,000,000 + 30 × 60 × 1000 = 2,800,000 ms.
        event.put(CalendarContract.Events.DTEND, startTime + durationMinutes * 60 * 1000L);
        // The calendar provider requires a time zone for timed events; the device's default zone
        // id is stored.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
        event.put(CalendarContract.Events.CUSTOM_APP_URI, tag);
        // Joins cvId and the start time, so cvId "42" starting at 1000 gives "42-1000".
        event.put(CalendarContract.Events.UID_2445, cvId + "-" + startTime);
        // A null URI means the provider refused the row; the task then reports false and no
        // reminder is attempted.
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return false;
        }

        ContentValues reminder = new ContentValues();
        // The new event's row id is the last path segment of the returned URI, and the reminder is
        // tied to it.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        // 0 minutes before the start means the alert fires when the event begins.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder insert's result is not checked; once the event row exists, the task reports
        // true.
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean added) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        if (added) {
            listener.onTaskAdded();
        } else {
            listener.onTaskCancelled();
        }
    }
}
