/*
 * Owns the SQLite database that holds one Notification table, made of an auto-increment key, a
 * notification id and a serialized object blob, at schema version 1. One shared instance is built
 * on the application context.
 */
package notification.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDatabaseHelper extends SQLiteOpenHelper {

	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION_OBJECT = "notification_object";
	public static final String NOTIFICATION_TABLE = "Notification";

	/**
	 * notification_id has no unique constraint; NotificationDao's update-then-insert keeps one row
	 * per id.
	 */
	private String createSql = "CREATE TABLE "+NOTIFICATION_TABLE+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+NOTIFICATION_ID
			+" INTEGER,"+NOTIFICATION_OBJECT+" BLOB )";

	private static NotificationDatabaseHelper instance;

	public NotificationDatabaseHelper(Context context) {
		super(context,"NotificationDatabase",null,1);
	}

	public static NotificationDatabaseHelper getInstance(Context context) {
		if (instance == null){
			instance = new NotificationDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table, and every stored notification with it, before recreating
		// it.
		db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
		onCreate(db);
	}

}
