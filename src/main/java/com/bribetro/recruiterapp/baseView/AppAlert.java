package com.bribetro.recruiterapp.baseView;

import android.content.Context;
import android.widget.Toast;

public final class AppAlert {
	private static AppAlert alert = null;
	private Context context;

	private AppAlert(Context context) {
		this.context = context;
	}

	/**
	 * Only the application context of the first context passed is kept. Later arguments to getInstance are ignored.
	 */
	public static synchronized AppAlert getInstance(Context context) {
		if (alert == null)
			alert = new AppAlert(context != null ? context.getApplicationContext() : null);
		return alert;
	}

	public void showAlert(String header, String contents) {
	}

	/**
	 * A NullPointerException from the toast call is printed and swallowed.
	 */
	public void showToast(String s) {
		try {
			Toast.makeText(context, s, Toast.LENGTH_LONG).show();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
