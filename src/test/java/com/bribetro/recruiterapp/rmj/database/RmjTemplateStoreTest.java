/*
 * Saves two template lists one after the other through RmjTemplateStore, then queries the content
 * provider at RmjStoreContract.rmjTemplate to check that only the second list's single template
 * remains, with its name and creator in the template_name and template_creator columns.
 */
package com.bribetro.recruiterapp.rmj.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.rmj.vo.RMJTemplate;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** RmjTemplateStore replaces the cached template list (request 27) as a whole. */
@RunWith(AppTestRunner.class)
public class RmjTemplateStoreTest {

    @Test
    public void theNewListReplacesTheCachedOne() {
        RmjTemplateStore store = new RmjTemplateStore(RuntimeEnvironment.getApplication());
        // The first list has two templates, so a store that appended instead of replacing would
        // leave three rows.
        store.saveTemplates(new Gson().fromJson("{\"templates\":[{\"id\":\"1\",\"name\":\"Old\",\"creator\":\"A\"},"
                + "{\"id\":\"2\",\"name\":\"Older\",\"creator\":\"A\"}]}", RMJTemplate.class));
        store.saveTemplates(new Gson().fromJson("{\"templates\":[{\"id\":\"3\",\"name\":\"Walk-in drive\",\"creator\":\"Asha Rao\"}]}",
                RMJTemplate.class));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RmjStoreContract.rmjTemplate,
                null, null, null, null)) {
            // A count of one shows that neither old template survived the second save.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Walk-in drive", c.getString(c.getColumnIndex("template_name")));
            assertEquals("Asha Rao", c.getString(c.getColumnIndex("template_creator")));
        }
    }
}
