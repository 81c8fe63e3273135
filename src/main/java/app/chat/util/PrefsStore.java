/*
 * Lazily created singleton around one SharedPreferences file named "nc_pref", built on the
 * application context so no Activity is held. Each put or clear opens an editor, applies one
 * change and commits it synchronously before returning.
 */
package app.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static PrefsStore instance;
    private SharedPreferences prefs;
    /**
     * Lives only for one write: ensureEditor creates it and commitEdits clears it after commit.
     */
    private SharedPreferences.Editor editor;

    private PrefsStore(Context appContext) {
        prefs = appContext.getSharedPreferences("nc_pref", 0);
    }

    public static PrefsStore getInstance(Context appContext) {
        if (instance == null) {
            instance = new PrefsStore(appContext.getApplicationContext());
        }
        return instance;
    }

    private void ensureEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    public void putBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
        commitEdits();
    }

    private void commitEdits() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public void putLong(String key, long value) {
        ensureEditor();
        editor.putLong(key, value);
        commitEdits();
    }

    public long getLong(String key) {
        // Missing keys read as 0.
        return prefs.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void clearAll() {
        ensureEditor();
        editor.clear();
        commitEdits();
    }
}
