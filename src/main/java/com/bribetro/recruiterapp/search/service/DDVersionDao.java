/*
 * Reads and updates rows of the ddModeVersionMapping table, keyed by dd_name, through the shared
 * RecruiterDatabaseHelper instance. findVersionByName turns the first matching row into a
 * DDVersionPojo, and saveVersion overwrites the update_version stored for a name.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper;
import com.bribetro.recruiterapp.search.vo.DDVersionPojo;

public class DDVersionDao implements SearchDbListener {

    private Context context;
    public DDVersionDao(Context context){
        this.context = context;
    }

    /**
     * Returns null when no row matches. Any exception is caught and the method returns whatever
     * ddVersion holds at that point, so an exception after it is created returns it with only the
     * fields read so far.
     */
    public DDVersionPojo findVersionByName(String code){
        DDVersionPojo ddVersion = null;
        Cursor cursor = null;
        try{
            RecruiterDatabaseHelper db = RecruiterDatabaseHelper.getInstance(context);
            cursor  = db.getWritableDatabase().query("ddModeVersionMapping", null,
                    "dd_name=?", new String[] {code}, null, null, null);
            // Only the first matching row is read.
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                ddVersion = new DDVersionPojo();
                ddVersion.id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                ddVersion.name = cursor.getString(cursor.getColumnIndex("dd_name"));
                ddVersion.dependentName = cursor.getString(cursor.getColumnIndex("dd_dependent_code"));
                ddVersion.hasSearch = cursor.getString(cursor.getColumnIndex("has_search"));
                ddVersion.tableName = cursor.getString(cursor.getColumnIndex("table_name"));
                ddVersion.updateVersion = cursor.getString(cursor.getColumnIndex("update_version"));
            }
        } catch (Exception e){
        } finally{
            if(cursor != null)
                cursor.close();
        }
        return ddVersion;
    }

    public void saveVersion(String dName,String versionHash){
        ContentValues ddVersion = new ContentValues();
        ddVersion.put("dd_name",dName);
        ddVersion.put("update_version",versionHash);
        RecruiterDatabaseHelper db = RecruiterDatabaseHelper.getInstance(context);
        // Only updates; if no row has this dd_name, nothing is written.
        db.getWritableDatabase().update("ddModeVersionMapping", ddVersion,
                "dd_name =? ", new String[]{dName});
    }

}
