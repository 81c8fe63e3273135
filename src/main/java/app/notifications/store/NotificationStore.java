/*
 * Contract for creating and dropping the notification table; the provider URIs come from
 * RecruiterProviderUris.
 */
package app.notifications.store;

import android.database.sqlite.SQLiteDatabase;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public interface NotificationStore extends RecruiterProviderUris{

    void createTable(SQLiteDatabase database);

    void dropTable(SQLiteDatabase database);
}
