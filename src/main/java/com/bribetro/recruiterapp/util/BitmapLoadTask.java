package com.bribetro.recruiterapp.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Async task for loading a bitmap using {@link BitmapCallback} interface, in
 * background.
 * 
 */
public class BitmapLoadTask extends AsyncTask<Object, Object, Object> {

	BitmapCallback callback;

	public BitmapLoadTask(BitmapCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (callback != null) {
			Bitmap bitmap = null;
			// Any non-Bitmap result, null included, reaches the callback as null, so the callback
			// runs once for every finished task.
			if (result instanceof Bitmap) {
				bitmap = (Bitmap) result;
			}
			callback.onBitmapLoaded(bitmap);
		}
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// Only a String first argument is used as the URL; otherwise nothing is downloaded and the
		// result is null.
		if (params == null || params.length <= 0
				|| !(params[0] instanceof String))
			return null;

		String url = (String) params[0];

		return AppUtils.downloadBitmap(url);
	}

	public interface BitmapCallback {
		/**
		 * Callback will automatically get called once task to download bitmap is
		 * executed, sucessfully or unsuccessfully. Bitmap will be <code>null</code>
		 * in case error or null bitmap is returned for bitmap.
		 */
		public abstract void onBitmapLoaded(Bitmap bitmap);
	}
}
