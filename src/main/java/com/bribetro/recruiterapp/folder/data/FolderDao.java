/*
 * Stores folder lists in the folder_list full-text table. createTable and dropTable act on a
 * database they are given, while the other methods write through the Context's ContentResolver at
 * RecruiterProviderUris.folderList. insertFolders replaces every row of one folder type with a
 * server result, and updateFolderShared changes the shared flag of one folder.
 */
package com.bribetro.recruiterapp.folder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.folder.vo.Folder;
import com.bribetro.recruiterapp.folder.vo.FoldersListResult;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.List;

public class FolderDao implements FolderDaoContract {

    private Context context;

    public FolderDao(Context context) {
        this.context = context;
    }

    /**
     * Executes SQL statements to create table.
     */
    public void createTable(SQLiteDatabase db) {
        // An fts3 virtual table, which is why deleteFoldersByType filters folder_type with MATCH
        // instead of plain equality.
        db.execSQL("CREATE VIRTUAL TABLE folder_list USING fts3 ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "folder_id VARCHAR ," +
                "folder_name TEXT ," +
                "creator_name VARCHAR ," +
                "folder_shared VARCHAR ," +
                "creation_date VARCHAR ," +
                "folder_type TEXT )");
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS folder_list");
    }


    public void insertFolders(FoldersListResult result, int folderType) {
        // A null result or a missing folder list leaves the stored folders untouched.
        if (result == null || result.folderDetails == null) return;
        List<Folder> folderDetails = result.folderDetails;
        ContentValues[] cv = new ContentValues[folderDetails.size()];
        int i = 0;
        for (Folder folder : result.folderDetails) {
            ContentValues values = new ContentValues();
            values.put("folder_id", folder.folderId);
            values.put("folder_name", folder.folderName);
            values.put("creator_name", folder.owner);
            // updateTime is a count of seconds held in a string and is scaled to milliseconds; for
            // example, "90" becomes 90000. A null or non-numeric value throws here, before the
            // delete below, so the old rows survive.
            values.put("creation_date", DateFormatter.formatDate(Long.parseLong(folder.updateTime) * 1000L, "dd-MMM-yy"));
            values.put("folder_shared", folder.shared);
            values.put("folder_type", folderType);
            cv[i++] = values;
        }

        // The old rows of this type are deleted only after every new row is built; rows of other
        // types are kept.
        deleteFoldersByType(folderType);

        context.getContentResolver().bulkInsert(RecruiterProviderUris.folderList, cv);
    }

    /**
     * Leaves context null, so on an instance made this way only createTable and dropTable can run.
     */
    public FolderDao() {}

    public void deleteFoldersByType(int folderType) {
        // The type is matched as text; for example, 1 becomes "1".
        context.getContentResolver().delete(RecruiterProviderUris.folderList,
                "folder_type MATCH ?",
                new String[]{"" + folderType});
    }

    public void deleteAllFolders() {
        // Passes no selection, so the provider is asked to delete rows of every type.
        context.getContentResolver().delete(RecruiterProviderUris.folderList, null, null);
    }

    public void updateFolderShared(String folderId, int shareStatus) {
        ContentValues values = new ContentValues();
        values.put("folder_shared", shareStatus);
        // Selects the row by exact folder id, unlike the MATCH used for the type.
        context.getContentResolver().update(RecruiterProviderUris.folderList, values, "folder_id=?", new String[]{folderId});
    }
}
