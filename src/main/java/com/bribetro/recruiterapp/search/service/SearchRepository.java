/*
 * Stores search data in a local SQLite store and reads it back. This covers lookup lists
 * (locations, functional areas, industries, education, resume activity and sort options,
 * institutes), search result rows, saved, shared and recent searches, and the recent keyword and
 * college histories. Most writes and reads go through the content resolver with
 * RecruiterProviderUris; a few methods use SQLiteDatabase handles from the two database helper
 * singletons directly. Result rows for one search share an srp_key_hash, so deletes, recounts and
 * page replacements are scoped by that value. The context field is the only shared state, and
 * nearly every method needs it set.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.search.vo.Education;
import com.bribetro.recruiterapp.search.vo.Employement;
import com.bribetro.recruiterapp.search.vo.FArea;
import com.bribetro.recruiterapp.search.vo.Industry;
import com.bribetro.recruiterapp.search.vo.Institute;
import com.bribetro.recruiterapp.search.vo.JSContactNumber;
import com.bribetro.recruiterapp.search.vo.KeywordMatch;
import com.bribetro.recruiterapp.search.vo.Location;
import com.bribetro.recruiterapp.search.vo.RecentSearch;
import com.bribetro.recruiterapp.search.vo.RecentSearchResult;
import com.bribetro.recruiterapp.search.vo.ResumeActive;
import com.bribetro.recruiterapp.search.vo.SRPEducation;
import com.bribetro.recruiterapp.search.vo.SRPResult;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.search.vo.SaveSearchResult;
import com.bribetro.recruiterapp.search.vo.SavedSearch;
import com.bribetro.recruiterapp.search.vo.SavedSearchResult;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.search.vo.SetAlert;
import com.bribetro.recruiterapp.search.vo.SharedSearchResult;
import com.bribetro.recruiterapp.search.vo.SortBy;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRepository implements SearchDbListener {

   /**
    * Used for the content resolver and both database helper singletons; it stays null when the
    * no-argument constructor is used.
    */
   private Context context;

    /**
     * Opens the readable database right away through getReadableDatabase2 and discards the handle,
     * so the first open happens here rather than on the first query.
     */
    public SearchRepository(Context context){
        this.context=context;
        getReadableDatabase2();
    }

    /**
     * Leaves context null, so any method here that touches the resolver or a helper would need an
     * instance built with a context.
     */
    public SearchRepository() {
    }


    /**
     * Gets the database through the RecruiterDatabaseHelper2 singleton; getWritableDatabase2 uses
     * RecruiterDatabaseHelper instead, so the two methods do not open the same helper.
     */
    public SQLiteDatabase getReadableDatabase2() {
        RecruiterDatabaseHelper2 dbHelper = RecruiterDatabaseHelper2.getInstance(context);
        return dbHelper.getReadableDatabase();
    }

    /**
     * Writes each location and its cities into resdexlocation inside one transaction, after
     * optionally clearing earlier rows; synchronized so two callers cannot interleave their delete
     * and insert phases on the same instance.
     */
    public synchronized void saveLocations(List<Location> locations,boolean smartSearch,boolean customSearch) {
        if(locations!=null){
            SQLiteDatabase db = getWritableDatabase2();
            try {
                // All deletes and inserts below commit together or not at all.
                db.beginTransaction();

                // Removes custom-group rows ("Y") except any whose location_id is "0", so the
                // fresh list replaces earlier custom groups.
                if (smartSearch){
                    deleteCustomLocations("Y", "0", db);
                }

                // Removes every non-custom row ("N") plus any row with location_id "0"; when both
                // flags are true both deletes run before the inserts.
                if (customSearch){
                    deleteResdexLocations("N","0",db);
                }

                // The row id is a running counter across parents and cities, so ids stay unique in
                // one call: two locations where the first has two cities get ids 0, 1, 2 for the
                // first group and 3 for the second.
                int id = 0;

                for (Location location : locations) {
                    // A top-level row stores its own id and name as parent and parent_name, so a
                    // parent row and its cities share the same parent value.
                    ContentValues values = buildLocationValues(location, id++);
                    values.put("parent", location.id);
                    values.put("parent_name", location.name);
                    values.put("isCustomGroup", location.isCustomGroup);
                    db.insert("resdexlocation", null, values);
                    // Cities inherit the parent's id, name and isCustomGroup flag, which lets a
                    // query by parent return the whole group.
                    if (location.city != null) {
                        for (Location city : location.city) {
                            values = buildLocationValues(city, id++);
                            values.put("name", city.name);
                            values.put("parent",location.id);
                            values.put("parent_name", location.name);
                            values.put("isCustomGroup", location.isCustomGroup);
                            db.insert("resdexlocation", null, values);
                        }
                    }
                }
                // Reached only if every insert ran without throwing; any exception skips this
                // line, so endTransaction rolls back the deletes too.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                //do nothing
            }finally {
                // Ends the transaction in every case, committing only when
                // setTransactionSuccessful ran.
                db.endTransaction();
            }

        }
    }

    /**
     * Builds the columns shared by parent and city rows; the caller adds parent, parent_name and
     * isCustomGroup.
     */
    private ContentValues buildLocationValues(Location location, int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("location_id", location.id);
        values.put("name", location.name);
        values.put("type", location.type);
        return values;
    }

    /**
     * Flattens each functional area and its roles into one bulk insert, with each role row
     * pointing at its area through parent; nothing is deleted first, so rows add to whatever the
     * table already holds.
     */
    public void saveFAreas(List<FArea> fareas) {
        if (fareas != null) {
            List<ContentValues> values = new ArrayList<>();
            for (FArea farea : fareas) {
                ContentValues contentValues = buildFAreaValues(farea);
                values.add(contentValues);
                List<FArea> roles = farea.roles;
                if (roles != null) {
                    for (FArea role : roles) {
                        contentValues = buildFAreaValues(role);
                        // Only role rows get a parent; top-level area rows leave that column
                        // unset.
                        contentValues.put("parent",farea.id);
                        values.add(contentValues);
                    }
                }
            }
            // Copies the list into an array because bulkInsert takes ContentValues[]; the order is
            // each area followed by its roles.
            ContentValues[] contentValues = new ContentValues[values.size()];
            for (int i = 0; i < contentValues.length; i++){
                contentValues[i] = values.get(i);
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.functionalArea, contentValues);
        }
    }

    private ContentValues buildFAreaValues(FArea farea) {
        ContentValues values = new ContentValues();
        values.put("location_id", farea.id);
        values.put("name", farea.name);
        values.put("type", farea.type);
        return values;
    }

    /**
     * Turns the id-to-name map into industry_id and name rows and inserts them in one bulk call; a
     * null object or null map writes nothing.
     */
    public void saveIndustries(Industry industries) {
        if(industries!=null && industries.industry!=null) {
            Map<String, String> industriesMap = industries.industry;
            // Sized from the map up front, so the loop fills every slot exactly once.
            ContentValues[] contentValues = new ContentValues[industriesMap.size()];
            int index = 0;
            for (Map.Entry<String, String> industry : industries.industry.entrySet()) {
                String key = industry.getKey();
                String value = industry.getValue();
                ContentValues values = new ContentValues();
                values.put("industry_id", key);
                values.put("name", value);
                contentValues[index++]=(values);
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.industry,contentValues);
        }
    }

    /**
     * Same flattening as saveFAreas, but every row also records coursetype, so one table can hold
     * lists for several course types side by side.
     */
    public void saveEducations(int coursetype, List<Education> educations) {
        if (educations != null) {
            List<ContentValues> values = new ArrayList<>();
            for (Education education : educations) {
                ContentValues contentValues = buildEducationValues(coursetype,education);
                values.add(contentValues);
                List<Education> specs = education.specializations;
                if (specs != null) {
                    for (Education spec : specs) {
                        contentValues = buildEducationValues(coursetype,spec);
                        contentValues.put("parent",education.id);
                        values.add(contentValues);
                    }
                }
            }
            ContentValues[] contentValues = new ContentValues[values.size()];
            for (int i = 0; i < contentValues.length; i++) {
                contentValues[i] = values.get(i);
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.searchEducation, contentValues);
        }

    }

    /**
     * Turns the id-to-name map into ra_id and name rows for one bulk insert, in the map's
     * iteration order.
     */
    public void saveResumeActives(ResumeActive raList) {
        if (raList != null && raList.resumeActive != null) {
            Map<String,String> resumeActiveMap = raList.resumeActive;
            ContentValues[] contentValues = new ContentValues[resumeActiveMap.size()];
            int index = 0;
            for (Map.Entry<String,String> resumeActive : raList.resumeActive.entrySet()) {
                String key = resumeActive.getKey();
                String value = resumeActive.getValue();
                ContentValues values = new ContentValues();
                values.put("ra_id", key);
                values.put("name", value);
                contentValues[index++]=(values);
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.resumeActive,contentValues);
        }

    }

    /**
     * The specialization column is inverted from what the name suggests: 0 when the entry has
     * child specializations, 1 when it has none or the list is null or empty.
     */
    private ContentValues buildEducationValues(int coursetype,Education education) {
        ContentValues values = new ContentValues();
        values.put("location_id", education.id);
        values.put("name", education.name);
        values.put("type", education.type);
        values.put("course_type_index", coursetype);
        List<Education> specializations = education.specializations;
        if (specializations!= null && specializations.size() >0){
            values.put("specialization",0);
        }else{
            values.put("specialization",1);
        }
        return values;
    }

    /**
     * Normalizes the numbers first, then writes them to matching result rows (keyed by cv_id) and
     * to drawer_list (keyed by _id); nothing happens when either argument is null.
     */
    public void updateContactNumbers(JSContactNumber contactNumbers, String cvId) {
        if (contactNumbers != null && cvId != null) {
            // Changes contactNumbers in place, so the values written below are the trimmed ones
            // with the alternate number already chosen.
            normalizeContactNumber(contactNumbers);
            ContentValues values = new ContentValues();
            values.put("phone_mb",contactNumbers.mobileNo);
            values.put("phone_resi", contactNumbers.alterNatNo);
            values.put("is_mobile_verified", contactNumbers.phoneNoStatus);
            context.getContentResolver().update(RecruiterProviderUris.srpTable,values,"cv_id= ?" ,new String[]{cvId});
            context.getContentResolver().update(RecruiterProviderUris.drawerList, values, "_id= ?",new String[]{cvId});
        }
    }

    /**
     * Trims the mobile number and picks as alternate the first non-null phone entry that does not
     * contain the mobile number. With mobile "12345" and phones ["+9112345", "67890"], the first
     * entry is skipped and alterNatNo becomes "67890". When mobile is empty, the first non-empty
     * entry is taken.
     */
    public JSContactNumber normalizeContactNumber(JSContactNumber contactNumbers) {
        if(contactNumbers!=null) {
            if (contactNumbers.mobileNo != null) {
                contactNumbers.mobileNo = contactNumbers.mobileNo.trim();
            }

            // Read after trimming, so the contains test below compares against the trimmed number.
            String mobileNumber = contactNumbers.mobileNo;
            List<String> phoneNumber = contactNumbers.phoneNumber;

            String alterNatNo = null; // default for alternate number

            if (phoneNumber != null) {
                // An empty string can be assigned here without ending the loop, because the break
                // below only fires on a non-empty value.
                for (String phNo : phoneNumber) {
                    if (phNo == null) continue;
                    if (TextUtils.isEmpty(mobileNumber)) {
                        alterNatNo = phNo;
                    } else {
                        // A substring test, so an entry carrying the mobile number plus a prefix
                        // counts as the same number and is skipped.
                        if (!phNo.contains(mobileNumber)) {
                            alterNatNo = phNo;
                        }
                    }

                    // Stops at the first usable alternate; later entries are never looked at.
                    if (!TextUtils.isEmpty(alterNatNo))
                        break;
                }


                // trim the alter nat no and assign it back to contact number
                if (alterNatNo != null)
                    alterNatNo = alterNatNo.trim();
                // Overwrites any alternate number the object already had, including with null when
                // no entry qualified.
                contactNumbers.alterNatNo = alterNatNo;

                // When neither number is present, both fields become empty strings instead of
                // null; this only runs when phoneNumber was non-null.
                if (TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(alterNatNo)){
                    contactNumbers.alterNatNo = "";
                    contactNumbers.mobileNo = "";
                }
                return contactNumbers;
            }
        }
        return contactNumbers;
    }

    /**
     * Deletes the given CVs from one search's result rows, then writes the new row count into
     * total_entry on every remaining row of that search.
     */
    public void deleteSrpCvs(String srpKeyHash, ArrayList<String> cvIds) {
        // Slot 0 holds the hash and slots 1..n hold the ids, matching the order of the
        // placeholders in the selection. For ids a and b the selection reads "srp_key_hash=? and
        // cv_id IN ( ?,? )" with args [hash, a, b].
        String[] selectionArgs = new String[cvIds.size()+1];
        selectionArgs[0] = srpKeyHash;
        String[] codePlaceHolders = new String[cvIds.size()];
        for (int index = 0; index < cvIds.size(); index++) {
            codePlaceHolders[index] = "?";
            selectionArgs[index + 1] = cvIds.get(index);
        }
        context.getContentResolver().delete(RecruiterProviderUris.srpTable,
                "srp_key_hash=? and cv_id IN ( "+ TextUtils.join(",",codePlaceHolders)+" ) ",
                selectionArgs);
        // Counts the rows left after the delete; with 20 rows and 3 ids removed, each of the 17
        // remaining rows gets total_entry 17.
        Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.srpTable, null, "srp_key_hash=?", new String[]{srpKeyHash}, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("total_entry", cursor.getCount());
        // Runs before the cursor is closed, but the count was already read, so the order of these
        // two steps does not affect the value.
        context.getContentResolver().update(RecruiterProviderUris.srpTable, contentValues, "srp_key_hash =? ", new String[]{srpKeyHash});
        cursor.close();
    }

    // save search srp
    public void saveSrpTuples(SRPTuples searchTupple, String searchKeyHash) {
        // Builds one row per result for the saved-search result table, then replaces all rows for
        // searchKeyHash with them. keywordMatch on the result object must be non-null, because its
        // inputText is read for every row.
        if (searchTupple != null && searchTupple.tuples != null ) {
            ContentValues[] values = new ContentValues[searchTupple.tuples.size()];
            int index = 0;
            for (SRPResult tuples: searchTupple.tuples) {
                ContentValues srpContentValue = new ContentValues();
                // Search-wide values (total count, search id, hash) are copied onto every row, so
                // any single row carries them.
                srpContentValue.put("total_entry", searchTupple.totalResults);
                srpContentValue.put("search_id", searchTupple.sid);
                srpContentValue.put("srp_key_hash", searchKeyHash);
                srpContentValue.put("key_skills", tuples.keySkills);
                srpContentValue.put("name", tuples.name);
                // The viewed flag comes from AppUtils, computed from the result object itself.
                srpContentValue.put("is_viewed", AppUtils.getViewDateStatus(tuples));
                srpContentValue.put("active_date", tuples.activeDate);
                Employement employement = tuples.employement;
                if (employement != null) {
                    if (employement.currentEmployment != null) {
                        srpContentValue.put("current_desig", employement.currentEmployment.designation);
                        srpContentValue.put("current_org", tuples.employement.currentEmployment.org);
                    }
                    if (employement.previousEmp != null) {
                        // Previous job is stored as one display string built by formatJobLocation,
                        // not as separate columns.
                        srpContentValue.put("prev_desig", formatJobLocation(employement.previousEmp.designation,
                                employement.previousEmp.org));
                    }
                }
                // Salary and experience are stored already formatted for display, not as raw
                // numbers.
                srpContentValue.put("salary", AppUtils.formatSalary(context, tuples.salary));
                srpContentValue.put("sal_type", tuples.salType);
                // A new CvDataWriter is built for each row only to format the experience value.
                srpContentValue.put("experience", new CvDataWriter(null).formatExperience(tuples.experince));
                srpContentValue.put("pref_location", tuples.preferredLocation);
                srpContentValue.put("location", tuples.location);
                srpContentValue.put("is_mobile_verified", tuples.phoneStatus);
                srpContentValue.put("image_id", tuples.imageId);
                int isPremium = tuples.isPremium ? 1 : 0;
                AppUtils.boolToInt(isPremium != 0);
                srpContentValue.put("is_premium", isPremium);
                int isFeatured = tuples.isFeatuered ? 1 : 0;
                AppUtils.boolToInt(isFeatured != 0);
                srpContentValue.put("is_featuered", isFeatured);
                int isCvAttached = tuples.isCVAttached ? 1 : 0;
                AppUtils.boolToInt(isCvAttached != 0);
                srpContentValue.put("is_cv_attached", isCvAttached);
                // Count fields pass through AppUtils.orZeroIfEmpty before being stored.
                srpContentValue.put("no_downloads", AppUtils.orZeroIfEmpty(tuples.numberOfDownloads));
                srpContentValue.put("no_views", AppUtils.orZeroIfEmpty(tuples.numberOfViews));
                srpContentValue.put("active_date", tuples.activeDate);
                srpContentValue.put("modify_date", tuples.modifyDate);
                srpContentValue.put("cv_id", tuples.uniqueId);
                srpContentValue.put("similar_cv_count", AppUtils.orZeroIfEmpty(tuples.similarCVsCount));
                srpContentValue.put("is_email_verified", tuples.isEmailVerified);

                String active;
                String mod;

                // Premium results format both dates with formatDateRange; all others use
                // formatTimestamp, and each gets an "Active: " or "Mod: " prefix.
                if (tuples.isPremium) {
                    active = "Active: "+ DateFormatter.formatDateRange(tuples.activeDate);
                    mod = "Mod: "+ DateFormatter.formatDateRange(tuples.modifyDate);
                } else {
                    active = "Active: "+ DateFormatter.formatTimestamp(tuples.activeDate,true);
                    mod = "Mod: "+ DateFormatter.formatTimestamp(tuples.modifyDate,true);
                }

                srpContentValue.put("display_active", active);
                srpContentValue.put("display_modi", mod);

                SRPEducation educations = tuples.education;
                if (educations!= null){
                    if (educations.ppg != null) {
                        srpContentValue.put("ppg_insit", educations.ppg.institute);
                        srpContentValue.put("ppg_course", tuples.education.ppg.course);
                    }
                    if (educations.pg != null) {
                        srpContentValue.put("pg_instit", educations.pg.institute);
                        srpContentValue.put("pg_course", tuples.education.pg.course);
                    }
                    if (educations.ug != null) {
                        srpContentValue.put("ug_insti", educations.ug.institute);
                        srpContentValue.put("ug_course", tuples.education.ug.course);
                    }
                }
                srpContentValue.put("comments_count", AppUtils.orZeroIfEmpty(tuples.commentsCount));
                ArrayList<Comment> comments = tuples.comments;
                // Only the first comment's text is kept; an absent or empty list stores an empty
                // string.
                srpContentValue.put("first_comment", comments != null && !comments.isEmpty()? comments.get(0).comment:"");
                // Every row records the keyword typed for the search, taken from the shared
                // keywordMatch.
                srpContentValue.put("searched_keyword",searchTupple.keywordMatch.inputText);
                values[index++] = srpContentValue;
            }
            // The old rows for this hash are deleted before the insert, so saving the same search
            // twice leaves one set of rows.
            context.getContentResolver().delete(RecruiterProviderUris.saveSearchSrpTable,"srp_key_hash=?",new String[]{searchKeyHash});
            context.getContentResolver().bulkInsert(RecruiterProviderUris.saveSearchSrpTable,values);
        }
    }

    /**
     * Like saveSrpTuples but writes to srp_table and tags each row with its page, so result pages
     * can be cached one at a time. It also adds avgResponseTime and a serialized match_index for
     * keyword highlighting.
     */
    public void saveSrpTuplesWithPage(SRPTuples searchTupple, String searchKeyHash,String page) {
        if (searchTupple != null && searchTupple.tuples != null ) {
            ContentValues[] values = new ContentValues[searchTupple.tuples.size()];
            int index = 0;
            for (SRPResult tuples: searchTupple.tuples) {
                ContentValues srpContentValue = new ContentValues();
                srpContentValue.put("total_entry", searchTupple.totalResults);
                srpContentValue.put("search_id", searchTupple.sid);
                srpContentValue.put("srp_key_hash", searchKeyHash);
                // Stored as given; updateSrpPage can later rewrite this column for a whole search.
                srpContentValue.put("page",page);
                srpContentValue.put("key_skills", tuples.keySkills);
                srpContentValue.put("name", tuples.name);
                srpContentValue.put("active_date", tuples.activeDate);
                srpContentValue.put("is_viewed", AppUtils.getViewDateStatus(tuples));
                // This column exists only in srp_table, which is one reason the two save methods
                // build different rows.
                srpContentValue.put("avgResponseTime",tuples.avgResponseTime);
                Employement employement = tuples.employement;
                if (employement != null) {
                    if (employement.currentEmployment != null) {
                        srpContentValue.put("current_desig", employement.currentEmployment.designation);
                        srpContentValue.put("current_org", tuples.employement.currentEmployment.org);
                    }
                    if (employement.previousEmp != null) {
                        srpContentValue.put("prev_desig", formatJobLocation(employement.previousEmp.designation,
                                employement.previousEmp.org));
                    }
                }
                srpContentValue.put("salary", AppUtils.formatSalary(context, tuples.salary));
                srpContentValue.put("sal_type", tuples.salType);
                srpContentValue.put("experience", new CvDataWriter(null).formatExperience(tuples.experince));
                srpContentValue.put("pref_location", tuples.preferredLocation);
                srpContentValue.put("location", tuples.location);
                srpContentValue.put("is_mobile_verified", tuples.phoneStatus);
                srpContentValue.put("image_id", tuples.imageId);
                int isPremium = tuples.isPremium ? 1 : 0;
                AppUtils.boolToInt(isPremium != 0);
                srpContentValue.put("is_premium", isPremium);
                int isFeatured = tuples.isFeatuered ? 1 : 0;
                AppUtils.boolToInt(isFeatured != 0);
                srpContentValue.put("is_featuered", isFeatured);
                int isCvAttached = tuples.isCVAttached ? 1 : 0;
                AppUtils.boolToInt(isCvAttached != 0);
                srpContentValue.put("is_cv_attached", isCvAttached);
                srpContentValue.put("no_downloads", AppUtils.orZeroIfEmpty(tuples.numberOfDownloads));
                srpContentValue.put("no_views", AppUtils.orZeroIfEmpty(tuples.numberOfViews));
                srpContentValue.put("active_date", tuples.activeDate);
                srpContentValue.put("modify_date", tuples.modifyDate);
                srpContentValue.put("cv_id", tuples.uniqueId);
                srpContentValue.put("similar_cv_count", AppUtils.orZeroIfEmpty(tuples.similarCVsCount));
                srpContentValue.put("is_email_verified", tuples.isEmailVerified);

                String active;
                String mod;

                if (tuples.isPremium) {
                    active = "Active: "+ DateFormatter.formatDateRange(tuples.activeDate);
                    mod = "Mod: "+ DateFormatter.formatDateRange(tuples.modifyDate);
                } else {
                    active = "Active: "+ DateFormatter.formatTimestamp(tuples.activeDate, true);
                    mod = "Mod: "+ DateFormatter.formatTimestamp(tuples.modifyDate,true);
                }

                srpContentValue.put("display_active", active);
                srpContentValue.put("display_modi", mod);

                SRPEducation educations = tuples.education;
                if (educations!= null){
                    if (educations.ppg != null) {
                        srpContentValue.put("ppg_insit", educations.ppg.institute);
                        srpContentValue.put("ppg_course", tuples.education.ppg.course);
                    }
                    if (educations.pg != null) {
                        srpContentValue.put("pg_instit", educations.pg.institute);
                        srpContentValue.put("pg_course", tuples.education.pg.course);
                    }
                    if (educations.ug != null) {
                        srpContentValue.put("ug_insti", educations.ug.institute);
                        srpContentValue.put("ug_course", tuples.education.ug.course);
                    }
                }
                srpContentValue.put("comments_count", AppUtils.orZeroIfEmpty(tuples.commentsCount));
                ArrayList<Comment> comments = tuples.comments;
                srpContentValue.put("first_comment", comments != null && !comments.isEmpty()? comments.get(0).comment:"");
                srpContentValue.put("searched_keyword",searchTupple.keywordMatch.inputText);

                KeywordMatch keywordMatch;

                // Uses the server's searched keyword list when the result has highlight data, and
                // otherwise matches the key skills against the raw input text.
                if (searchTupple.highlightKeyword != null && searchTupple.highlightKeyword.keywords != null)
                    keywordMatch = AppUtils.buildKeywordMatchFromList(
                            tuples.keySkills,
                            searchTupple.highlightKeyword.keywords.searched);
                else
                    keywordMatch = AppUtils.buildKeywordMatch(tuples.keySkills, searchTupple.keywordMatch.inputText);

                // If serialization throws IOException, the row is still saved but without
                // match_index.
                try {
                    srpContentValue.put("match_index", AppUtils.serialize(keywordMatch.matchedIndexes));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                values[index++] = srpContentValue;
            }
            // Page "1" clears every cached page for the hash, because a fresh first page starts a
            // new result set. Any other page only replaces rows with that same page value, so
            // fetching page 3 again does not touch pages 1 and 2. page must be non-null.
            if(page.equals("1"))
                context.getContentResolver().delete(RecruiterProviderUris.srpTable, "srp_key_hash=?",new String[]{searchKeyHash});
            else
                context.getContentResolver().delete(RecruiterProviderUris.srpTable,"srp_key_hash=? and page=?",new String[]{searchKeyHash,page});
            // Runs after the delete so the new rows are not removed by it.
            context.getContentResolver().bulkInsert(RecruiterProviderUris.srpTable,values);

        }
    }

    /**
     * Joins designation and organisation for display: ("Lead", "Labs") gives "Lead at Labs",
     * ("Lead", "") gives "Lead", and when both are empty or null the result is "".
     */
    public String formatJobLocation(String designation, String org) {
        if (TextUtils.isEmpty(designation) && TextUtils.isEmpty(org))
            return "";

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(designation) && !TextUtils.isEmpty(org)) {
            sb.append(designation);
            sb.append(" at ");
            sb.append(org);
        } else if (!TextUtils.isEmpty(designation)) {
            sb.append(designation);
        } else if(!TextUtils.isEmpty(org)){
            sb.append(org);
        }

        return sb.toString();
    }

    /**
     * Builds a cache key for a search in the background and asks CacheExpiryManager to refresh the
     * SRP cache entry for it. The callback then gets the result and the key on the main thread.
     */
    public void cacheSearchAsync(final String searchId,final SearchPojo searchPojo, final SearchCallback callback) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask runs the second only
            // after the first returns, so the key is set by then.
            private String key;

            @Override
            protected Boolean doInBackground(Void... voids) {

                JsonHelper jsonHelper = new JsonHelper();
                String response = jsonHelper.toJson(searchPojo);
                // A known search id gives a readable key such as "srp_searchid42" for id "42".
                // Without one, the key is the sha1 of the search serialized as JSON, so identical
                // searches share a key.
                if (!TextUtils.isEmpty(searchId)) {
                    key = "srp_searchid" + searchId;
                } else {
                    key = jsonHelper.sha1(response);
                }
                // The JSON is always built, but it is only used for the key when there is no
                // search id.
                return new CacheExpiryManager(context).refreshCacheAsync(CacheExpiryManager.CacheType.SRP, key, null);
            }

            @Override
            protected void onPostExecute(Boolean cacheResult) {
                super.onPostExecute(cacheResult);
                // Runs on the main thread, so callers may update UI in onComplete.
                callback.onComplete(cacheResult,key);
            }
        };
        // Uses AsyncTask's default executor.
        task.execute();
    }

    /**
     * Receives whether the cache refresh succeeded and the key that was used.
     */
    public interface SearchCallback {
        void onComplete(boolean isSuccess,String key);
    }

    /**
     * Sets the flag in both the result rows (by cv_id) and the CV detail table (by _id), so the
     * two stay in step for one CV.
     */
    public void updateShortlisted(int shortlisted,String uniqueId) {
        ContentValues values = new ContentValues();
        values.put("is_shortlisted",shortlisted);
        context.getContentResolver().update(RecruiterProviderUris.srpTable,values,"cv_id = ?", new String[]{uniqueId});
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails,values,"_id = ?", new String[]{uniqueId});
    }

    /**
     * Batch form of updateShortlisted; one placeholder per id, so three ids give "cv_id in (?,?,?
     * )".
     */
    public void updateShortlistedBatch(int shortlisted,String[] uniqueIds){
        ContentValues values = new ContentValues();
        values.put("is_shortlisted",shortlisted);
        // The same uniqueIds array serves as arguments for both selections, because both have
        // exactly uniqueIds.length placeholders.
        String selection = "cv_id in (" + TextUtils.join(",", Collections.nCopies(uniqueIds.length, "?")) + " )";
        String selectionForProfiles = "_id in (" + TextUtils.join(",", Collections.nCopies(uniqueIds.length, "?")) + " )";
        context.getContentResolver().update(RecruiterProviderUris.srpTable, values, selection, uniqueIds);
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, selectionForProfiles, uniqueIds);
    }

    /**
     * Looks up display names for ids in the functional area table, matching on location_id, which
     * is where buildFAreaValues stores each id. Returns an empty list when the input is null or
     * empty.
     */
    public ArrayList<String> getLocationNames(ArrayList<String> locationIds) {
        ArrayList<String> names = new ArrayList<>();
        String[] projection = {"name"};
        if (locationIds != null&& locationIds.size() > 0) {
            String[] placeholders = new String[locationIds.size()];
            String[] selectionArgs= new String[locationIds.size()];
            for (int i=0;i<locationIds.size();i++){
                // Builds placeholders and arguments in step so each id binds to its own "?".
                selectionArgs[i] = ""+locationIds.get(i);
                placeholders[i] = "?";
            }
            // Names come back in the cursor's order, which need not follow locationIds.
            Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.functionalArea,projection,
                    "location_id IN ( "+ TextUtils.join(",", placeholders)+" ) ",
                    selectionArgs,null);
            while(cursor.moveToNext()){
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Looks up names in resdexlocation, the table saveLocations fills, and drops duplicate names
     * while keeping the first occurrence.
     */
    public ArrayList<String> getLocationNamesFromResdex(ArrayList<String> locationIds) {
        ArrayList<String> names = new ArrayList<>();
        String[] projection = {"name"};
        if (locationIds != null&& locationIds.size() > 0) {
            String[] placeholders = new String[locationIds.size()];
            String[] selectionArgs= new String[locationIds.size()];
            for (int i=0;i<locationIds.size();i++){
                selectionArgs[i] = locationIds.get(i);
                placeholders[i] = "?";
            }
            // Queries through the writable handle from RecruiterDatabaseHelper, the same helper
            // saveLocations writes through.
            Cursor cursor = getWritableDatabase2().query("resdexlocation",projection,
                    "location_id IN ( "+ TextUtils.join(",", placeholders)+")",
                    selectionArgs, null, null, null);
            if (cursor != null) {
                // Moves to the first row before the count check so the do-while reads row one
                // first; on an empty cursor the loop is skipped.
                cursor.moveToFirst();
                if(cursor.getCount()>0) {
                    do {
                            String locationName = cursor.getString(cursor.getColumnIndex("name"));
                            // A city stored under more than one parent appears only once, because
                            // names are de-duplicated here.
                            if (!names.contains(locationName))
                                names.add(locationName);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return names;
    }

    // save sort by

    public void saveSortBy(SortBy sortBy) {
        // sortBy must be non-null because its map is read before any check; a null map writes
        // nothing.
        Map<String, String> sortByMap = sortBy.sortBy;
        if(sortByMap !=null) {
            ContentValues[] contentValues = new ContentValues[sortByMap.size()];
            int index = 0;
            for (Map.Entry<String, String> resumeActive : sortBy.sortBy.entrySet()) {
                String key = resumeActive.getKey();
                String value = resumeActive.getValue();
                ContentValues values = new ContentValues();
                values.put("sort_id", key);
                values.put("name", value);
                contentValues[index++] = (values);
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.sortBy, contentValues);
        }
    }

    /**
     * Changes only the alert period of the saved search whose search_id matches the alert's
     * agentId.
     */
    public void updateSearchAlert(SetAlert setAlert){
        String searchId = setAlert.agentId;
        String periodOfAlert = setAlert.period;
        ContentValues values = new ContentValues();
        values.put("search_alert_period",periodOfAlert);
        context.getContentResolver().update(RecruiterProviderUris.savedSearches,values,"search_id=?", new String[]{searchId});
    }

    /**
     * Adds a locally made saved-search row (type 1), using the current time both as the "MMM dd"
     * label and as milliseconds in search_unix_time.
     */
    public void saveSearchResult(SaveSearchResult saveSearchResult){
        ContentValues values = new ContentValues();
        values.put("search_type", 1);
        values.put("search_id", saveSearchResult.agentId);
        values.put("search_keyword",saveSearchResult.searchName);
        values.put("search_shortlisted_time", DateFormatter.formatDate(System.currentTimeMillis(),"MMM dd"));
        values.put("search_alert_period",saveSearchResult.alertPeriod);
        values.put("search_unix_time",System.currentTimeMillis());
        // Clears any cached result rows stored under this agent id before the saved search is
        // written.
        deleteSrpTuples(saveSearchResult.agentId);
        context.getContentResolver().insert(RecruiterProviderUris.savedSearches,values);
    }

    /**
     * Removes cached rows from the saved-search result table, whose srp_key_hash holds the search
     * id here.
     */
    public void deleteSrpTuples(String searchId){
        context.getContentResolver().delete(RecruiterProviderUris.saveSearchSrpTable,
                "srp_key_hash=?",new String[]{searchId});
    }

    /**
     * Removes this hash's rows from srp_table only; the saved-search result table is left as it
     * is.
     */
    public void deleteSrpResults(String srpKeyHash){
        context.getContentResolver().delete(RecruiterProviderUris.srpTable,
                "srp_key_hash = ?",new String[]{srpKeyHash});
    }

    /**
     * Stores the boolean isShared == 1, so any value other than 1 counts as not shared.
     */
    public void updateSearchShared(String searchId,int isShared){
        ContentValues values = new ContentValues();
        values.put("search_shared",isShared==1);
        context.getContentResolver().update(RecruiterProviderUris.savedSearches,values,"search_id=?", new String[]{searchId});
    }

    // a negative search type deletes every saved search
    public void deleteSavedSearches(int searchType){
        // A null selection with null args is passed for negative types, which makes the delete
        // cover every row.
        String[] selectionArgs = null;
        String selection;
        if (searchType >= 0) {
            selectionArgs = new String[]{"" + searchType};
            selection = "search_type=?";
        } else {
            selection = null;
        }
        context.getContentResolver().delete(RecruiterProviderUris.savedSearches, selection, selectionArgs);
    }

    /**
     * Inserts server saved searches as type 1 rows. creationDate is in seconds and becomes
     * milliseconds, so "100" is stored as 100000. A non-numeric creationDate makes Long.parseLong
     * throw and stops the whole batch.
     */
    public void saveSavedSearches(SavedSearchResult savedSearchResult) {
        if (savedSearchResult != null && savedSearchResult.savedSearches != null) {
            ContentValues[] values = new ContentValues[savedSearchResult.savedSearches.size()];
            int index = 0;
            for (SavedSearch savedSearches : savedSearchResult.savedSearches) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("search_type", 1);
                contentValues.put("search_id", savedSearches.searchId);
                contentValues.put("search_keyword", savedSearches.searchName);
                contentValues.put("search_shortlisted_time", DateFormatter.formatDate(Long.parseLong(savedSearches.creationDate) * 1000, "MMM dd"));
                contentValues.put("search_alert_period", savedSearches.alertPeriod);
                contentValues.put("search_shared", savedSearches.isShared);
                contentValues.put("search_unix_time",Long.parseLong(savedSearches.creationDate) * 1000);
                values[index++] = contentValues;
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.savedSearches,values);
        }
    }

    /**
     * Same as saveSavedSearches but with type 2, and it stores the owner rather than the shared
     * flag.
     */
    public void saveSharedSearches(SharedSearchResult sharedSearchResult){
        if (sharedSearchResult != null && sharedSearchResult.sharedSearches != null) {
            ContentValues[] values = new ContentValues[sharedSearchResult.sharedSearches.size()];
            int index = 0;
            for (SavedSearch savedSearches : sharedSearchResult.sharedSearches) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("search_type", 2);
                contentValues.put("search_id", savedSearches.searchId);
                contentValues.put("search_keyword", savedSearches.searchName);
                contentValues.put("search_shortlisted_time", DateFormatter.formatDate(Long.parseLong(savedSearches.creationDate) * 1000, "MMM dd"));
                contentValues.put("search_alert_period", savedSearches.alertPeriod);
                contentValues.put("search_owner", savedSearches.searchOwner);
                contentValues.put("search_unix_time",Long.parseLong(savedSearches.creationDate) * 1000);
                values[index++] = contentValues;
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.savedSearches,values);
        }
    }

    // save recent searches
    public void saveRecentSearches(RecentSearchResult recentSearchResult){
        // Builds type 0 rows with display text for each recent search: keyword, location, salary,
        // experience, a combined summary and a date label. Nothing is written for a null or empty
        // list.
        if (recentSearchResult != null && recentSearchResult.recentSearchList != null && recentSearchResult.recentSearchList.size() > 0) {
            ContentValues[] values = new ContentValues[recentSearchResult.recentSearchList.size()];
            int index = 0;
            for (RecentSearch recentSearch : recentSearchResult.recentSearchList) {

                // minSalary and maxSalary must be non-null; both get the search's salary type, so
                // they format in the same unit.
                Salary minSal = recentSearch.minSalary;
                minSal.type = recentSearch.salaryType;
                Salary maxSal = recentSearch.maxSalary;
                maxSal.type = recentSearch.salaryType;

                String minSalary = AppUtils.formatSalary(context,minSal);
                String maxSalary = AppUtils.formatSalary(context,maxSal);

                // Replaces the formatter's "Not Added" with "Not entered", the text the checks
                // below compare against.
                if ("Not Added".equals(minSalary))
                    minSalary = "Not entered";

                if ("Not Added".equals(maxSalary))
                    maxSalary = "Not entered";

                ContentValues contentValues = new ContentValues();
                contentValues.put("search_type",0);
                contentValues.put("search_id",recentSearch.searchId);
                // Any, all and exclude keywords are joined with commas in that order, skipping
                // empty parts; "a" and "c" with an empty middle part give "a,c".
                StringBuilder keyWord = new StringBuilder();
                if (!TextUtils.isEmpty(recentSearch.keywordAny)){
                    keyWord.append(recentSearch.keywordAny);
                    contentValues.put("search_key_any",recentSearch.keywordAny);
                }
                if (!TextUtils.isEmpty(recentSearch.keywordAll)){
                    if (keyWord.length() > 0)
                        keyWord.append(",");
                    keyWord.append(recentSearch.keywordAll);
                    contentValues.put("search_key_all",recentSearch.keywordAll);
                }
                // Exclude keywords go into the joined text only; no search_key_exclude value is
                // set.
                if (!TextUtils.isEmpty(recentSearch.keywordExclude)){
                    if (keyWord.length() > 0)
                        keyWord.append(",");
                    keyWord.append(recentSearch.keywordExclude);
                }
                contentValues.put("search_keyword",keyWord.toString());

                String experience = "";
                String locationName;
                // Names come from resdexlocation through getLocationNamesFromResdex, so locations
                // saveLocations never stored give no name.
                if (recentSearch.location!= null && recentSearch.location.size() > 0){
                    locationName = getLocationNamesFromResdex(recentSearch.location).toString();
                    // Removes the brackets from List.toString, turning "[Pune, Delhi]" into "Pune,
                    // Delhi".
                    locationName = locationName.substring(1, locationName.length() - 1);
                    contentValues.put("search_location",locationName);
                }else{
                    contentValues.put("search_location","Not entered");
                    locationName = "";
                }

                String salary;
                // Four cases: neither bound stores "Not entered" and leaves the summary part
                // empty; only max gives "Max X"; only min gives "Min X"; both give "X - Y".
                if ("Not entered".equals(minSalary) && "Not entered".equals(maxSalary)){
                    contentValues.put("search_salary","Not entered");
                    salary = "";
                }else if("Not entered".equals(minSalary) && !"Not entered".equals(maxSalary)){
                    salary = "Max " + maxSalary;
                    contentValues.put("search_salary",salary);
                }else if (!"Not entered".equals(minSalary) && "Not entered".equals(maxSalary)){
                    salary = "Min "+minSalary;
                    contentValues.put("search_salary",salary);
                }else{
                    salary = minSalary+" - "+maxSalary;
                    contentValues.put("search_salary",salary);
                }

                String minExperience = "";
                String maxExperience = "";

                // When experience is null no search_experience is set and the summary has no
                // experience part.
                if (recentSearch.experience != null) {
                    if (recentSearch.experience.minExp != null) {
                        minExperience = recentSearch.experience.minExp.year;
                    }
                    if (recentSearch.experience.maxExp != null) {
                        maxExperience = recentSearch.experience.maxExp.year;
                    }

                    if (TextUtils.isEmpty(minExperience) && TextUtils.isEmpty(maxExperience))
                        contentValues.put("search_experience", "Not entered");
                    else if (TextUtils.isEmpty(maxExperience)) {
                        // The unit follows the bound shown, so min "1" gives "Min 1 yr"; with both
                        // bounds it follows the max, so "2" to "5" gives "2 - 5 yrs".
                        experience = "Min " + minExperience + experienceUnit(minExperience);
                        contentValues.put("search_experience", experience);
                    } else if (TextUtils.isEmpty(minExperience)) {
                        experience = "Max " + maxExperience + experienceUnit(maxExperience);
                        contentValues.put("search_experience", experience);
                    } else {
                        experience = minExperience + " - " + maxExperience + experienceUnit(maxExperience);
                        contentValues.put("search_experience", experience);
                    }
                }

                // timeStamp is in seconds and is scaled to milliseconds before the "MMM dd" label
                // is made; a non-numeric value throws.
                contentValues.put("search_shortlisted_time", DateFormatter.formatDate(Long.parseLong(recentSearch.timeStamp) * 1000, "MMM dd"));
                // Uses the empty-string versions of the parts, so "Not entered" never shows up in
                // the summary line.
                contentValues.put("search_text_exp_salary_location",buildSearchSummary(experience,salary,locationName));
                values[index++] = contentValues;
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.savedSearches,values);
        }
    }

    /**
     * Joins the non-empty parts with ", ": ("2 - 5 yrs", "", "Pune") gives "2 - 5 yrs, Pune", and
     * all three empty give "".
     */
    private String buildSearchSummary(String experience, String salary, String location) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(experience)) {
            sb.append(experience);
        }
        if (!TextUtils.isEmpty(salary)) {
            if(sb.length()>0)
                sb.append(", ");
            sb.append(salary);
        }
        if (!TextUtils.isEmpty(location)) {
            if(sb.length()>0)
                sb.append(", ");
            sb.append(location);
        }

        return sb.toString();
    }

    /**
     * Returns " yr" for exactly "0" or "1", " yrs" for any other non-empty value, and "" for null
     * or empty.
     */
    private String experienceUnit(String experience){
        String unit = "";
        if (!TextUtils.isEmpty(experience))
            if (experience.equals("0") || experience.equals("1")){
                unit = " yr";
            }else{
                unit = " yrs";
            }
        return unit;
    }


//------------------------------------------Search Query ------------------------------------------------//

    public HashMap<String,String> getSubLocationIds(String parentLocationId){
        // Reads rows of type "S" under the given parent from the education lookup URI and maps
        // name to location_id; a repeated name keeps the id of the last row read.
        String type = "S";
        String selectionCountry = "type = ? and parent = ? ";
        String[] selectionArgsType = new String[]{type,parentLocationId};
        String[] projection = {"name","location_id"};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.searchEducation,projection,selectionCountry,selectionArgsType,null);
        HashMap<String,String> hashMap = new HashMap<>();
        if (cursorCountry != null) {
            while (cursorCountry.moveToNext()) {
                hashMap.put(AppUtils.getStringColumn(cursorCountry,"name"),AppUtils.getStringColumn(cursorCountry,"location_id"));
            }
            cursorCountry.close();
        }
        return hashMap;
    }

    /**
     * Returns the ids of type "R" rows under the given parent from the functional area URI, in
     * cursor order.
     */
    public ArrayList<String> getRegionIds(String citysubLocationId){
        String type = "R";
        String selectionCountry = "type = ? and parent = ? ";
        String[] selectionArgsType = new String[]{type,citysubLocationId};
        String[] projection = {"location_id"};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.functionalArea,projection,selectionCountry,selectionArgsType,null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursorCountry != null) {
            while (cursorCountry.moveToNext()) {
                arrayList.add(AppUtils.getStringColumn(cursorCountry,"location_id"));
            }
            cursorCountry.close();
        }
        return arrayList;
    }

    /**
     * Same placeholder pattern as getLocationNames, but matches industry_id in the industry table
     * and returns names in cursor order.
     */
    public ArrayList<String> getIndustryNames(ArrayList<String> locationIds) {
        ArrayList<String> names = new ArrayList<>();
        String[] projection = {"name"};
        if (locationIds != null && locationIds.size() > 0) {
            String[] placeholders = new String[locationIds.size()];
            String[] selectionArgs= new String[locationIds.size()];
            for (int i=0;i<locationIds.size();i++){
                selectionArgs[i] = ""+locationIds.get(i);
                placeholders[i] = "?";
            }
            Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.industry,projection,
                    "industry_id IN ( "+ TextUtils.join(",", placeholders)+" ) ",
                    selectionArgs,null);
            while(cursor.moveToNext()){
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Returns the name of the first matching row in the education lookup, or "" when there is no
     * match or the cursor is null.
     */
    public String getLocationName(String locationId){
        String selectionCountry = "location_id=?";
        String locationName = "";
        String[] selectionArgsType = new String[]{locationId};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.searchEducation,null,selectionCountry,selectionArgsType,null);
        if (cursorCountry != null && cursorCountry.moveToNext()) {
            locationName = cursorCountry.getString(cursorCountry.getColumnIndex("name"));
        }
        if (cursorCountry != null)
            cursorCountry.close();
        return locationName;
    }

    /**
     * Defaults to 1, the same value buildEducationValues stores for an entry without
     * specializations, so an unknown id reads as having none.
     */
    public int getSpecialization(String locationId){
        String selectionCountry = "location_id=?";
        int specialization = 1;
        String[] selectionArgsType = new String[]{locationId};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.searchEducation,null,selectionCountry,selectionArgsType,null);
        if (cursorCountry != null && cursorCountry.moveToNext()) {
            specialization = cursorCountry.getInt(cursorCountry.getColumnIndex("specialization"));
        }
        if (cursorCountry != null)
            cursorCountry.close();
        return specialization;
    }

    /**
     * Reads parent from the first functional area row with this id; empty input returns "" without
     * querying, and no match also returns "".
     */
    public String getLocationParent(String locationId){
        if (TextUtils.isEmpty(locationId))
            return "";
        String selectionCountry = "location_id=?";
        String locationParent = "";
        String[] selectionArgsType = new String[]{locationId};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.functionalArea, null, selectionCountry, selectionArgsType, null);
        if (cursorCountry.moveToNext()) {
            locationParent = cursorCountry.getString(cursorCountry.getColumnIndex("parent"));
        }
        cursorCountry.close();
        return locationParent;
    }

    /**
     * Despite the name, returns the parent column (the parent id) from the education lookup, not a
     * name; no match gives "".
     */
    public String getLocationParentName(String locationId){
        if (TextUtils.isEmpty(locationId))
            return "";
        String selectionCountry = "location_id=?";
        String locationParent = "";
        String[] selectionArgsType = new String[]{locationId};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.searchEducation, null, selectionCountry, selectionArgsType, null);
        if (cursorCountry != null && cursorCountry.moveToNext()) {
            locationParent = cursorCountry.getString(cursorCountry.getColumnIndex("parent"));
            cursorCountry.close();
            return locationParent;
        }
        if (cursorCountry != null)
            cursorCountry.close();
        return "";
    }

    /**
     * Returns the label stored by saveResumeActives for this id, or "" when none is found.
     */
    public String getResumeActiveName(String resumeActiveId){
        String selectionCountry = "ra_id=?";
        String resumeActiveName = "";
        String[] selectionArgsType = new String[]{resumeActiveId};
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.resumeActive, null, selectionCountry, selectionArgsType, null);
        if (cursorCountry != null && cursorCountry.moveToNext()) {
            resumeActiveName = cursorCountry.getString(cursorCountry.getColumnIndex("name"));
        }
        if (cursorCountry != null)
            cursorCountry.close();
        return resumeActiveName;
    }

    /**
     * Reads the first srp_table row for the CV; 0 is returned when no row exists.
     */
    public int getShortlistedFlag(String uniqueId) {
        int shortlisted = 0;
        Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.srpTable, new String[]{"is_shortlisted"},
                "cv_id = ?", new String[]{uniqueId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                shortlisted = cursor.getInt(cursor.getColumnIndex("is_shortlisted"));
            }
            cursor.close();
        }
        return shortlisted;
    }

    /**
     * Returns the hash of the first stored row for the search, or null when the search has no
     * rows.
     */
    public String getSrpKeyHash(String searchId){
        String selectionCountry = "search_id = ?";
        String[] selectionArgsType = new String[]{searchId};
        String srpKeyHash = null;
        // The LIMIT goes inside the sort order string so the provider returns only the row with
        // the lowest _id.
        String posetion = "_id ASC LIMIT 0,1";
        Cursor cursorCountry = context.getContentResolver().query(RecruiterProviderUris.srpTable, new String[]{"srp_key_hash"}, selectionCountry, selectionArgsType, posetion);
        if (cursorCountry.moveToFirst()) {
            srpKeyHash = cursorCountry.getString(0);
        }
        cursorCountry.close();
        return srpKeyHash;
    }

    /**
     * Writes straight to srp_table through RecruiterDatabaseHelper2, setting the same page on
     * every row of the search.
     */
    public void updateSrpPage(String searchId,String page){
        SQLiteDatabase sqLiteDatabase = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("page",page);
        String selectionCountry = "search_id = ?";
        String[] selectionArgsType = new String[]{searchId};
        sqLiteDatabase.update("srp_table", values, selectionCountry, selectionArgsType);
    }

    /**
     * Marks every result row for this CV as viewed, across all searches that hold it.
     */
    public void markCvViewed(String cvId) {
        ContentValues values = new ContentValues();
        values.put("is_viewed", 1);
        context.getContentResolver().update(RecruiterProviderUris.srpTable, values, "cv_id = ?", new String[]{cvId});
    }

    /**
     * Stores each institute's id, name and sort id in the full-text institute table through one
     * bulk insert.
     */
    public void saveInstitutes(List<Institute> instituteList) {
        if (instituteList != null) {
            ContentValues[] contentValues = new ContentValues[instituteList.size()];
            int index = 0;
            for (Institute institute : instituteList) {
                ContentValues contentValue = new ContentValues();
                // The institute table is created with _id as a plain VARCHAR column, so the server
                // id is written into it directly.
                contentValue.put("_id", institute.id);
                contentValue.put("name", institute.institute);
                contentValue.put("sort_id", institute.sortid);
                contentValues[index++] = contentValue;
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.institute, contentValues);
        }
    }

    // runs the query once for its count, then returns a fresh cursor
    public Cursor rawQueryWithPrecount(String query){
        // Both cursors come from the same readable database; only the second one is returned, and
        // the caller must close it.
        RecruiterDatabaseHelper2 dbHelper = RecruiterDatabaseHelper2.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor countCursor = db.rawQuery(query, null);
        countCursor.getCount();
        countCursor.close();
        // The first cursor was already closed, so this second run gives the caller a cursor at its
        // start.
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Returns null for a null query instead of passing it on; otherwise the caller owns and must
     * close the cursor.
     */
    public Cursor rawQueryWritable(String query){
        if (query == null)
            return null;
        return getWritableDatabase2().rawQuery(query, null);
    }

    /**
     * Runs the SQL with no bind arguments on RecruiterDatabaseHelper2's readable database; the
     * caller closes the cursor.
     */
    public Cursor rawQuery2(String query){
        RecruiterDatabaseHelper2 dbHelper = RecruiterDatabaseHelper2.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Drops the same twelve tables that createTables builds, so calling this and then createTables
     * rebuilds the schema empty; resdexlocation is in neither list.
     */
    public void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS farea");
        db.execSQL("DROP TABLE IF EXISTS industry");
        db.execSQL("DROP TABLE IF EXISTS search_education");
        db.execSQL("DROP TABLE IF EXISTS resume_active");
        db.execSQL("DROP TABLE IF EXISTS srp_table");
        db.execSQL("DROP TABLE IF EXISTS save_search_srp_table");
        db.execSQL("DROP TABLE IF EXISTS recent_keywords");
        db.execSQL("DROP TABLE IF EXISTS drawer_list");
        db.execSQL("DROP TABLE IF EXISTS institute");
        db.execSQL("DROP TABLE IF EXISTS college");
        db.execSQL("DROP TABLE IF EXISTS sort_by");
        db.execSQL("DROP TABLE IF EXISTS saved_searches");
    }

    /**
     * Defines the tables the methods above read and write; column names here must match the keys
     * used in their ContentValues.
     */
    public void createTables(SQLiteDatabase db){
        db.execSQL(" CREATE TABLE farea ( _id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR , type VARCHAR ,location_id VARCHAR, parent VARCHAR )");
        // industry and institute are fts3 virtual tables, so they can be searched with full-text
        // MATCH queries.
        db.execSQL("CREATE VIRTUAL  TABLE industry USING fts3 (_id INTEGER PRIMARY KEY AUTOINCREMENT , industry_id VARCHAR ,name VARCHAR )");
        db.execSQL(" CREATE TABLE search_education ( _id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR , type VARCHAR ,location_id VARCHAR, parent VARCHAR ,course_type_index INTEGER ,specialization INTEGER )");
        db.execSQL("CREATE TABLE resume_active ( _id INTEGER PRIMARY KEY AUTOINCREMENT ,ra_id VARCHAR ,name VARCHAR )");
        // srp_table has page, match_index and avgResponseTime, which only saveSrpTuplesWithPage
        // writes.
        db.execSQL(" CREATE TABLE srp_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, srp_key_hash VARCHAR , name VARCHAR , is_premium INTEGER , is_featuered INTEGER, is_new INTEGER , current_desig INTEGER, current_org INTEGER ,prev_desig VARCHAR , org VARCHAR , salary VARCHAR , sal_type VARCHAR, experience VARCHAR , pg_course VARCHAR , pg_instit VARCHAR ,pg_year VARCHAR , ug_course VARCHAR , ug_insti VARCHAR , ug_year VARCHAR ,ppg_course VARCHAR , ppg_insit VARCHAR ,ppg_year VARCHAR ,pref_location VARCHAR , image_id VARCHAR , key_skills VARCHAR , active_date VARCHAR , modify_date VARCHAR , is_mobile_verified VARCHAR, cv_id VARCHAR , no_views VARCHAR , no_downloads VARCHAR , is_cv_attached INTEGER, similar_cv_count VARCHAR, view_date VARCHAR ,other_users  VARCHAR ,total_entry VARCHAR , search_id VARCHAR , location VARCHAR ,education VARCHAR ,display_active VARCHAR , display_modi VARCHAR ,is_email_verified INTEGER ,comments_count VARCHAR ,page INTEGER ,phone_mb VARCHAR , phone_resi VARCHAR , match_index BLOB , first_comment VARCHAR , is_shortlisted INTEGER, is_viewed INTEGER, searched_keyword VARCHAR, avgResponseTime VARCHAR )");
        // Same layout as srp_table minus page, match_index and avgResponseTime, which matches the
        // rows saveSrpTuples builds.
        db.execSQL(" CREATE TABLE save_search_srp_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, srp_key_hash VARCHAR , name VARCHAR , is_premium INTEGER , is_featuered INTEGER, is_new INTEGER , current_desig INTEGER, current_org INTEGER ,prev_desig VARCHAR , org VARCHAR , salary VARCHAR , sal_type VARCHAR, experience VARCHAR , pg_course VARCHAR , pg_instit VARCHAR ,pg_year VARCHAR , ug_course VARCHAR , ug_insti VARCHAR , ug_year VARCHAR ,ppg_course VARCHAR , ppg_insit VARCHAR ,ppg_year VARCHAR ,pref_location VARCHAR , image_id VARCHAR , key_skills VARCHAR , active_date VARCHAR , modify_date VARCHAR , is_mobile_verified VARCHAR, cv_id VARCHAR , no_views VARCHAR , no_downloads VARCHAR , is_cv_attached INTEGER, similar_cv_count VARCHAR, view_date VARCHAR ,other_users  VARCHAR ,total_entry VARCHAR , search_id VARCHAR , location VARCHAR ,education VARCHAR ,display_active VARCHAR , display_modi VARCHAR ,is_email_verified INTEGER ,comments_count VARCHAR ,phone_mb VARCHAR , phone_resi VARCHAR , first_comment VARCHAR , is_shortlisted INTEGER, is_viewed INTEGER, searched_keyword VARCHAR ) ");
        db.execSQL("CREATE TABLE recent_keywords ( _id INTEGER PRIMARY KEY AUTOINCREMENT , recent_keyword VARCHAR )");
        db.execSQL("CREATE TABLE drawer_list ( _id VARCHAR PRIMARY KEY , requirement_id VARCHAR , name VARCHAR , current_org VARCHAR ,  prv_emp VARHCAR ,sal VARCHAR , exp VARCHAR , location VARCHAR , phone_mb VARCHAR , phone_resi VARCHAR , is_mobile_verified VARCHAR ,s_time REAL , current_desig VARCHAR ,is_featured INTEGER, is_premium INTEGER , profile VARCHAR ,sal_type VARCHAR ,first_comment VARCHAR , comments_count VARCHAR, is_resdex Integer, status_label VARCHAR, status_color VARCHAR, status_disabled VARCHAR, status_data_display_text VARCHAR, status_data_full_text VARCHAR, status_data_icon INTEGER, email VARCHAR, status_id VARCHAR, sub_status_id VARCHAR, is_rejected INTEGER, latest_star_rating VARCHAR )");
        db.execSQL("CREATE VIRTUAL  TABLE institute USING fts3 (_id VARCHAR , name VARCHAR ,sort_id VARCHAR)");

        db.execSQL("CREATE TABLE college ( _id INTEGER PRIMARY KEY AUTOINCREMENT , college_type VARCHAR , recent_college VARCHAR )");

        db.execSQL("CREATE TABLE sort_by ( _id INTEGER PRIMARY KEY AUTOINCREMENT ,sort_id VARCHAR ,name VARCHAR )");
        db.execSQL("CREATE TABLE saved_searches ( _id INTEGER PRIMARY KEY AUTOINCREMENT ,search_type INTEGER ,search_key_any VARCHAR ,search_key_all VARCHAR ,search_key_exclude VARCHAR ,search_key_query VARCHAR ,search_min_exp VARCHAR ,search_experience VARCHAR ,search_max_exp VARCHAR ,search_location_id VARCHAR ,search_salary_type VARCHAR ,search_query_type VARCHAR ,search_min_salary_lacs VARCHAR ,search_min_salary_thousand VARCHAR ,search_max_salary_lacs VARCHAR ,search_max_salary_thousand VARCHAR ,search_id VARCHAR ,search_keyword VARCHAR ,search_location VARCHAR ,search_salary VARCHAR ,search_alert_period VARCHAR ,search_next_alert_date VARCHAR ,search_shared VARCHAR ,search_owner VARCHAR ,search_unix_time VARCHAR ,search_text_exp_salary_location VARCHAR , is_shortlisted INTEGER, is_viewed INTEGER, search_shortlisted_time VARCHAR )");
    }

    /**
     * Appends the three history lists tagged 0, 1 and 2 in that order, then trims each tag to five
     * distinct values.
     */
    public void saveCollegeHistory(ArrayList<String> instituteHistory,
                                   ArrayList<String> boardHistory,
                                   ArrayList<String> courseHistory) {
        // Adds up the non-null lists so the array holds every row with no null slots; all three
        // null gives an empty insert.
        int count = 0;
        if (instituteHistory!=null)
            count = count + instituteHistory.size();
        if(boardHistory!=null)
            count = count + boardHistory.size();
        if(courseHistory!=null)
            count = count + courseHistory.size();
        int count2 = 0;

        // count2 keeps running across the three loops, so each list's rows follow the previous
        // list's.
        ContentValues contentValuesAll[] = new ContentValues[count];
        if (instituteHistory != null) {
            for (String institute : instituteHistory) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("college_type", 0);
                contentValues.put("recent_college", institute);
                contentValuesAll[count2++] = contentValues;
            }
        }
        if (boardHistory != null) {
            for (String institute : boardHistory) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("college_type", 1);
                contentValues.put("recent_college", institute);
                contentValuesAll[count2++] = contentValues;
            }
        }

        if (courseHistory != null) {
            for (String institute : courseHistory) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("college_type", 2);
                contentValues.put("recent_college", institute);
                contentValuesAll[count2++] = contentValues;
            }
        }
        context.getContentResolver().bulkInsert(RecruiterProviderUris.college, contentValuesAll);

        // DISTINCT limits the count to unique values, so repeated entries count once toward the
        // limit of five.
        Cursor recent_institute = context.getContentResolver().query(RecruiterProviderUris.college, new String[]{"DISTINCT recent_college"}, "college_type=?", new String[]{0 + ""}, null);
        recent_institute.moveToFirst();
        int cpunt = recent_institute.getCount();
        // Deletes from the first rows the cursor yields until five remain: seven distinct values
        // lead to two deletes.
        while (cpunt > 5) {
            String recentCollege = recent_institute.getString(recent_institute.getColumnIndex("recent_college"));
            // Deletes by value alone, with no college_type condition, so a value kept under
            // another tag is removed there as well.
            context.getContentResolver().delete(RecruiterProviderUris.college, "recent_college=?", new String[]{recentCollege});
            recent_institute.moveToNext();
            cpunt--;
        }

        // Same trim for tag 1, and the block below does it for tag 2.
        Cursor recent_board = context.getContentResolver().query(RecruiterProviderUris.college, new String[]{"DISTINCT recent_college"}, "college_type=?", new String[]{1 + ""}, null);
        recent_board.moveToFirst();
        int cpunt2 = recent_board.getCount();
        while (cpunt2 > 5) {
            String recentCollege = recent_board.getString(recent_board.getColumnIndex("recent_college"));
            context.getContentResolver().delete(RecruiterProviderUris.college, "recent_college=?", new String[]{recentCollege});
            recent_board.moveToNext();
            cpunt2--;
        }

        Cursor recent_course = context.getContentResolver().query(RecruiterProviderUris.college, new String[]{"DISTINCT recent_college"}, "college_type=?", new String[]{2 + ""}, null);
        recent_course.moveToFirst();
        int cpunt3 = recent_course.getCount();
        while (cpunt3 > 5) {
            String recentCollege = recent_course.getString(recent_course.getColumnIndex("recent_college"));
            context.getContentResolver().delete(RecruiterProviderUris.college, "recent_college=?", new String[]{recentCollege});
            recent_course.moveToNext();
            cpunt3--;
        }
        recent_institute.close();
        recent_board.close();
        recent_course.close();
    }

    /**
     * Returns the distinct values for one tag, reversed, so the last rows the cursor yields come
     * first.
     */
    public ArrayList<String> getCollegeHistory(int institute) {
        ArrayList<String> arrPG_INST = new ArrayList<>();
        Cursor recent_institute = context.getContentResolver().query(RecruiterProviderUris.college, new String[]{"DISTINCT recent_college"}, "college_type=?", new String[]{institute + ""}, null);
        recent_institute.moveToFirst();
        int cpunt = recent_institute.getCount();
        if (cpunt > 0) {
            do {
                String instList = recent_institute.getString(recent_institute.getColumnIndex("recent_college"));
                arrPG_INST.add(instList);
            } while (recent_institute.moveToNext());
        }
        recent_institute.close();
        // Reverses the cursor order for display.
        Collections.reverse(arrPG_INST);
        return arrPG_INST;
    }

    /**
     * Returns at most five distinct keywords, taken from the end of the cursor backwards: with
     * k1..k8 stored it returns k8, k7, k6, k5, k4.
     */
    public ArrayList<String> getRecentKeywords() {
        ArrayList<String> arrKEYWORD = new ArrayList<String>();
        ArrayList<String> arrRecentKEYWORD = new ArrayList<String>();
        Cursor recenKEYWORD = context.getContentResolver().query(RecruiterProviderUris.recentKeywords, new String[]{"DISTINCT recent_keyword"}, null, null, null);
        recenKEYWORD.moveToFirst();
        int cpunt = recenKEYWORD.getCount();
        if (cpunt > 0) {
            do {
                String instList = recenKEYWORD.getString(recenKEYWORD.getColumnIndex("recent_keyword"));
                arrKEYWORD.add(instList);
            } while (recenKEYWORD.moveToNext());
        }
        recenKEYWORD.close();
        // Walks from the last entry and stops at five.
        for (int index = arrKEYWORD.size() - 1; index >= 0; index--) {
            arrRecentKEYWORD.add(arrKEYWORD.get(index));
            if (arrRecentKEYWORD.size() == 5)
                break;
        }
        return arrRecentKEYWORD;
    }

    /**
     * Removes every row whose keyword equals the given text.
     */
    public void deleteRecentKeyword(String diplay_string) {
        context.getContentResolver().delete(RecruiterProviderUris.recentKeywords, "recent_keyword=?", new String[]{diplay_string});
    }

    /**
     * Deletes any existing copy of each keyword before inserting it again, so a repeated keyword
     * moves to the end instead of being stored twice. The table is then trimmed to five distinct
     * keywords.
     */
    public void saveRecentKeywords(ArrayList<String> array) {
        if (array != null) {
            ContentValues[] contentValues = new ContentValues[array.size()];
            int id = 0;
            for (String keyword : array) {
                // Checks only rows already stored; the same keyword twice within array is inserted
                // twice.
                Cursor recent_keyword = context.getContentResolver().query(RecruiterProviderUris.recentKeywords, new String[]{"DISTINCT recent_keyword"}, "recent_keyword=?", new String[]{keyword}, null);
                recent_keyword.moveToFirst();
                int cpunt = recent_keyword.getCount();
                if (cpunt > 0) {
                    context.getContentResolver().delete(RecruiterProviderUris.recentKeywords, "recent_keyword=?", new String[]{keyword});
                }
                recent_keyword.close();
                ContentValues contentValue = new ContentValues();
                contentValue.put("recent_keyword", keyword);
                contentValues[id++] = contentValue;
            }
            // Inserted after the per-keyword deletes, so those deletes never remove the new rows.
            context.getContentResolver().bulkInsert(RecruiterProviderUris.recentKeywords, contentValues);
            Cursor recent_keyword = context.getContentResolver().query(RecruiterProviderUris.recentKeywords, new String[]{"DISTINCT recent_keyword"}, null, null, null);
            recent_keyword.moveToFirst();
            int cpunt = recent_keyword.getCount();
            // Removes from the first rows the cursor yields until five distinct keywords remain,
            // the same pattern as the college trim.
            while (cpunt > 5) {
                String recentCollege = recent_keyword.getString(recent_keyword.getColumnIndex("recent_keyword"));
                context.getContentResolver().delete(RecruiterProviderUris.recentKeywords, "recent_keyword=?", new String[]{recentCollege});
                recent_keyword.moveToNext();
                cpunt--;
            }
            recent_keyword.close();
        }
    }

    /**
     * A null selection deletes every srp_table row, including all pages.
     */
    public void clearCvTable() {
        context.getContentResolver().delete(RecruiterProviderUris.srpTable,null,null);
    }

    /**
     * Clears every row of the saved-search result table.
     */
    public void clearSrpResults() {
        context.getContentResolver().delete(RecruiterProviderUris.saveSearchSrpTable,null,null);
    }

    /**
     * Uses RecruiterDatabaseHelper, not RecruiterDatabaseHelper2, so this handle and
     * getReadableDatabase2's are separate helpers.
     */
    public SQLiteDatabase getWritableDatabase2(){
        RecruiterDatabaseHelper dbHelper = RecruiterDatabaseHelper.getInstance(context);
        return dbHelper.getWritableDatabase();
    }

    /**
     * Removes rows matching either condition; with ("N", "0") that is every non-custom row plus
     * any row whose location_id is "0".
     */
    public int deleteResdexLocations(String isCustom,String locationId,SQLiteDatabase db){
        return db.delete("resdexlocation",
                "isCustomGroup=? OR location_id=?",
                        new String[]{isCustom,locationId});
    }

    /**
     * Removes rows matching both conditions; with ("Y", "0") that is every custom row except one
     * whose location_id is "0".
     */
    public int deleteCustomLocations(String isCustom,String locationId,SQLiteDatabase db){
        return db.delete("resdexlocation",
                "isCustomGroup=? AND location_id!=?",
                new String[]{isCustom,locationId});
    }

    /**
     * Reads phone_mb from drawer_list for the given ids and keeps only the last ten characters of
     * longer numbers.
     */
    public String[] getPhoneNumbersLast10(String[] uniqueIds){
        // One placeholder per id, with the ids themselves as bind arguments below.
        String selection = " where _id in (" + TextUtils.join(",", Collections.nCopies(uniqueIds.length, "?")) + ")";
        RecruiterDatabaseHelper2 dbHelper = RecruiterDatabaseHelper2.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select phone_mb from drawer_list"+selection, uniqueIds);
        // The array is sized from the row count, and numbers come in cursor order, which need not
        // match uniqueIds; ids with no row add nothing.
        String[] numbers = new String[cursor.getCount()];
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int index = 0; index < cursor.getCount(); index++) {
                    String phoneNo = cursor.getString(cursor.getColumnIndex("phone_mb"));
                    // A 13-character value keeps its last 10 characters; values of 10 or fewer
                    // characters, and null, are kept as they are.
                    if (phoneNo != null && phoneNo.length() > 10)
                        phoneNo = phoneNo.substring(phoneNo.length() - 10, phoneNo.length());
                    numbers[index] = phoneNo;
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return numbers;
    }

}
