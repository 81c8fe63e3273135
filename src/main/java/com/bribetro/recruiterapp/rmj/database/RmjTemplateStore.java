/*
 * Keeps a local copy of the template list. It creates and drops two SQLite tables and replaces the
 * rows behind the rmjTemplate provider URI whenever a new list is saved. saveTemplates builds one
 * row per template, deletes the old rows and bulk inserts the new ones, in that order, so the
 * cache holds only the latest list.
 */
package com.bribetro.recruiterapp.rmj.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bribetro.recruiterapp.rmj.vo.RMJTemplate;
import com.bribetro.recruiterapp.rmj.vo.RMJTemplateList;

public class RmjTemplateStore implements RmjStoreContract {

    private Context mContext;

    public RmjTemplateStore(Context context) {
        mContext = context;
    }

    /**
     * creation_date exists in the schema but saveTemplates never fills it, and fill_rmj_template
     * is not written in this class.
     */
    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rmj_template ( _id INTEGER PRIMARY KEY AUTOINCREMENT , template_id VARCHAR ,template_name VARCHAR ,template_creator VARCHAR ,creation_date VARCHAR )");

        db.execSQL("CREATE TABLE fill_rmj_template ( _id INTEGER PRIMARY KEY AUTOINCREMENT , template_name VARCHAR ,template_subject VARCHAR ,from_email VARCHAR ,template_message VARCHAR ,template_exp VARCHAR ,template_salary VARCHAR ,template_other_ctc VARCHAR ,template_location VARCHAR ,template_signature VARCHAR )");
    }

    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS rmj_template");
        db.execSQL("DROP TABLE IF EXISTS fill_rmj_template");
    }

    /**
     * Leaves mContext null, so such an instance suits only createTables and dropTables, which
     * don't use it.
     */
    public RmjTemplateStore() {}

    public void saveTemplates(RMJTemplate templates) {

        // A null response or list leaves the cache untouched; an empty list clears it and inserts
        // nothing.
        if (templates != null && templates.templateLists != null) {
            ContentValues[] contentValues = new ContentValues[templates.templateLists.size()];
            int index = 0;
            for (RMJTemplateList temp : templates.templateLists) {
                ContentValues values = new ContentValues();
                values.put("template_id", temp.templateId);
                values.put("template_name", temp.templateName);
                values.put("template_creator", temp.creator);
                contentValues[index++] = values;
            }
            // Old rows are deleted only after all new values are built, just before the insert.
            clearTemplates();
            mContext.getContentResolver().bulkInsert(rmjTemplate, contentValues);
        }
    }

    public void clearTemplates() {
        mContext.getContentResolver().delete(rmjTemplate, null, null);
    }
}
