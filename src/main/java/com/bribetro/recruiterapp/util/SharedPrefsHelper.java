package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper over a preference file; subclasses supply their own prefs and editor. Every
 * accessor is synchronized on the instance, so a put and its commit never interleave with another
 * call.
 */
public class SharedPrefsHelper {

    public static String successPushKey = "SUCCESS_PUSH_UBA_EVENTS";
    private static SharedPrefsHelper instance;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;

    /**
     * Instances are created through {@link #getInstance(Context)}.
     */
    protected SharedPrefsHelper() {
    }

    /***
     * Return an Instance of this class singleTone style.
     * <p/>
     *
     * @param theContext
     * @returns instance of this class
     */
    public synchronized static SharedPrefsHelper getInstance(Context theContext) {
        // Stays null while only null contexts have been passed, so later calls try again.
        if (instance == null) {

            initPrefs(theContext);
        }
        return instance;
    }

    /**
     * Initializes {@linkplain #prefs} at beginning if not initialized .
     *
     * @param theContext
     */
    private static void initPrefs(Context theContext) {
        if (theContext != null) {
            instance = new SharedPrefsHelper();
            // Mode 0 is Context.MODE_PRIVATE.
            instance.prefs = theContext.getSharedPreferences("NAUKRI_SETTINGS_PREF_FILE", 0);
            // One editor is shared by every put on this instance.
            instance.editor = instance.prefs.edit();
        }
    }

    /***
     * Resolves based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a boolean type
     */
    public synchronized boolean getBoolean(String theKey, boolean defaultValue) {

        // A key stored under another type makes these getters throw ClassCastException.
        return this.prefs.getBoolean(theKey, defaultValue);
    }

    /***
     * Resolves based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a string type {@link String}
     */
    public synchronized String getString(String theKey, String defaultValue) {

        return this.prefs.getString(theKey, defaultValue);
    }

    /***
     * Resolves based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a long type
     */
    public synchronized long getLong(String theKey, long defaultValue) {

        return this.prefs.getLong(theKey, defaultValue);
    }

    /***
     * Sets based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a string type {@link String}
     */
    public synchronized boolean putString(String theKey, String defaultValue) {
        editor.putString(theKey, defaultValue);
        // commit writes synchronously, blocking the calling thread, and returns whether the write
        // succeeded.
        return editor.commit();
    }

    /***
     * Checks whether a value is stored for the given key.
     * <p/>
     *
     * @param theKey
     */
    public synchronized boolean contains(String theKey) {
        return prefs.contains(theKey);
    }

    /***
     * Sets based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a boolean type
     */
    public synchronized boolean putBoolean(String theKey, boolean defaultValue) {
        editor.putBoolean(theKey, defaultValue);
        return editor.commit();
    }

    /***
     * Sets based on given key.
     * <p/>
     *
     * @param theKey
     * @param defaultValue a long type
     */
    public synchronized boolean putLong(String theKey, long defaultValue) {
        editor.putLong(theKey, defaultValue);
        return editor.commit();
    }
}
