/*
 * Stores requirement listings, per-requirement application inboxes, comments, status options,
 * interviewers and dashboard new-apply summaries in local SQLite tables by turning response
 * objects into ContentValues rows. createTables and dropTables work on a SQLiteDatabase directly;
 * every other method reads and writes through the Context's ContentResolver using
 * RecruiterProviderUris URIs. Save methods flatten nested objects (emails, phones, education,
 * status, salary, facets) into one row per item. Update methods push the same change to several
 * URIs so inbox, status and detail rows agree. Comment changes end in refreshCommentSummary, which
 * recomputes the latest comment and the count on the rows that show them.
 */
package app.requirements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bribetro.csm.requirements.vo.ApplyRequirements;
import com.bribetro.csm.requirements.vo.Comment;
import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.csm.requirements.vo.Education;
import com.bribetro.csm.requirements.vo.Email;
import com.bribetro.csm.requirements.vo.InterviewerContacts;
import com.bribetro.csm.requirements.vo.InterviewerContactsList;
import com.bribetro.csm.requirements.vo.Phone;
import com.bribetro.csm.requirements.vo.Requirement;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.RequirementInboxList;
import com.bribetro.csm.requirements.vo.RequirementList;
import com.bribetro.csm.requirements.vo.RequirementsData;
import com.bribetro.csm.requirements.vo.RequirementsSearchData;
import com.bribetro.csm.requirements.vo.SourceList;
import com.bribetro.csm.requirements.vo.StatusData;
import com.bribetro.csm.requirements.vo.StatusResponsePojo;
import com.bribetro.csm.requirements.vo.UpdateStatus;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.dashboard.vo.DashboardNewAppliesData;
import com.bribetro.recruiterapp.dashboard.vo.NewAppliesRequirement;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Apart from the database, the only state is the Context, so an instance caches no rows and each
 * call reads or writes the store afresh.
 */
public class RequirementsDao implements RequirementStore {
	/**
	 * Every ContentResolver call goes through this Context; createTables and dropTables instead
	 * use the SQLiteDatabase passed to them.
	 */
	private Context context;
	public RequirementsDao(Context context){
		this.context = context;
		
	}

	@Override
	public void createTables(SQLiteDatabase db) {
		// The composite key (_id, is_search) lets one requirement id be stored once as a listing
		// row ("0") and once as a search row ("1"). updated_on gets the formatted text from
		// buildRequirementValues; SQLite's INTEGER affinity keeps non-numeric text as text. The
		// raw seconds go in updated_on_unix.
		db.execSQL("CREATE TABLE requirements ("
                + "\n_id VARCHAR  ,"
                + "\nis_search VARCHAR ,"
                + "\nname VARCHAR ,"
                + "\ncreated_by VARCHAR ,"
                + "\nupdated_on INTEGER ,"
                + "\nupdated_on_unix VARCHAR ,"
                + "\nadditional_source INTEGER ,"
                + "\nnew_applications INTEGER ,"
                + "\nis_bookmarked INTEGER ,"
                + "\nbookmarked_requirement_count INTEGER ,"
                + "\ntotal_applications INTEGER ,"
                + "\nsources VARCHAR ,"
                + "\nlatest_source VARCHAR ,"
                + " PRIMARY KEY( _id, is_search ) )");
		// _id is the primary key, so inserting a source id that is already present fails for that
		// row. saveSources therefore clears the matching is_other group before inserting.
		db.execSQL("Create Table filter_requirements (\n"
                + "_id VARCHAR PRIMARY KEY,\n"
                + "name VARCHAR, "
                + "is_other VARCHAR )");
		// Application rows for the grouped-by-apply-date inbox; saveInboxData writes here when
		// isGroupByApplyDate is true. There is no key, so rows pile up unless
		// deleteInboxRequirement removes them first.
		db.execSQL("Create Table requirement_inbox ( _id"
                + " VARCHAR, "
                + "requirement_id VARCHAR, "
                + "latest_star_rating VARCHAR, "
                + "name VARCHAR, "
                + "designation VARCHAR, "
                + "experience VARCHAR, "
                + "location VARCHAR, "
                + "preferred_location VARCHAR, "
                + "skills VARCHAR, "
                + "modified_time VARCHAR, "
                + "primary_phone VARCHAR, "
                + "ug_college VARCHAR, "
                + "ug_degree VARCHAR, "
                + "pg_college VARCHAR, " + "pg_degree VARCHAR, "
                + "currency_type VARCHAR, " + "salary VARCHAR, "
                + "view_count VARCHAR, " + "download_count VARCHAR, "
                + "additional_comments INTEGER, "
                + "status_label VARCHAR, "
                + "status_color VARCHAR, "
                + "status_disabled VARCHAR, "
                + "status_data_display_text VARCHAR, "
                + "status_data_full_text VARCHAR, "
                + "status_id VARCHAR, "
                + "sub_status_id VARCHAR, "
                + "has_resume INTEGER, "
                + "active_date VARCHAR, "
                + "similar_cvs VARCHAR, "
                + "previous_designation VARCHAR, "
                + "is_premium INTEGER, " + "email VARCHAR, "
                + "current_company VARCHAR, "
                + "processed_by INTEGER, "
                + "secondary_phone VARCHAR, "
                + "ppg_college VARCHAR, "
                + "ppg_degree VARCHAR, "
                + "status_data_icon INTEGER, "
                + "previous_company VARCHAR, "
                + "sim_cv_id VARCHAR, "
                + "image_id VARCHAR, "
                + "is_rejected INTEGER, "
                + "latest_comment VARCHAR, "
                + "subSource VARCHAR "
                + ") ");
        // Holds the same application columns plus requirement-level totals and star-rating facet
        // counts; saveInboxData writes here when isGroupByApplyDate is false and copies the facet
        // totals onto every row.
        db.execSQL("Create Table requirement_inbox_new"
                + " ( _id"
                + " VARCHAR, "
                + "requirement_id VARCHAR, "
                + "latest_star_rating VARCHAR, "
                + "name VARCHAR, "
                + "email VARCHAR, "
                + "designation VARCHAR, "
                + "experience VARCHAR, "
                + "location VARCHAR, "
                + "preferred_location VARCHAR, "
                + "skills VARCHAR, "
                + "modified_time VARCHAR, "
                + "primary_phone VARCHAR, "
                + "ug_college VARCHAR, "
                + "ug_degree VARCHAR, "
                + "pg_college VARCHAR, " + "pg_degree VARCHAR, "
                + "currency_type VARCHAR, " + "salary VARCHAR, "
                + "view_count VARCHAR, " + "download_count VARCHAR, "
                + "additional_comments INTEGER, "
                + "status_label VARCHAR, "
                + "status_color VARCHAR, "
                + "status_disabled VARCHAR, "
                + "status_data_display_text VARCHAR, "
                + "status_data_full_text VARCHAR, "
                + "status_id VARCHAR, "
                + "sub_status_id VARCHAR, "
                + "has_resume INTEGER, "
                + "active_date VARCHAR, "
                + "similar_cvs VARCHAR, "
                + "previous_designation VARCHAR, "
                + "is_premium INTEGER, "
                + "current_company VARCHAR, "
                + "processed_by INTEGER, "
                + "secondary_phone VARCHAR, "
                + "ppg_college VARCHAR, "
                + "ppg_degree VARCHAR, "
                + "status_data_icon INTEGER, "
                + "previous_company VARCHAR, "
                + "sim_cv_id VARCHAR, "
                + "latest_comment VARCHAR, "
                + "total_applications INTEGER, "
                + "zero_rated_application_count INTEGER, "
                + "one_rated_application_count INTEGER, "
                + "two_rated_application_count INTEGER, "
                + "three_rated_application_count INTEGER, "
                + "four_rated_application_count INTEGER, "
                + "five_rated_application_count INTEGER, "
                + "top_rated_application_count INTEGER, "
                + "image_id VARCHAR, " + "is_rejected INTEGER, "
                + "low_rated_application_count INTEGER, " + "subSource VARCHAR "
                + ") ");
		// total_comments repeats the requirement's overall count on each comment row;
		// refreshCommentSummary reads it back from the newest row.
		db.execSQL(" CREATE TABLE "
                + "requirement_comments"
                + " ( "
                + "_id"
                + " VARCHAR, "
                + "application_id VARCHAR, "
                + "rec_comment VARCHAR, "
                + "rec_comment_time  VARCHAR , "
                + "rec_comment_updated_time  VARCHAR , "
                + "total_comments INTEGER, "
                + "rc_creator  VARCHAR , "
                + "comment_time_stamp VARCHAR ,"
                + "modify_comment INTEGER, "
                + "delete_comment INTEGER)");
		// One row per status option that can be chosen for an application; _id holds the
		// requirement id, not a unique row id.
		db.execSQL("Create Table update_status ( _id"
                + " VARCHAR, " + "application_id VARCHAR, "
                + "status_id VARCHAR, "
                + "status_data_display_text VARCHAR, "
                + "status_disabled VARCHAR, "
                + "status_data_icon INTEGER "
                + ") ");
		// Filled only by saveInterviewers, which empties it first.
		db.execSQL("Create Table search_interviewer ( _id"
                + " VARCHAR, " + "name VARCHAR, " + "email VARCHAR "
                + ") ");
		// No method in this class reads or writes this table; it is created and dropped with the
		// rest.
		db.execSQL("Create Table phonenumber_csm ( _id"
                + " VARCHAR, " + "number VARCHAR, "
                + "is_primary INTEGER )");
        // Same layout and key as requirements, kept separate so dashboard saves and clears leave
        // the listing and search rows alone.
        db.execSQL("CREATE TABLE "
                + "dashboard_reqs"
                + " ("
                + "\n_id VARCHAR  ,"
                + "\nis_search VARCHAR ,"
                + "\nname VARCHAR ,"
                + "\ncreated_by VARCHAR ,"
                + "\nupdated_on INTEGER ,"
                + "\nupdated_on_unix VARCHAR ,"
                + "\nadditional_source INTEGER ,"
                + "\nnew_applications INTEGER ,"
                + "\nis_bookmarked INTEGER ,"
                + "\nbookmarked_requirement_count INTEGER ,"
                + "\ntotal_applications INTEGER ,"
                + "\nsources VARCHAR ,"
                + "\nlatest_source VARCHAR ,"
                + " PRIMARY KEY( _id, is_search ) )");
        // One summary row per requirement with new applies; saveNewApplies fills it alongside
        // dash_new_applies.
        db.execSQL("CREATE TABLE "
                + "dash_new_applies_reqs"
                + " ("
                + "\n_id VARCHAR  ,"
                + "\nname VARCHAR ,"
                + "\nnew_applications INTEGER )");
        // Per-application rows for the dashboard, keyed to their requirement by requirement_id and
        // filled by saveNewAppliesForRequirement.
        db.execSQL("Create Table dash_new_applies ( _id"
                + " VARCHAR, " + "requirement_id VARCHAR, "
                + "latest_star_rating VARCHAR, " + "name VARCHAR, "
                + "current_desig VARCHAR, " + "experience VARCHAR, "
                + "location VARCHAR, " + "modified_time VARCHAR, "
                + "currency_type VARCHAR, " + "salary VARCHAR, " + " INTEGER, "
                + "prev_desig VARCHAR, " + "current_org VARCHAR, "
                + "image_id VARCHAR " + ") ");
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		// Drops each of the eleven tables createTables makes; IF EXISTS lets this run on a
		// database where some are missing.
		db.execSQL("DROP TABLE IF EXISTS requirements");
		db.execSQL("DROP TABLE IF EXISTS filter_requirements");
		db.execSQL("DROP TABLE IF EXISTS requirement_inbox");
		db.execSQL("DROP TABLE IF EXISTS requirement_inbox_new");
		db.execSQL("DROP TABLE IF EXISTS requirement_comments");
		db.execSQL("DROP TABLE IF EXISTS update_status");
		db.execSQL("DROP TABLE IF EXISTS search_interviewer");
        db.execSQL("DROP TABLE IF EXISTS dashboard_reqs");
        db.execSQL("DROP TABLE IF EXISTS dash_new_applies_reqs");
		db.execSQL("DROP TABLE IF EXISTS phonenumber_csm");
		db.execSQL("DROP TABLE IF EXISTS dash_new_applies");
	}

	@Override
	public void saveRequirementsData(Object data) {
		// The cast throws ClassCastException for any other type; a null argument skips the save.
		RequirementsData reqData = (RequirementsData) data;
		if (reqData != null) {
			RequirementList reqList = reqData.requirementList;
			// The stored dashboard rows are replaced only when the response carries at least one
			// of the two lists, so an empty response keeps the previous rows.
			if (reqList.bookmarkedRequirements != null || reqList.requirements != null) {
				// Clearing before the insert avoids duplicate (_id, is_search) keys on the
				// dashboardReqs URI.
				clearRequirements();
				ArrayList<Requirement> requirements = new ArrayList<Requirement>();
				if (reqData.requirementList.bookmarkedRequirements != null) {
					requirements.addAll(reqData.requirementList.bookmarkedRequirements);
				}
				if (reqData.requirementList.requirements != null) {
					requirements.addAll(reqData.requirementList.requirements);
				}
				// Bookmarked requirements come first in the list, so they keep their place ahead
				// of the rest. Every row gets is_search "0" and a bookmark count of -1.
				ContentValues[] values = buildRequirementValues(requirements,
						"0", -1);
				context.getContentResolver().bulkInsert(RecruiterProviderUris.dashboardReqs, values);
			}
		}
		
	}

	@Override
	public void clearRequirements() {
		// A null selection deletes every row behind the dashboardReqs URI.
		context.getContentResolver().delete(RecruiterProviderUris.dashboardReqs, null, null);
		
	}

	@Override
	public void deleteComments(String applicationId) {
		context.getContentResolver()
		.delete(RecruiterProviderUris.requirementComments,
				"application_id =? ",
				new String[] { applicationId });
		
	}

	@Override
	public void deleteSearchRequirements() {
		// Only search rows are removed; listing rows with is_search "0" stay.
		context.getContentResolver().delete(RecruiterProviderUris.requirements,
                "is_search = ? ", new String[] { "1" });
		
	}

	@Override
	public void clearStatusUpdates() {
		context.getContentResolver()
		.delete(RecruiterProviderUris.updateStatus, null, null);		
	}

	@Override
	public void saveApplyRequirementsData(Object data) {
		ApplyRequirements reqData = (ApplyRequirements) data;
		if (reqData != null) {
			if (reqData.requirements != null) {
				ContentValues[] values = buildRequirementValues(reqData.requirements,
						"0", -1);
				context.getContentResolver().bulkInsert(RecruiterProviderUris.requirements,
						values);
			}
		}
		
	}

	@Override
	public void clearInterviewers() {
		context.getContentResolver().delete(RecruiterProviderUris.searchInterviewer,
				null, null);		
	}

	@Override
	public boolean isBookmarked(String rid) {
		// The requirements URI is checked first. Only its first matching row counts, whether that
		// is the listing row or the search row.
		Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.requirements,
				new String[] { "is_bookmarked" }, "_id=?",
				new String[] { rid }, null);
		// Stays false when neither URI holds the id, so an unknown requirement reads as not
		// bookmarked.
		boolean isBookmarked = false;
		if (cursor != null && cursor.moveToFirst()) {

			isBookmarked = AppUtils.getBooleanColumn(cursor,
					"is_bookmarked");
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// Fallback to the dashboard rows, used only when the requirements URI had no match.
			cursor = context.getContentResolver().query(
					RecruiterProviderUris.dashboardReqs,
					new String[] { "is_bookmarked" },
					"_id=?", new String[] { rid }, null);
			if (cursor != null && cursor.moveToFirst()) {
				isBookmarked = AppUtils.getBooleanColumn(cursor,
						"is_bookmarked");
				cursor.close();
			}
		}
		return isBookmarked;
	}

	@Override
	public void clearNewAppliesRequirements() {
		context.getContentResolver()
				.delete(RecruiterProviderUris.dashNewAppliesReqs, null, null);

	}
	
	/**
	 * Returns at once on a new thread with no completion signal, so a save issued right after may
	 * land before or after the delete.
	 */
	public void deleteSearchRequirementsAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteSearchRequirements();
			}
		}).start();
	}

	@Override
	public void clearNewApplies() {
		context.getContentResolver().delete(RecruiterProviderUris.dashNewApplies,
				null, null);		
	}

	@Override
	public void updateStarRating(String rid, int starRating) {
		if (!TextUtils.isEmpty(rid)) {
			ContentValues contentValues = new ContentValues();
			// Stored as text to match the VARCHAR column, e.g. 4 becomes "4".
			contentValues.put("latest_star_rating", starRating + "");
			context.getContentResolver().update(RecruiterProviderUris.requirementInbox, contentValues,
					"_id =? ", new String[] { rid });
			context.getContentResolver().update(RecruiterProviderUris.requirementInboxNew, contentValues,
					"_id =? ", new String[] { rid });
			context.getContentResolver().update(RecruiterProviderUris.statusCsm, contentValues,
					"_id =? ", new String[] { rid });
		}		
	}

	@Override
	public void updateBookmark(String rid, int bookmarkStatus) {
		// Any status other than 0 or 1, or an empty id, makes the whole call a no-op.
		if (!TextUtils.isEmpty(rid)
				&& (bookmarkStatus == 1 || bookmarkStatus == 0)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("is_bookmarked", bookmarkStatus);
			// Sets the flag on every row with this id, the search copy included.
			context.getContentResolver().update(
					RecruiterProviderUris.requirements,
					contentValues,
					"_id=?",
					new String[] { rid });
			int bookmarkCount = 0;
			// Repeats the write limited to listing rows only to learn whether a listing row
			// exists; the returned row count decides whether the bookmark total changes.
			int numUpdated = context.getContentResolver().update(
					RecruiterProviderUris.requirements,
					contentValues,
					"_id=? AND "
							+ "is_search" + " =? ",
					new String[] { rid, "0" });
			if (numUpdated > 0) {
				// The total is read from a listing row, because search rows hold 0 and apply rows
				// hold -1.
				Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.requirements,
						new String[] { "bookmarked_requirement_count" },
						"is_search=? AND bookmarked_requirement_count>=0",
						new String[] { "0" }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						bookmarkCount = AppUtils.getIntColumn(cursor,
								"bookmarked_requirement_count");
					}
					cursor.close();
				}
				// Example: a stored total of 3 becomes 4 on bookmark (status 1) and 2 on
				// unbookmark (status 0).
				contentValues = new ContentValues();
				contentValues.put("bookmarked_requirement_count",
						bookmarkStatus == 1 ? bookmarkCount + 1
								: bookmarkCount - 1);
				// A null selection writes the new total to every row behind the requirements URI,
				// search and apply rows included.
				context.getContentResolver().update(RecruiterProviderUris.requirements, contentValues,
						null, null);
			}
		}
	}

	@Override
	public void saveApplyRequirements(Object data) {
		ApplyRequirements reqData = (ApplyRequirements) data;
		if (reqData != null) {
			if (reqData.requirements != null) {
				ContentValues[] values = buildRequirementValues(
						reqData.requirements, "0", -1);
				context.getContentResolver().bulkInsert(RecruiterProviderUris.requirements,
						values);
			}
		}
		
	}

	@Override
	public void saveRequirementsPage(Object data, String isSearch,
			int bookmarkCount) {
		
		// Stored search rows are removed only when bookmarkCount is 0 and isSearch is "1"; other
		// calls add to what is already stored.
		if (bookmarkCount == 0) {
			if ("1".equals(isSearch)) {
				deleteSearchRequirements();
			}
		}
		ArrayList<Requirement> requirements = new ArrayList<Requirement>();
		// Stays 0 for search pages, so search rows hold 0 in bookmarked_requirement_count, while
		// listing pages store how many bookmarked requirements came in.
		int bookmarkSize = 0;
		if ("0".equals(isSearch)) {
			RequirementsData reqData = (RequirementsData) data;
			if (reqData != null) {
				if (reqData.requirementList.bookmarkedRequirements != null){
					requirements.addAll(reqData.requirementList.bookmarkedRequirements);
					// Example: a page with 3 bookmarked and 10 other requirements writes 13 rows,
					// each with bookmarked_requirement_count 3.
					bookmarkSize = reqData.requirementList.bookmarkedRequirements.size();
				}
				if (reqData.requirementList.requirements != null){
					requirements.addAll(reqData.requirementList.requirements);
				}
				if ("0".equals(isSearch)) {
					if (reqData.filters != null) {
						saveSources(reqData.filters.sourceList);
					}
				}
			}
		} else if ("1".equals(isSearch)) {
			RequirementsSearchData reqData = (RequirementsSearchData) data;
			if (reqData != null) {
				if (reqData.requirements != null) {
					requirements.addAll(reqData.requirements);
				}
			}
		}
		// An isSearch other than "0" or "1" leaves the list empty, so an empty array is
		// bulk-inserted.
		ContentValues[] values = buildRequirementValues(requirements,
				isSearch, bookmarkSize);
		context.getContentResolver().bulkInsert(RecruiterProviderUris.requirements,
				values);
		
	}

	@Override
	public String getOldestCommentId(String applicationId) {
		// Ascending order on comment_time_stamp with LIMIT 1 returns only the oldest comment for
		// this application.
		Cursor commentIdCursor = context.getContentResolver().query(
				RecruiterProviderUris.requirementComments, new String[] { "_id" },
				"application_id= ? ",
				new String[] { applicationId }, "comment_time_stamp"
						+ " ASC LIMIT 1");

		// Returns null when the application has no stored comments.
		if (commentIdCursor.moveToNext()) {
			String commentId = AppUtils.getStringColumn(commentIdCursor,
					"_id");
			commentIdCursor.close();
			return commentId;
		} else {
			commentIdCursor.close();
			return null;
		}
	}

	@Override
	public LinkedHashMap<String, String> getSourcesMap(String isOther) {
		Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.filterRequirements, null,
				"is_other=?", new String[] { isOther }, null);
		LinkedHashMap<String, String> sourceMap = new LinkedHashMap<String, String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Maps display name to id in cursor order. A repeated name keeps its first
				// position in the LinkedHashMap but takes the later id.
				sourceMap.put(
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("_id")));

			}
			cursor.close();
		}
		return sourceMap;
	}

	@Override
	public boolean saveNewApplies(Object data) {
		ContentValues[] contentValues;
		DashboardNewAppliesData dashboardNewAppliesData = (DashboardNewAppliesData) data;
		if (dashboardNewAppliesData != null) {
			// A null or empty requirement list returns false and writes nothing.
			if (dashboardNewAppliesData.requirementList != null
					&& dashboardNewAppliesData.requirementList.size() > 0) {
				contentValues = new ContentValues[dashboardNewAppliesData.requirementList
						.size()];
				for (int index = 0; index < dashboardNewAppliesData.requirementList
						.size(); index++) {
					ContentValues cv = new ContentValues();
					NewAppliesRequirement newAppliesRequirement = dashboardNewAppliesData.requirementList
							.get(index);
					cv.put("_id", newAppliesRequirement.requirementId);
					cv.put("name", newAppliesRequirement.name);
					cv.put("new_applications",
							newAppliesRequirement.newApplications);
					if (newAppliesRequirement.newApplies != null
							&& newAppliesRequirement.newApplies.size() > 0) {
						// Each requirement's applies are inserted as soon as the requirement is
						// reached, before the summary rows are written at the end.
						saveNewAppliesForRequirement(
								newAppliesRequirement.requirementId,
								newAppliesRequirement.newApplies);
					}
					contentValues[index] = cv;
				}
				context.getContentResolver().bulkInsert(
						RecruiterProviderUris.dashNewAppliesReqs, contentValues);
				// Nothing is deleted here; clearNewAppliesRequirements and clearNewApplies remove
				// earlier rows.
				return true;
			}
		}
		return false;
	}

	private ContentValues[] buildRequirementValues(
			ArrayList<Requirement> requirements, String isSearch,
			int bookmarkCount) {
		// Builds one row per requirement in list order; an empty list gives an empty array.
		ContentValues[] values = new ContentValues[requirements.size()];
		for (int index = 0; index < requirements.size(); index++) {
			ContentValues cv = new ContentValues();
			Requirement requirement = requirements.get(index);
			cv.put("_id", requirement.getId());
			cv.put("is_search", isSearch);
			cv.put("name", requirement.getName());
			cv.put("created_by", requirement.getCreatedBy());
			// The cast to long comes before the multiply, so a seconds value such as 3000000
			// becomes 3000000000 milliseconds without the wrap an int multiply would give past
			// 2147483647.
			cv.put("updated_on", DateFormatter.formatDate(
					(long) requirement.getUpdatedOn() * 1000, "dd MMM yy"));
			// The unformatted seconds are kept alongside the display text.
			cv.put("updated_on_unix", requirement.getUpdatedOn());
			cv.put("additional_source", requirement.getAdditionalSources());
			cv.put("new_applications", requirement.getNewApplications());
            cv.put("total_applications", requirement.getTotalApplications());
			cv.put("latest_source", requirement.getLatestSource());
			boolean isBookMarked = requirement.isBookmarked();
			AppUtils.boolToInt(isBookMarked);
			cv.put("is_bookmarked",
					isBookMarked ? 1 : 0);
			// The same count is written to every row of the batch: -1 for apply saves, 0 for
			// search pages, the bookmarked-list size for listing pages.
			cv.put("bookmarked_requirement_count", bookmarkCount);
			// Stored as one comma-separated string because the sources column is a single VARCHAR.
			String requirementSource = joinSources(requirement.getSources());
			cv.put("sources", requirementSource);
			values[index] = cv;

		}
		return values;
	}

	private String joinSources(List<String> sources) {
		StringBuilder sourceStrBuilder = new StringBuilder();
		// A null or empty list yields "".
		if (sources != null && sources.size() > 0) {
			for (String source : sources) {
				sourceStrBuilder.append(source);
				sourceStrBuilder.append(",");
			}
			// Drops the trailing comma, e.g. ["A", "B"] builds "A,B," and becomes "A,B".
			sourceStrBuilder.deleteCharAt(sourceStrBuilder.length() - 1);
		}
		String requirementSources = sourceStrBuilder.toString();
		return requirementSources;
	}

	@Override
    public void setDashboardBookmark(String rid, int bookmarkStatus) {
        if (!TextUtils.isEmpty(rid)
                && (bookmarkStatus == 1 || bookmarkStatus == 0)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_bookmarked", bookmarkStatus);
            // Unlike updateBookmark, this touches only the dashboardReqs URI and leaves every
            // bookmark total unchanged.
            context.getContentResolver().update(RecruiterProviderUris.dashboardReqs, contentValues,
                    "_id=?",
                    new String[] { rid });
        }
    }



	private void saveSources(SourceList sourceList) {
		if (sourceList != null) {
			if (sourceList.sources != null) {
				// Each source's key becomes the display name and its value the _id, the pairing
				// getSourcesMap reads back.
				ContentValues[] cv = new ContentValues[sourceList.sources
						.size()];
				for (int i = 0; i < sourceList.sources.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("name", sourceList.sources.get(i).key);
					values.put("_id", sourceList.sources.get(i).value);
					values.put("is_other", "0");
					cv[i] = values;
				}
				// The clear runs only when the new list is present, so a null list keeps the
				// earlier rows of that group. Main sources are group 1 (is_other "0"), others
				// group 2 (is_other "1").
				clearSources(1);
				context.getContentResolver().bulkInsert(RecruiterProviderUris.filterRequirements, cv);

			}
			if (sourceList.others != null) {
				ContentValues[] cv = new ContentValues[sourceList.others.size()];
				for (int i = 0; i < sourceList.others.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("name", sourceList.others.get(i).key);
					values.put("_id", sourceList.others.get(i).value);
					values.put("is_other", "1");
					cv[i] = values;
				}
				clearSources(2);
				context.getContentResolver().bulkInsert(RecruiterProviderUris.filterRequirements, cv);
			}
		}
	}

	// 0 clears all requirements, 1 the main sources, 2 the other sources
	@Override
	public void clearSources(int type) {
		switch (type) {
		case 0:
			context.getContentResolver().delete(RecruiterProviderUris.requirements,
					null, null);
			break;
		case 1:
			context.getContentResolver().delete(RecruiterProviderUris.filterRequirements,
					"is_other=?", new String[] { "0" });
			break;
		case 2:
			context.getContentResolver().delete(RecruiterProviderUris.filterRequirements,
					"is_other=?", new String[] { "1" });
			break;
		default:
			break;
		}		
	}

	@Override
	public void saveInboxData(RequirementInboxData inboxData, String rid,
			boolean isGroupByApplyDate) {
		if (inboxData != null) {
			if (inboxData.requirementInboxLists != null
					&& inboxData.requirementInboxLists.size() > 0) {
				// A null or empty list writes nothing, and earlier rows for the requirement are
				// not removed here.
				List<RequirementInboxList> inboxList = inboxData.requirementInboxLists;
				int listLength = inboxList.size();
				ContentValues[] contentValues = new ContentValues[listLength];
				for (int index = 0; index < listLength; index++) {
					ContentValues cv = new ContentValues();
					RequirementInboxList requirements = inboxList.get(index);
					// Every row is tied to the caller's requirement id, not to a field of the
					// response.
					cv.put("requirement_id", rid);
					cv.put("_id", requirements.applicationId);
					cv.put("processed_by", requirements.processedBy);
					cv.put("name", requirements.name);
					cv.put("latest_star_rating", requirements.latestStarRating);
					cv.put("designation", requirements.currentDesignation);
					cv.put("current_company", requirements.currentCompany);
					cv.put("location", requirements.currentLocation);
					cv.put("preferred_location", requirements.preferredLocation);
					cv.put("skills", requirements.skills);
                    cv.put("image_id", requirements.photoUrl);
					cv.put("subSource", requirements.subSource);
					// An empty time leaves the column unset. A non-numeric value throws
					// NumberFormatException from Long.parseLong and stops the whole save.
					if(!TextUtils.isEmpty(requirements.modifiedTime)) {
					cv.put("modified_time", "Mod: "
							+ DateFormatter.formatDate(
									Long.parseLong(requirements.modifiedTime) * 1000,
									"MMM dd"));
					}
					ArrayList<Email> emailsList = requirements.emailsList;
					if (emailsList != null && emailsList.size() > 0) {
						int emailsSize = requirements.emailsList.size();
						for (int countEm = 0; countEm < emailsSize; countEm++) {
							Email emails = requirements.emailsList.get(countEm);
							// Only primary addresses are stored; if several are primary, the last
							// one in the list wins.
							if (emails.isPrimary) {
								cv.put("email", emails.email);
							}
						}
					}
					ArrayList<Phone> phoneNumbers = requirements.phoneNumbers;
					if (phoneNumbers != null && phoneNumbers.size() > 0) {
						int phoneNoSize = requirements.phoneNumbers.size();
						// Non-primary numbers are joined in list order, e.g. primary A with others
						// B and C stores A as primary_phone and "B,C" as secondary_phone.
						String secPhoneList = "";
						for (int countPhNo = 0; countPhNo < phoneNoSize; countPhNo++) {
							Phone phoneNumber = requirements.phoneNumbers
									.get(countPhNo);
							if (phoneNumber.isPrimary) {
								cv.put("primary_phone", phoneNumber.number);
							} else {
								// The empty check keeps a leading comma out of the joined string.
								if (TextUtils.isEmpty(secPhoneList)) {
									secPhoneList += phoneNumber.number;
								} else {
									secPhoneList += ","
											+ phoneNumber.number;
								}
							}
						}
						cv.put("secondary_phone", secPhoneList);
					}
					List<Education> educationList = requirements.education;
					if (educationList != null && educationList.size() > 0) {
						int educationSize = requirements.education.size();
						for (int countEdu = 0; countEdu < educationSize; countEdu++) {
							Education edu = requirements.education
									.get(countEdu);
							// Type 1 fills the ug columns, 2 the pg columns and 3 the ppg columns;
							// other types are ignored, and a later entry of the same type
							// overwrites an earlier one.
							switch (edu.type) {
							case 1:
								cv.put("ug_college", edu.college);
								cv.put("ug_degree", edu.degree);
								break;
							case 2:
								cv.put("pg_college", edu.college);
								cv.put("pg_degree", edu.degree);
								break;
							case 3:
								cv.put("ppg_college", edu.college);
								cv.put("ppg_degree", edu.degree);
								break;

							default:
								break;
							}
						}
					}
					cv.put("experience",
							new CvDataWriter(null)
									.formatExperience(requirements.experince));
					Salary salary = requirements.salary;
					if (salary != null) {
						// Copies currencyType into type on the response object itself before it is
						// given to AppUtils.formatSalary, so the caller's object keeps the change.
						salary.type = salary.currencyType;
					}
					cv.put("salary",
							AppUtils.formatSalary(context,
									requirements.salary));
					cv.put("view_count", requirements.viewed);
					cv.put("download_count", requirements.downloaded);
					cv.put("additional_comments",
							requirements.additionalComments);
					// Defaults to "0" when both status objects are absent.
					String statusDisabled = "0";
					if (requirements.status != null) {
						cv.put("status_label", requirements.status.label);
						cv.put("status_color", requirements.status.color);
						statusDisabled = requirements.status.disabled;
					}
					if (requirements.statusData != null) {
						cv.put("status_data_display_text",
								requirements.statusData.displayText);
						cv.put("status_data_full_text",
								requirements.statusData.fullText);
						cv.put("status_data_icon",
								requirements.statusData.icon);
						// The status flag wins when it is "1". Otherwise the boolean on statusData
						// decides: status "0" with statusData.disabled true stores "1".
						if (statusDisabled == null
								|| statusDisabled.equals("0")) {
							statusDisabled = requirements.statusData.disabled == true ? "1"
									: "0";
						}
					}
					cv.put("status_disabled", statusDisabled);
					cv.put("status_id", requirements.statusId);
					cv.put("sub_status_id", requirements.subStatusId);
					cv.put("has_resume", requirements.hasResume);
					if(!TextUtils.isEmpty(requirements.activeDate)) {
					cv.put("active_date", "Active: "
							+ DateFormatter.formatDate(
									Long.parseLong(requirements.activeDate) * 1000,
									"MMM dd"));
					}

					if (requirements.similarCvs != null) {
						cv.put("similar_cvs", requirements.similarCvs.count);
						cv.put("sim_cv_id",
								requirements.similarCvs.uniqueId);
					}
					cv.put("previous_designation",
							requirements.previousDesignation);
					cv.put("previous_company", requirements.previousCompany);
					boolean isPremium = requirements.isPremium;
					AppUtils.boolToInt(isPremium);
					cv.put("is_premium", isPremium ? 1 : 0);
					cv.put("latest_comment", requirements.latestComment);
					cv.put("is_rejected", requirements.isRejected ? 1 : 0);
					// Only the non-grouped table has facet columns, so the counts are added only
					// for rows bound for requirementInboxNew.
					if(!isGroupByApplyDate){
						putFacetCounts(inboxData, rid, false, cv);
					}
					contentValues[index] = cv;
				}

				// The same rows go to exactly one URI, chosen by isGroupByApplyDate.
				if (isGroupByApplyDate) {
					context.getContentResolver().bulkInsert(
                            RecruiterProviderUris.requirementInbox, contentValues);
				} else {
					context.getContentResolver().bulkInsert(
                            RecruiterProviderUris.requirementInboxNew, contentValues);
				}

			}
		}

	}

    /**
     * With contains false this only fills cv. With true it also writes cv to requirementInboxNew
     * as an update of every row for the requirement, or an insert when none exists.
     */
    public void putFacetCounts(RequirementInboxData inboxData, String rid,
                               boolean contains, ContentValues cv) {
        cv.put("requirement_id", rid);
        cv.put("total_applications",
                inboxData.totalApplications);
        if (inboxData.facets != null
                && inboxData.facets.starRating != null) {
            cv.put("zero_rated_application_count",
                    inboxData.facets.starRating.zeroRatingCount);
            cv.put("one_rated_application_count",
                    inboxData.facets.starRating.oneRatingCount);
            cv.put("two_rated_application_count",
                    inboxData.facets.starRating.twoRatingCount);
            cv.put("three_rated_application_count",
                    inboxData.facets.starRating.threeRatingCount);
            cv.put("four_rated_application_count",
                    inboxData.facets.starRating.fourRatingCount);
            cv.put("five_rated_application_count",
                    inboxData.facets.starRating.fiveRatingCount);
            // Four and five stars count as top rated; zero to three count as low. Example: counts
            // 2,1,0,3,4,5 give top 9 and low 6.
            int topRatedApplicationCount = inboxData.facets.starRating.fourRatingCount
                    + inboxData.facets.starRating.fiveRatingCount;
            int lowRatedApplicationCount = inboxData.facets.starRating.zeroRatingCount
                    + inboxData.facets.starRating.oneRatingCount
                    + inboxData.facets.starRating.twoRatingCount
                    + inboxData.facets.starRating.threeRatingCount;
            cv.put("top_rated_application_count",
                    topRatedApplicationCount);
            cv.put("low_rated_application_count",
                    lowRatedApplicationCount);
        }
        if (contains) {
            int updatedRows = context.getContentResolver().update(
                    RecruiterProviderUris.requirementInboxNew, cv,
                    "requirement_id =? ",
                    new String[] { rid });
            // An insert happens only when no row for the requirement exists, and the new row then
            // holds just the requirement and facet values.
            if (updatedRows == 0) {
                context.getContentResolver().insert(
                        RecruiterProviderUris.requirementInboxNew, cv);
            }
        }
    }

	@Override
	public void deleteInboxRequirement(String rid,
			boolean isGroupByApplyDate) {
		// Deletes every application row of the requirement from the one table saveInboxData would
		// have used for the same flag.
		if(isGroupByApplyDate){
			context.getContentResolver().delete(RecruiterProviderUris.requirementInbox,
                    "requirement_id=?",
                    new String[] { rid });
		}
		else{
			context.getContentResolver().delete(RecruiterProviderUris.requirementInboxNew,
                    "requirement_id=?",
                    new String[] { rid });
		}

		
	}

	@Override
	public void saveComments(Comment comment, String applicationId) {
		if (comment != null) {
			if (comment.commentsLists != null && comment.commentsLists.size() > 0) {
				List<CommentsList> commentsList = comment.commentsLists;
				int listLength = commentsList.size();
				ContentValues[] contentValues = new ContentValues[listLength];
				int index = 0;
				// i and index advance together, so each comment lands at its own position in the
				// array.
				for (int i = 0; i < listLength; i++, index++) {
					ContentValues cv = new ContentValues();
					CommentsList comments = commentsList.get(i);
					cv.put("_id", comments.commentId);
					cv.put("application_id", applicationId);
					cv.put("rec_comment", comments.commentText);
					// addedOn and updatedOn must be numeric seconds; a non-numeric value throws
					// NumberFormatException and nothing from the batch is inserted.
					cv.put(
							"rec_comment_time",
							DateFormatter.formatDate(
									Long.parseLong(comments.addedOn) * 1000,
									"dd-MMM-yy"));
					cv.put(
							"rec_comment_updated_time",
							DateFormatter.formatDate(
									Long.parseLong(comments.updatedOn) * 1000,
									"dd-MMM-yy"));
					cv.put("rc_creator", comments.addedBy);
					cv.put("modify_comment", comments.isEditable);
					cv.put("delete_comment", comments.isDeletable);
					cv.put("comment_time_stamp", comments.addedOn);
					// The overall count is repeated on each row so refreshCommentSummary can read
					// it from whichever row is newest.
					cv.put("total_comments", comment.totalCommentCount);
					contentValues[index] = cv;

				}
				context.getContentResolver().bulkInsert(RecruiterProviderUris.requirementComments,
						contentValues);
			}

		}
		
	}

	@Override
	public void addComment(CommentsList commentsList) {
		if (commentsList != null) {
			ContentValues cv = new ContentValues();
			cv.put("_id", commentsList.commentId);
			cv.put("application_id",
					commentsList.applicationId);
			cv.put("rec_comment", commentsList.commentText);
			cv.put(
					"rec_comment_time",
					DateFormatter.formatDate(
							Long.parseLong(commentsList.addedOn) * 1000,
							"dd-MMM-yy"));
			cv.put("rc_creator", commentsList.addedBy);
			cv.put("modify_comment", commentsList.isEditable);
			cv.put("delete_comment", commentsList.isDeletable);
			cv.put("comment_time_stamp", commentsList.addedOn);
			// The count carried by the new comment is bumped by one to include it, e.g. 2 becomes
			// 3.
			cv.put("total_comments", commentsList.totalCount + 1);
			context.getContentResolver().insert(
					RecruiterProviderUris.requirementComments, cv);
			// Runs after the insert so the new comment can be found as the latest one.
			refreshCommentSummary(commentsList.applicationId);
		}
		
	}

	private void refreshCommentSummary(String applicationId) {
		String first_comment = "";
		String rc_creator = "";
		// Newest comment first with LIMIT 1, so at most one row is read.
		Cursor commentCursorNew = context.getContentResolver().query(
				RecruiterProviderUris.requirementComments, null,
				"application_id =? ",
				new String[] { applicationId },
				"comment_time_stamp" + " DESC LIMIT 1");
		if (commentCursorNew != null) {
			// Moving only when rows exist keeps the later column reads on a valid row.
			if (commentCursorNew.getCount() > 0) {
				commentCursorNew.moveToFirst();
			}
			ContentValues contentValues = new ContentValues();
			int count = commentCursorNew.getCount();
			if (count > 0) {
				first_comment = AppUtils.getStringColumn(commentCursorNew, "rec_comment");
			}
			// With no comments left, count stays 1, so every stored comment count below becomes 0.
			count = 1;
			if (commentCursorNew.getCount() > 0) {
				count = AppUtils.getIntColumn(commentCursorNew,
						"total_comments");
			}
			contentValues.put("latest_comment", first_comment);
			// One less than the total because the latest comment is shown by itself, e.g. total 4
			// stores 3.
			contentValues.put("additional_comments", count - 1);
			context.getContentResolver().update(
					RecruiterProviderUris.requirementInbox, contentValues,
					"_id =? ", new String[] { applicationId });
			context.getContentResolver().update(
                    RecruiterProviderUris.requirementInboxNew, contentValues, "_id =? ",
                    new String[] { applicationId });
			if (commentCursorNew.getCount() > 0) {
				rc_creator = AppUtils.getStringColumn(commentCursorNew,
						"rc_creator");
			}
			contentValues = new ContentValues();
			contentValues.put("rc_creator", rc_creator);
			// Detail rows take the latest comment's author and text, plus its time when a comment
			// exists.
			contentValues.put("first_comment", first_comment);
			contentValues.put("comments_count", count - 1);
			if (commentCursorNew.getCount() > 0) {
				contentValues.put("rec_comment_time", AppUtils.getStringColumn(commentCursorNew,
						"rec_comment_time"));
			}
			context.getContentResolver().update(RecruiterProviderUris.cvBasicDetailsCsm, contentValues, "_id =? ",
					new String[] { applicationId });

			contentValues = new ContentValues();
			contentValues.put("comments_count", count - 1);
			contentValues.put("first_comment", first_comment);
			// The drawer row gets only the count and latest text.
			context.getContentResolver().update(RecruiterProviderUris.drawerList, contentValues, "_id =? ",
					new String[] { applicationId });
			commentCursorNew.close();
		}

	}

	@Override
	public void deleteComment(String applicationId, String commentId, int totalCommentCount) {
		ContentValues contentValues = new ContentValues();
		// The caller's count minus one, e.g. 3 becomes 2.
		contentValues.put("total_comments", totalCommentCount - 1);
		context.getContentResolver()
		.delete(RecruiterProviderUris.requirementComments,
				"application_id=? AND "
						+ "_id" + " =? ",
				new String[] { applicationId, commentId });
		// Runs after the delete so only the remaining comments get the reduced count;
		// refreshCommentSummary then reads it from the newest of them.
		context.getContentResolver().update(RecruiterProviderUris.requirementComments,
				contentValues, "application_id=?",
				new String[] { applicationId });
		refreshCommentSummary(applicationId);
	}
	
	public void deleteCommentsAsync(final String applicationId) {
		// Returns at once on a new thread with no completion signal.
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteComments(applicationId);
			}
		}).start();
	}

	@Override
	public void saveStatusUpdates(UpdateStatus upStatus, String rid, String ApplicationId) {
		if (upStatus != null) {
			if (upStatus.statusList != null && upStatus.statusList.size() > 0) {
				int listLength = upStatus.statusList.size();
				ContentValues[] contentValues = new ContentValues[listLength];
				for (int index = 0; index < listLength; index++) {
					ContentValues cv = new ContentValues();
					StatusData statusList = upStatus.statusList.get(index);
					// _id holds the requirement id and application_id the application, so all
					// options of one application share both values.
					cv.put("_id", rid);
					cv.put("application_id", ApplicationId);
					cv.put("status_id", statusList.statusId);
					cv.put("status_data_display_text",
							statusList.statusText);
					cv.put("status_data_icon", statusList.statusAction);
					cv.put("status_disabled", statusList.disabled ? "1" : "0");

					contentValues[index] = cv;
				}
				context.getContentResolver().bulkInsert(RecruiterProviderUris.updateStatus,
						contentValues);
			}
		}
		
	}

	@Override
	public void updateStatus(String applicationId, StatusResponsePojo statusPojo, boolean isDeleteAction) {
		if (!TextUtils.isEmpty(applicationId) && statusPojo != null
				&& statusPojo.statusResponseData != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("status_id",
					statusPojo.statusResponseData.statusId);
			// is_rejected follows isDeleteAction on every updated row: 1 when true, 0 otherwise.
			contentValues.put("is_rejected", isDeleteAction ? 1 : 0);
			String statusDisabled = "0";
			if (statusPojo.statusResponseData.status != null) {
				contentValues.put("status_label",
						statusPojo.statusResponseData.status.label);
				contentValues.put("status_color",
						statusPojo.statusResponseData.status.color);
				statusDisabled = statusPojo.statusResponseData.status.disabled;
			}
			if (statusPojo.statusResponseData.statusData != null) {
				contentValues.put("status_data_full_text",
						statusPojo.statusResponseData.statusData.fullText);
				contentValues.put("status_data_display_text",
						statusPojo.statusResponseData.statusData.displayText);
				contentValues.put("status_data_icon",
						statusPojo.statusResponseData.statusData.icon);
				// Same precedence as saveInboxData: a status flag of "1" stays, otherwise
				// statusData.disabled decides.
				if (statusDisabled == null || statusDisabled.equals("0")) {
					statusDisabled = statusPojo.statusResponseData.statusData.disabled == true ? "1"
							: "0";
				}
			}
			contentValues.put("status_disabled", statusDisabled);
		
			// The same values go to both inbox URIs, the drawer list and the status rows, each
			// matched on the application id in _id.
			context.getContentResolver().update(RecruiterProviderUris.requirementInbox,
					contentValues, "_id =? ",
					new String[] { applicationId });
			context.getContentResolver().update(
					RecruiterProviderUris.requirementInboxNew, contentValues,
					"_id =? ", new String[] { applicationId });
			context.getContentResolver().update(
					RecruiterProviderUris.drawerList, contentValues, "_id =? ",
					new String[] { applicationId });
			context.getContentResolver().update(RecruiterProviderUris.statusCsm, contentValues,
					"_id =? ",
					new String[] { applicationId });
		}
		
	}

	@Override
	public void saveInterviewers(InterviewerContacts interviewerContacts) {
		// Clears before the null checks, so a null or empty response leaves the interviewer table
		// empty.
		clearInterviewers();
		if (interviewerContacts != null) {
			if (interviewerContacts.contactLists != null
					&& interviewerContacts.contactLists.size() > 0) {
				int listLength = interviewerContacts.contactLists.size();
				ContentValues contentvalues[] = new ContentValues[listLength];

				for (int i = 0; i < listLength; i++) {
					InterviewerContactsList interviewerData = interviewerContacts.contactLists
							.get(i);
					ContentValues cv = new ContentValues();
					cv.put("_id",
							interviewerData.interviewerId);
					cv.put("name",
							interviewerData.interviewerName);
					cv.put("email",
							interviewerData.interviewerEmail);
					contentvalues[i] = cv;
				}
				context.getContentResolver().bulkInsert(
						RecruiterProviderUris.searchInterviewer, contentvalues);
			}
		}

	}

	private void saveNewAppliesForRequirement(String rid,
			ArrayList<RequirementInboxList> newAppliesList) {
		ContentValues[] contentValues = new ContentValues[newAppliesList.size()];
		for (int index = 0; index < newAppliesList.size(); index++) {
			ContentValues cv = new ContentValues();
			RequirementInboxList inboxList = newAppliesList.get(index);
			cv.put("_id", inboxList.applicationId);
			cv.put("requirement_id", rid);
			cv.put("name", inboxList.name);
			cv.put("latest_star_rating", inboxList.latestStarRating);
			cv.put("current_desig", inboxList.currentDesignation);
			cv.put("current_org", inboxList.currentCompany);
			cv.put("location", inboxList.currentLocation);

			// Example: designation "Lead" with company "Shop" gives "Lead at Shop"; only one
			// present gives that one alone; neither gives "".
			if (TextUtils.isEmpty(inboxList.previousDesignation)
					&& TextUtils.isEmpty(inboxList.previousCompany)) {
				cv.put("prev_desig", "");
			} else if (TextUtils.isEmpty(inboxList.previousDesignation)
					&& !TextUtils.isEmpty(inboxList.previousCompany)) {
				cv.put("prev_desig", inboxList.previousCompany);
			} else if (!TextUtils.isEmpty(inboxList.previousDesignation)
					&& TextUtils.isEmpty(inboxList.previousCompany)) {
				cv.put("prev_desig",inboxList.previousDesignation);
			} else {
				cv.put("prev_desig",
						String.format("%s at %s", inboxList.previousDesignation,
								inboxList.previousCompany));
			}
			cv.put("image_id", inboxList.photoUrl);
			cv.put("experience",
					new CvDataWriter(null)
							.formatExperience(inboxList.experince));
			Salary salary = inboxList.salary;
			if (salary != null) {
				// As in saveInboxData, this changes the response's own Salary before formatting.
				salary.type = salary.currencyType;
			}
			cv.put("salary",
					AppUtils.formatSalary(context, inboxList.salary));
			contentValues[index] = cv;
		}
		// Rows are added without removing earlier ones; clearNewApplies deletes them.
		context.getContentResolver().bulkInsert(
				RecruiterProviderUris.dashNewApplies, contentValues);

	}

}
