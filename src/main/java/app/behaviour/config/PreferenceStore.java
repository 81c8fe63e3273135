/*
 * Wraps the default SharedPreferences in a lazily created singleton with typed get and put
 * helpers. Each typed method goes through getValue or putValue, which pick the matching
 * SharedPreferences call from the value's class. The Context argument is only used to re-create
 * the shared preferences handle when it is null.
 */
package app.behaviour.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private static SharedPreferences preferences;
    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        initPreferences(context);
    }

    private static void initPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getString(Context context, String key) {
        // Passes null as the default, so an absent key yields null rather than an empty string.
        return (String) getValue(context, key, String.class, null);
    }

    public void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return (Integer) getValue(context, key, Integer.class, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        putValue(context, key, value);
    }


    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) getValue(context, key, Boolean.class, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        putValue(context, key, value);
    }


    /**
     * Requested types other than String, Boolean, Float, Integer and Long fall through and return
     * defValue unchanged; getInt(ctx, "count", 5) on a missing key returns 5.
     */
    private Object getValue(Context context, String key, Class<?> typeOfValue, Object defValue) {
        Object value = defValue;
        if (preferences == null) {
            initPreferences(context);
        }
        if (typeOfValue.equals(String.class)) {
            value = preferences.getString(key, (String) defValue);
        } else if (typeOfValue.equals(Boolean.class)) {
            value = preferences.getBoolean(key, (Boolean) defValue);
        } else if (typeOfValue.equals(Float.class)) {
            value = preferences.getFloat(key, (Float) defValue);
        } else if (typeOfValue.equals(Integer.class)) {
            value = preferences.getInt(key, (Integer) defValue);
        } else if (typeOfValue.equals(Long.class)) {
            value = preferences.getLong(key, (Long) defValue);
        }
        return value;
    }

    private void putValue(Context context, String key, Object value) {
        if (preferences == null) {
            initPreferences(context);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // A value of any other type adds nothing to the editor, yet apply still runs with the
        // empty edit.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // readers in this process see the new value immediately.
        editor.apply();
    }

}
