/*
 * Copies a candidate profile into the drawer list table from one of several sources (search
 * results, either requirement inbox table, or the locally stored CV details), and removes or
 * refreshes drawer rows. addToDrawer picks the copy routine by DrawerSource on a background
 * thread, shows a blocking progress dialog meanwhile and hands a 0/1/2 code to the listener on the
 * main thread. Successful search-result and CV-view inserts also cap the table size through
 * trimHistory and set the shortlisted flag through SearchRepository, which removal clears again.
 * Drawer rows are matched on the _id column, which holds the CV id, or the application id in inbox
 * updates.
 */
package com.bribetro.recruiterapp.search.service;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementInboxList;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.vo.JSContactNumber;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * Handles the database operations for profiles added to the drawer list.
 */
public class SearchDrawerManager implements SearchDbListener {

	/**
	 * Chooses the table addToDrawer reads the profile from; both inbox values also need a
	 * requirement id as the first parsedData element.
	 */
	public enum DrawerSource {
		SRP,
		REQUIREMENT_INBOX,
		REQUIREMENT_INBOX_NEW,
		CV_VIEW
	}

	/**
	 * Handle response of addition to drawer
	 */
	public interface OnResultListener {
		/**
		 * Handle result of addition to drawer
		 * @param resultCode 0 = success, 1 = insert failed, 2 = profile not found or unknown source
		 */
		void onResult(int resultCode);
	}
	
	/**
	 * Used for the content resolver, database helper, resources and toasts, and also hosts the
	 * progress dialog, so it must be a context that can show a window.
	 */
	private Context context;

	public SearchDrawerManager(Context context, boolean isResDex) {
		this.context = context;
	}

	/**
	 * Adds a profile to the drawer list table in the background
	 */
	public void addToDrawer(final String cvId, final DrawerSource source, final OnResultListener onResultListener, final String... parsedData) {
		AnalyticsTracker.logClickCount("Added to Drawer");
		// Lookup and insert run in doInBackground; the pre and post hooks run on the main thread
		// around it.
		new AsyncTask<Void, Void, Integer>() {

			private ProgressDialog progressDialog;

			@Override
			protected Integer doInBackground(Void... params) {
				// Each case returns its copy routine's code; for example REQUIREMENT_INBOX with
				// parsedData {"42"} copies the row from the requirement inbox table and stores 42
				// as requirement_id.
				switch (source) {
					case SRP:
						return addSrpCandidate(cvId);

					case REQUIREMENT_INBOX:
						return insertCvFromUri(cvId, parsedData[0], RecruiterProviderUris.requirementInbox);

					case REQUIREMENT_INBOX_NEW:
						return insertCvFromUri(cvId, parsedData[0], RecruiterProviderUris.requirementInboxNew);

					case CV_VIEW:
						// For CV_VIEW the requirement id is optional; when present it is stored
						// together with the email.
						if (parsedData.length > 0) {
							return insertCvFromInbox(cvId, parsedData[0]);
						} else {
							return insertCvFromInbox(cvId);
						}
				}
				// Reached only when no case matched, reported as code 2.
				return 2;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(context.getResources().getString(R.string.cv_add_to_cart));
				// Not cancelable, so the user cannot dismiss it before the insert finishes.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (onResultListener != null) {
					// The listener is notified before the dialog is dismissed.
					onResultListener.onResult(result);
				}
				if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
			}
		}.execute();
	}

	/**
	 * Copies the search-result row for cvId into the drawer, renaming columns to the drawer schema
	 * and setting is_resdex to 1. Returns 0 when inserted, 1 when the insert returns no URI, and 2
	 * when no search-result row exists.
	 */
	private int addSrpCandidate(String cvId) {
		int result = 1;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor srpCursor = contentResolver.query(RecruiterProviderUris.srpTable, null, "cv_id = ?", new String[] { cvId }, null);

		if (srpCursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("_id", cvId);
			values.put("name", AppUtils.getStringColumn(srpCursor, "name"));
			// s_time is the insertion time in milliseconds; trimHistory sorts on it to find the
			// oldest entry.
			values.put("s_time", System.currentTimeMillis());
			values.put("current_desig", AppUtils.getStringColumn(srpCursor, "current_desig"));
			values.put("current_org", AppUtils.getStringColumn(srpCursor, "current_org"));
			values.put("prv_emp", AppUtils.getStringColumn(srpCursor, "prev_desig"));
			values.put("sal", AppUtils.getStringColumn(srpCursor, "salary"));
			values.put("sal_type", AppUtils.getStringColumn(srpCursor, "sal_type"));
			values.put("exp", AppUtils.getStringColumn(srpCursor, "experience"));
			values.put("is_premium", AppUtils.getStringColumn(srpCursor, "is_premium"));
			values.put("is_featured", AppUtils.getStringColumn(srpCursor, "is_featuered"));
			values.put("profile", AppUtils.getStringColumn(srpCursor, "image_id"));
			values.put("location", AppUtils.getStringColumn(srpCursor, "location"));
			values.put("is_mobile_verified", AppUtils.getStringColumn(srpCursor, "is_mobile_verified"));
			values.put("phone_mb", AppUtils.getStringColumn(srpCursor, "phone_mb"));
			values.put("phone_resi", AppUtils.getStringColumn(srpCursor, "phone_resi"));
			values.put("comments_count", AppUtils.getStringColumn(srpCursor, "comments_count"));
			values.put("first_comment", AppUtils.getStringColumn(srpCursor, "first_comment"));
			values.put("is_resdex", 1);
			Uri inserted = context.getContentResolver().insert(RecruiterProviderUris.drawerList, values);
			if (inserted != null) {
				result = 0;
				// Trimming and shortlisting happen only after a successful insert.
				trimHistory();
				new SearchRepository(context).updateShortlisted(1, cvId);
			}
		} else {
			result = 2;
		}
		srpCursor.close();
		return result;
	}

	/**
	 * Reads ids oldest first by s_time and, when more than 600 rows exist, deletes only the first
	 * one, so each call removes at most one row: 601 rows become 600, while 605 become 604.
	 */
	public void trimHistory() {
		Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.drawerList, new String[] { "_id", "name" }, null, null, "s_time ASC ");
		if (cursor.moveToFirst() && cursor.getCount() > 600) {
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			context.getContentResolver().delete(RecruiterProviderUris.drawerList, "_id=?", new String[] { id });
		}
		cursor.close();
	}

	/**
	 * Copies a requirement inbox row from whichever inbox URI is passed into the drawer with
	 * is_resdex 0, including the status fields and the given requirement id. It uses the same
	 * 0/1/2 codes as addSrpCandidate, but a successful insert here neither trims the history nor
	 * sets the shortlisted flag.
	 */
	private int insertCvFromUri(String cvId, String requirementId, Uri uri) {
		int result = 1;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, "_id = ?", new String[] { cvId }, null);

		if (cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("_id", cvId);
			values.put("name", AppUtils.getStringColumn(cursor, "name"));
			values.put("s_time", System.currentTimeMillis());
			values.put("current_desig", AppUtils.getStringColumn(cursor, "designation"));
			values.put("current_org", AppUtils.getStringColumn(cursor, "current_company"));
			values.put("prv_emp", AppUtils.getStringColumn(cursor, "previous_designation"));
			values.put("sal", AppUtils.getStringColumn(cursor, "salary"));
			values.put("exp", AppUtils.getStringColumn(cursor, "experience"));
			values.put("is_premium", AppUtils.getStringColumn(cursor, "is_premium"));
			values.put("location", AppUtils.getStringColumn(cursor, "location"));
			values.put("profile", AppUtils.getStringColumn(cursor, "image_id"));
			values.put("is_resdex", 0);
			values.put("comments_count", AppUtils.getStringColumn(cursor, "additional_comments"));
			values.put("first_comment", AppUtils.getStringColumn(cursor, "latest_comment"));
			values.put("status_label", AppUtils.getStringColumn(cursor, "status_label"));
			values.put("status_color", AppUtils.getStringColumn(cursor, "status_color"));
			values.put("status_disabled", AppUtils.getStringColumn(cursor, "status_disabled"));
			values.put("status_data_display_text", AppUtils.getStringColumn(cursor, "status_data_display_text"));
			values.put("status_data_full_text", AppUtils.getStringColumn(cursor, "status_data_full_text"));
			// status_data_icon is read as an int, while the other columns are copied as strings.
			values.put("status_data_icon", AppUtils.getIntColumn(cursor, "status_data_icon"));
			values.put("status_id", AppUtils.getStringColumn(cursor, "status_id"));
			values.put("sub_status_id", AppUtils.getStringColumn(cursor, "sub_status_id"));
			values.put("latest_star_rating", AppUtils.getStringColumn(cursor, "latest_star_rating"));
			values.put("requirement_id", requirementId);
			values.put("email", AppUtils.getStringColumn(cursor, "email"));
			Uri inserted = context.getContentResolver().insert(RecruiterProviderUris.drawerList, values);
			if (inserted != null) result = 0;
		} else {
			result = 2;
		}
		cursor.close();
		return result;
	}

	/**
	 * Builds a drawer row from the stored CV details plus its work experience rows; data may carry
	 * the requirement id. Returns 2 when no CV details row exists, otherwise 0 or 1 depending on
	 * the insert.
	 */
	private int insertCvFromInbox(String cvId, String... data) {
		int result = 1;

		ContentResolver contentResolver = context.getContentResolver();
		Cursor workExCursor = contentResolver.query(RecruiterProviderUris.workExperience, null, "cv_id = ? ", new String[] { cvId }, null);// for current & prev designation
		Cursor cvDetailsCursor = contentResolver.query(RecruiterProviderUris.cvBasicDetails, null, "_id = ?", new String[] { cvId }, null);

		if (cvDetailsCursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("_id", cvId);
			values.put("name", AppUtils.getStringColumn(cvDetailsCursor, "name"));
			values.put("s_time", System.currentTimeMillis());

			if (workExCursor.moveToFirst()) {// moveToFirst gives us first row as current job
				values.put("current_desig", AppUtils.getStringColumn(workExCursor, "we_designation"));
				values.put("current_org", AppUtils.getStringColumn(workExCursor, "we_organization"));
			}
			if (workExCursor.moveToNext()) {// the next row, if any, is taken as the previous job
				String prevDesig = AppUtils.getStringColumn(workExCursor, "we_designation");
				String prevOrg = AppUtils.getStringColumn(workExCursor, "we_organization");
				// The previous job's designation and organisation are combined into the single
				// prv_emp value by formatJobLocation.
				values.put("prv_emp", new SearchRepository(null).formatJobLocation(prevDesig, prevOrg));
			}

			String mobNo = AppUtils.getStringColumn(cvDetailsCursor, "phone_mb");
			String residence = AppUtils.getStringColumn(cvDetailsCursor, "phone_resi");
			int verification = AppUtils.getIntColumn(cvDetailsCursor, "is_mobile_verified");//verification status
			values.put("sal", AppUtils.getStringColumn(cvDetailsCursor, "salary"));
			values.put("sal_type", AppUtils.getStringColumn(cvDetailsCursor, "sal_type"));
			values.put("exp", AppUtils.getStringColumn(cvDetailsCursor, "experience"));
			values.put("is_premium", AppUtils.getStringColumn(cvDetailsCursor, "is_premium"));
			values.put("is_featured", AppUtils.getStringColumn(cvDetailsCursor, "is_featured"));
			values.put("profile", AppUtils.getStringColumn(cvDetailsCursor, "image_id"));
			values.put("location", AppUtils.getStringColumn(cvDetailsCursor, "location"));
			values.put("is_mobile_verified", verification);
			values.put("phone_mb", mobNo);
			values.put("phone_resi", residence);
			values.put("comments_count", AppUtils.getStringColumn(cvDetailsCursor, "comments_count"));
			values.put("first_comment", AppUtils.getStringColumn(cvDetailsCursor, "first_comment"));
			values.put("is_resdex", 1);

			if (data.length > 0) {
				values.put("requirement_id", data[0]);
				values.put("email", AppUtils.getStringColumn(cvDetailsCursor, "email"));
			}

			Uri inserted = context.getContentResolver().insert(RecruiterProviderUris.drawerList, values);
			// Contact numbers are saved whether or not the drawer insert succeeded.
			saveContactNumbers(mobNo, residence, verification, cvId);

			if (inserted != null) {
				result = 0;
				trimHistory();
				new SearchRepository(context).updateShortlisted(1, cvId);
			}
		} else {
			result = 2;
		}
		workExCursor.close();
		cvDetailsCursor.close();
		return result;
	}

	/**
	 * Wraps the numbers and verification status in a JSContactNumber and passes it to
	 * SearchRepository.updateContactNumbers for the given CV id.
	 */
	public void saveContactNumbers(String mobNo, String residence, int verification, String mCvId) {
		JSContactNumber contactNumber = new JSContactNumber();
		contactNumber.mobileNo = mobNo;
		contactNumber.alterNatNo = residence;
		contactNumber.phoneNoStatus = verification;
		new SearchRepository(context).updateContactNumbers(contactNumber, mCvId);
	}

	/**
	 * Clears the shortlisted flag, then deletes the drawer row, returning the number of rows
	 * deleted, which is 0 when the id was not in the drawer.
	 */
	public int removeProfile(String cvId) {
		new SearchRepository(context).updateShortlisted(0, cvId);
		return context.getContentResolver().delete(RecruiterProviderUris.drawerList, "_id = ?", new String[] { cvId });
	}

	/**
	 * Removes a set of profiles in one background delete. If at least one row was deleted it shows
	 * a toast and calls onOkay, otherwise onCancelled; listener must not be null.
	 */
	public void removeProfiles(final Set<String> idSet, final AppUtils.ConfirmListener listener) {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// One "?" per id, so three ids give the clause _id IN ( ?,?,? ) bound to the ids
				// in iteration order.
				String placeHolders[] = new String[idSet.size()];
				String cvIds[] = new String[idSet.size()];
				Iterator<String> iterator = idSet.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					cvIds[index] = iterator.next();
					placeHolders[index++] = "?";
				}
				// Shortlisted flags are cleared before the delete, in the same order as
				// removeProfile.
				new SearchRepository(context).updateShortlistedBatch(0, cvIds);
				return context.getContentResolver().delete(RecruiterProviderUris.drawerList, "_id IN ( " + TextUtils.join(",", placeHolders) + " ) ", cvIds);
			}

			@Override
			protected void onPostExecute(Integer count) {
				super.onPostExecute(count);
				if (count > 0) {
					Toast.makeText(context, context.getText(R.string.d_all_profile_msg), Toast.LENGTH_LONG).show();
					listener.onOkay();
				} else {
					listener.onCancelled();
				}
			}

		}.execute();

	}

	/**
	 * Refreshes the status, comment and rating columns of drawer rows matched by application id.
	 * Each item but the last is written straight to the drawer_list table, and the last goes
	 * through the drawer provider URI. The list must hold at least one item, because the last
	 * index is read unconditionally; with three items, indices 0 and 1 go direct and 2 goes
	 * through the resolver.
	 */
	public void updateRequirementInbox(RequirementInboxData inboxData) {
		int size = inboxData.requirementInboxLists.size();
		// The i != size - 1 test stops the loop before the last item, so with one item the loop
		// does not run.
		for (int i = 0; i < size && i != (size - 1); i++) {
			RequirementInboxList item = inboxData.requirementInboxLists.get(i);
			ContentValues values = toContentValues(item);
			SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
			db.update("drawer_list",
					values,
					"_id = ?",
					new String[]{item.applicationId});
		}
		RequirementInboxList item = inboxData.requirementInboxLists.get(size - 1);
		ContentValues values = toContentValues(item);
		context.getContentResolver().update(RecruiterProviderUris.drawerList,
				values,
				"_id = ?",
				new String[]{item.applicationId});
	}

	/**
	 * Maps only the status, comment and rating fields, so item.status and item.statusData must be
	 * non-null.
	 */
	private ContentValues toContentValues(RequirementInboxList item) {
		ContentValues values = new ContentValues();
		values.put("first_comment", item.latestComment);
		values.put("status_label", item.status.label);
		values.put("status_color", item.status.color);
		values.put("status_disabled", item.status.disabled);
		values.put("status_data_display_text", item.statusData.displayText);
		values.put("status_data_full_text", item.statusData.fullText);
		values.put("status_data_icon", item.statusData.icon);
		values.put("status_id", item.statusId);
		values.put("sub_status_id", item.subStatusId);
		values.put("latest_star_rating", item.latestStarRating);
		return values;
	}

}
