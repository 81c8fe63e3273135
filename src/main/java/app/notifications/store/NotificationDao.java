/*
 * Stores apply notifications through a content provider, as rows in the notification_details table
 * keyed by requirement id and CV id. upsert updates an existing row for a pair and inserts only
 * when none matched. getNotifications groups rows by requirement id, so each result carries a
 * count of CVs. createTable and dropTable run directly on a SQLiteDatabase, while the other
 * methods go through the content resolver.
 */
package app.notifications.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetro.csm.ApplyNotification.vo.NotificationTuple;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;

public class NotificationDao implements NotificationStore {

    private Context context;

    public NotificationDao(Context context){
        this.context = context;
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // _id holds the requirement id and is not a unique key, so several rows can share it, one
        // per CV.
        database.execSQL(" CREATE TABLE notification_details ( _id  VARCHAR, req_title VARCHAR , cv_id VARCHAR, type INTEGER)");

    }

    @Override
    public void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS notification_details");
    }

    public void deleteAll() {
        context.getContentResolver().delete(notificationDetails, null, null);
    }

    public void deleteById(String requirementId){
        // Removes every row for the requirement, whatever its cv_id.
        context.getContentResolver().delete(notificationDetails, "_id =? ", new String[]{requirementId});
    }

    public ArrayList<String> getAllIds() {
        // DISTINCT is placed inside the column name, so each requirement id comes back once.
        Cursor cursor = context.getContentResolver().query(notificationDetails, new String[]{"DISTINCT _id"}, null, null, null);
        ArrayList<String> ids = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ids.add(AppUtils.getStringColumn(cursor, "_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    public void upsert(NotificationTuple notification) {
        ContentValues values = new ContentValues();
        values.put("_id", notification.requirementId);
        values.put("req_title", notification.requirementTitle);
        values.put("cv_id", notification.cvId);
        values.put("type", notification.type);

        // Matches on both ids, and a new row is inserted only when no row was updated.
        int updatedCount = context.getContentResolver().update(notificationDetails, values,
                "_id =? AND cv_id =? ",
                new String[]{notification.requirementId,notification.cvId});

        if (updatedCount == 0) {
            context.getContentResolver().insert(notificationDetails, values);
        }
    }

    public ArrayList<NotificationTuple> getNotifications() {
        // The selection closes the provider's WHERE parenthesis to append a GROUP BY clause
        String arg1 = "_id IS NOT NULL) GROUP BY (_id";
        String[] cols = new String[]{ "_id",
                "req_title",
                "cv_id",
                "type"," COUNT(cv_id) "};

        Cursor cursor = context.getContentResolver().query(notificationDetails, cols, arg1, null, null);
        ArrayList<NotificationTuple> notifications = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                NotificationTuple temp = new NotificationTuple();
                    temp.requirementId = AppUtils.getStringColumn(cursor, "_id");
                    temp.requirementTitle = AppUtils.getStringColumn(cursor, "req_title");
                    temp.type = AppUtils.getIntColumn(cursor, "type");
                    // The COUNT column is last in the projection, so it is read by position rather
                    // than by name.
                    temp.applyCount = AppUtils.getIntAt(cursor, cursor.getColumnCount() - 1);
                    // Within a group, SQLite picks which row supplies req_title, type and cv_id.
                    temp.cvId = AppUtils.getStringColumn(cursor, "cv_id");
                    notifications.add(temp);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return notifications;
    }
}
