/*
 * Reads and writes serialized notification records keyed by notification id through the shared
 * NotificationDatabaseHelper. saveNotification updates the row for an id and inserts only when no
 * row changed, so each id keeps one row as long as writes go through it. Queries return open
 * cursors that the caller must close. The single-row delete runs on its own thread.
 */
package notification.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NotificationDao{

	private Context context;

	private static NotificationDao instance;

	private NotificationDao(Context context){
		this.context = context;
	}

	/**
	 * The first context passed is kept for every later call.
	 */
	public static NotificationDao getInstance(Context context) {
		if (instance == null)
			instance = new NotificationDao(context);
		return instance;
	}

	private SQLiteDatabase openReadable() {
		NotificationDatabaseHelper openHelper = NotificationDatabaseHelper.getInstance(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getReadableDatabase();
		return sqLiteDatabase;
	}

	private SQLiteDatabase openWritable() {
		NotificationDatabaseHelper openHelper = NotificationDatabaseHelper.getInstance(context);
		SQLiteDatabase sqLiteDatabase = openHelper.getWritableDatabase();
		return sqLiteDatabase;
	}

	public Cursor getAllNotifications() {

		SQLiteDatabase db = openReadable();
		// Returns every column of every row, in no set order.
		return db.query(NotificationDatabaseHelper.NOTIFICATION_TABLE, null, null, null, null, null, null, null);
	}

	public Cursor getNotification(int notificationId) {

		SQLiteDatabase db = openReadable();
		return db.query(NotificationDatabaseHelper.NOTIFICATION_TABLE, null, NotificationDatabaseHelper.NOTIFICATION_ID+" = ? ", new String[]{String.valueOf(notificationId)}, null, null, null, null);
	}

	/**
	 * Example: saving id 5 twice inserts on the first call, because the update matched nothing,
	 * and updates that row on the second.
	 */
	public void saveNotification(byte[] object, int NotId) {
		SQLiteDatabase db = openWritable();
		ContentValues values = new ContentValues();
		values.put(NotificationDatabaseHelper.NOTIFICATION_OBJECT,object);
		values.put(NotificationDatabaseHelper.NOTIFICATION_ID,NotId);
		int i = db.update(NotificationDatabaseHelper.NOTIFICATION_TABLE,values, NotificationDatabaseHelper.NOTIFICATION_ID+" = ? ", new String[]{String.valueOf(NotId)});
		if(i == 0){
			db.insert(NotificationDatabaseHelper.NOTIFICATION_TABLE,null,values);
		}
	}

	public void deleteNotification(final int NotId) {
		final SQLiteDatabase db = openWritable();
		// The delete runs on a new thread, so the method returns before the row is gone, and a
		// getNotification right after may still find it.
		Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
				db.delete(NotificationDatabaseHelper.NOTIFICATION_TABLE, NotificationDatabaseHelper.NOTIFICATION_ID+" = ? ", new String[]{String.valueOf(String.valueOf(NotId))});
			}
		});
		task.start();
	}

	public void deleteAllNotifications(){
		SQLiteDatabase db = openWritable();
		// Runs on the calling thread, unlike the single delete.
		db.delete(NotificationDatabaseHelper.NOTIFICATION_TABLE, null, null);
	}
}
