/*
 * Owns the app's one SQLite database: a process-wide instance opens "Recruiterdb" at schema
 * version 81. onCreate builds two tables itself and hands the rest to each feature's store.
 * onUpgrade drops the cache table and each store's tables, then reruns onCreate, so any version
 * change throws away locally cached data instead of migrating it. After that rebuild, upgrades
 * from below 30 also blank two saved recent-search files, and installs whose app version code is
 * above 13 re-register the push token.
 */
package com.bribetro.recruiterapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bribetro.firebase.FcmTokenManager;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.folder.data.FolderDao;
import com.bribetro.recruiterapp.rmj.database.RmjTemplateStore;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.similarcv.db.SimilarCvStore;
import com.bribetro.recruiterapp.util.AppUtils;

import app.cvview.CvViewWriter;
import app.notifications.store.NotificationDao;
import app.requirements.RequirementsDao;

public class RecruiterDatabaseHelper2 extends SQLiteOpenHelper  implements RecruiterProviderUris
{
	private static final String DATABASE_NAME = "Recruiterdb";	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes and
	 * recreates the tables listed there.
	 */
	private static final int DATABASE_VERSION = 81;	

	private final Context appContext;

	/**
	 * Holds the first Context ever passed in; later calls to getInstance ignore their argument and
	 * reuse it.
	 */
	private static RecruiterDatabaseHelper2 instance;

	private RecruiterDatabaseHelper2(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * Synchronized so two threads calling at once still share one helper and one underlying
	 * connection pool.
	 */
	public static synchronized RecruiterDatabaseHelper2 getInstance(Context appContext) {
		if(instance == null) {
			instance = new RecruiterDatabaseHelper2(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		// This CREATE has no IF NOT EXISTS, so the table must be dropped before onCreate runs
		// again during an upgrade.
		db.execSQL(" CREATE TABLE cache_expiry_checking ( table_name VARCHAR ," +
				" table_value_indicator VARCHAR ," +
				" last_updated VARCHAR )") ;

		db.execSQL(" CREATE TABLE search_keywords( _id INTEGER PRIMARY KEY   AUTOINCREMENT  , " +
				"s_keyword VARCHAR )");
		// Each store creates its own tables on the same db handle, inside the transaction
		// SQLiteOpenHelper wraps around onCreate.
		new CvDataWriter(null).createTables(db);
		new SearchRepository().createTables(db);
		new SimilarCvStore().createTable(db);
		new FolderDao().createTable(db);
		new RmjTemplateStore().createTables(db);
		new CvViewWriter(appContext).createTables(db);
		new RequirementsDao(appContext).createTables(db);
		new NotificationDao(appContext).createTable(db);
	}

	// Drops the tables and rebuilds the whole schema.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS cache_expiry_checking");
		new CvDataWriter(null).dropTables(db);
		new SearchRepository().dropTables(db);
		new SimilarCvStore().dropTable(db);
		new FolderDao().dropTable(db);
		new RmjTemplateStore().dropTables(db);
		new CvViewWriter(appContext).dropTables(db);
		new RequirementsDao(appContext).dropTables(db);
		new NotificationDao(appContext).dropTable(db);
		// Must come after the drops: recreating first would fail on tables that still exist.
		onCreate(db);
		// Keyed on the database version the device had, so only users jumping from a schema below
		// 30 hit this cleanup. Failures are only printed, so the upgrade still completes.
		if(oldVersion < 30) {
			// Overwrites the stored recent-search objects with empty ones.
			try {
				AppUtils.writeObjectToFile("RECENT CURRENT OBJ", new Object(), appContext);
				AppUtils.writeObjectToFile("RECENT PREFERRED OBJ", new Object(), appContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Keyed on the installed app's version code rather than the schema version, so it runs on
		// every database upgrade once that code is above 13.
		if(AppUtils.getAppVersionCode(appContext) > 13) {
			new FcmTokenManager(appContext).updateSenderIdWithRegId();
		}
	}

}
