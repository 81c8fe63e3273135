/*
 * Keeps one instance that initialises the app.behaviour tracking library once, passing the
 * application context, the value 40 and the AuthManager instance. After that it forwards each
 * UbaEvent to that library with the stored context.
 */
package com.bribetro.recruiterapp.analytics;

import android.content.Context;

import com.bribetro.recruiterapp.util.AuthManager;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

public class UserBehaviourTracker {
	private static UserBehaviourTracker instance = null;
	private Context context;

	private UserBehaviourTracker(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls run init only once. Later calls ignore the
	 * context passed in and return the first instance.
	 */
	public static synchronized UserBehaviourTracker getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null) {
			app.behaviour.UserBehaviourTracker.init(appContext, 40, AuthManager.getInstance());
			instance = new UserBehaviourTracker(appContext);
		}
		return instance;
	}

	public void trackEvent(UbaEvent event) {
		app.behaviour.UserBehaviourTracker.track(context, event);
	}
}
