/*
 * Checks that FolderDao keeps one list per folder type. Lists are built from JSON with Gson,
 * stored through FolderDao.insertFolders with a type, and then read back through the app's content
 * provider. A later list of the same type leaves only its own rows, while lists of other types are
 * untouched. A shared-flag update then changes just that column of the stored row.
 */
package com.bribetro.recruiterapp.folder.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.folder.vo.FoldersListResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** FolderDao stores each folder list (request 10) in place of the earlier list of that type. */
@RunWith(AppTestRunner.class)
public class FolderDaoTest {

    /**
     * Takes id and name pairs: even positions are ids and odd positions are names, so an odd count
     * throws ArrayIndexOutOfBoundsException. For example, list("1", "Mine A") parses
     * {"folderDetails":[{"folderId":"1","folderName":"Mine A",...}]}, and every entry gets the
     * same owner, shared "0" and update time.
     */
    private static FoldersListResult list(String... idNames) {
        StringBuilder json = new StringBuilder("{\"folderDetails\":[");
        for (int i = 0; i < idNames.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"folderId\":\"").append(idNames[i]).append("\",\"folderName\":\"")
                    .append(idNames[i + 1]).append("\",\"Owner\":\"Asha Rao\",\"shared\":\"0\",\"updateTime\":\"1765000000\"}");
        }
        return new Gson().fromJson(json + "]}", FoldersListResult.class);
    }

    /**
     * Counts the provider rows of one folder type; try-with-resources closes the cursor even when
     * getCount throws.
     */
    private static int count(String type) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RecruiterProviderUris.folderList,
                null, "folder_type MATCH ?", new String[]{type}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aNewListReplacesOnlyTheFoldersOfItsType() {
        FolderDao dao = new FolderDao(RuntimeEnvironment.getApplication());
        dao.insertFolders(list("1", "Mine A", "2", "Mine B"), 0);
        dao.insertFolders(list("9", "Shared"), 1);
        // The two type-0 folders are replaced by this one, so type 0 counts 1 rather than 3, and
        // the type-1 folder still counts 1.
        dao.insertFolders(list("3", "Mine C"), 0);
        assertEquals(1, count("0"));
        assertEquals(1, count("1"));
        // Only the shared column should change: the row keeps its name and reads "1" back as a
        // string.
        dao.updateFolderShared("3", 1);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RecruiterProviderUris.folderList,
                null, "folder_id = ?", new String[]{"3"}, null)) {
            c.moveToFirst();
            assertEquals("Mine C", c.getString(c.getColumnIndex("folder_name")));
            assertEquals("1", c.getString(c.getColumnIndex("folder_shared")));
        }
    }
}
