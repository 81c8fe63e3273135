/*
 * Keeps a lazily created singleton that reuses SharedPrefsHelper's get and put methods but backs
 * them with its own preference file, opened from the application context.
 */
package com.bribetro.recruiterapp.util;

import android.content.Context;

public class GlobalSettings extends SharedPrefsHelper {

	/**
	 * Separate from the parent's instance field, so the two singletons stay bound to different
	 * files.
	 */
	private static GlobalSettings instance2;

	protected GlobalSettings() {
	}

	public synchronized static GlobalSettings getInstance(Context theContext) {
		if (instance2 == null) {
			initPrefs(theContext.getApplicationContext());
		}
		return instance2;
	}

	private static void initPrefs(Context theContext) {
		if (theContext != null) {
			instance2 = new GlobalSettings();
			instance2.prefs = theContext.getApplicationContext()
					.getSharedPreferences("GLOBAL_SETTINGS_SHARED_PREF_FILE",
							0);
			instance2.editor = instance2.prefs.edit();
		}

	}

}
