/*
 * Stores CV (résumé) data from value objects in local tables through the app's content provider,
 * and keeps a capped log of viewed and called CVs. createTables and dropTables define the SQLite
 * schema those URIs read and write. saveCvData is the main entry point: it skips a CV whose
 * basic-details row already exists, and otherwise inserts one formatted basic-details row. Only if
 * that insert returns a URI does it go on to write the child rows for work experience, projects,
 * education, comments, the work summary, IT skills and languages, all keyed by the CV id. Most
 * child savers build a ContentValues array, delete the CV's existing rows, then bulk insert, so a
 * save replaces rather than appends. The comment helpers keep comments_count and first_comment in
 * step across the basic-details and search tables, and deleteCvData clears a CV from either the
 * normal or the CSM set of URIs.
 */
package com.bribetro.recruiterapp.cvstore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bribetro.recruiterapp.cvview.vo.CVData;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.cvview.vo.CommentResults;
import com.bribetro.recruiterapp.cvview.vo.CommetResponse;
import com.bribetro.recruiterapp.cvview.vo.DateDetails;
import com.bribetro.recruiterapp.cvview.vo.Education;
import com.bribetro.recruiterapp.cvview.vo.Experince;
import com.bribetro.recruiterapp.cvview.vo.ITSkilExperience;
import com.bribetro.recruiterapp.cvview.vo.ITSkills;
import com.bribetro.recruiterapp.cvview.vo.Languages;
import com.bribetro.recruiterapp.cvview.vo.PersonalDetails;
import com.bribetro.recruiterapp.cvview.vo.Projects;
import com.bribetro.recruiterapp.cvview.vo.RecComments;
import com.bribetro.recruiterapp.cvview.vo.WorkExperinece;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the two schema methods and trimViewedRows, every read and write goes through the
 * ContentResolver obtained from context. The only fields are that context and the viewed-row cap,
 * so no data is carried between calls.
 */
public class CvDataWriter implements CursorSource {
    /**
     * Row cap for cv_viewed_details. trimViewedRows deletes one row once the count reaches this
     * value, so with 100 a full table drops to 99 just before recordView or recordCall inserts,
     * and returns to 100 after.
     */
    private int maxViewedRows = 100;
    private Context context;

    /**
     * context must be non-null for every method except queryWorkExperience, which checks for null
     * and returns null.
     */
    public CvDataWriter(Context context) {
        this.context = context;
    }

    /**
     * Receives the database being built and creates every table the provider URIs here map to.
     * Most child tables have no primary key and are keyed by a cv_id-style column in each delete.
     * For that reason the savers delete before they insert; without that step, rows would be
     * duplicated.
     */
    public void createTables(SQLiteDatabase mCvDatabase) {

        // _id is the primary key and holds the CV id; resume_id is given the same value in
        // saveCvData. Because the key is unique, saveCvData checks for an existing row before
        // inserting. Boolean flags are stored as INTEGER values through AppUtils.boolToInt.
        mCvDatabase.execSQL(" CREATE TABLE cv_basic_details ( _id VARCHAR PRIMARY KEY , cv_format VARCHAR , user_name VARCHAR , "
                + "title VARCHAR , cv_id  VARCHAR , is_premium INTEGER , " + "is_featured INTEGER , pref_location VARCHAR , designation VARCHAR , experience VARCHAR , "
                + "salary  VARCHAR , phone_mb VARCHAR , phone_resi VARCHAR , key_skills VARCHAR , image_id VARCHAR , wrk_summary  VARCHAR ," + "location VARCHAR ,industry  VARCHAR , "
                + "f_area VARCHAR , role VARCHAR , n_period VARCHAR , sal_type VARCHAR ,name VARCHAR , " + "exp_month VARCHAR , experience_year VARCHAR ,is_cv_avail INTEGER ,resume_id VARCHAR ,user_id VARCHAR ," + "is_mobile_verified INTEGER ,is_contactable INTEGER , is_email_verif INTEGER , mdfied_date VARCHAR , activ_date VARCHAR , downloadcnt INTEGER ,  viewcnt INTEGER ,"
                + "is_it_skills INTEGER ,it_Skills_count INTEGER , header VARCHAR ,resume VARCHAR ,email_address VARCHAR , p_details  VARCHAR , address VARCHAR , emp_type VARCHAR , job_type VARCHAR ,"
                + " modify_comment INTEGER , delete_comment INTEGER , comments_count VARCHAR ,first_comment VARCHAR , similar_cv_count VARCHAR , is_shortlisted INTEGER," + " resume_name VARCHAR" + " ,html_id VARCHAR" + " ,current_experience VARCHAR" + " ,avgResponseTime VARCHAR" +" ,lastActiveDate VARCHAR )");
        // This table has no key. saveWorkExperiences fills _id and we_resid with the list index,
        // so a row is unique only together with cv_id.
        mCvDatabase.execSQL(" CREATE TABLE work_exper ( _id   INTEGER  , we_designation  VARCHAR  , we_organization  VARCHAR , "
                + "we_resid  VARCHAR , we_start_date  VARCHAR , we_end_date  VARCHAR , we_emp_type  VARCHAR  , we_profile  VARCHAR , we_type  VARCHAR ," + "we_proj_count VARCHAR ,cv_id VARCHAR ) ");
        // we_id holds the owning experience's list index as text, which links a project to a
        // work_exper row. pd_start_date and pd_end_date hold display text, namely a range and a
        // duration, rather than raw dates.
        mCvDatabase.execSQL(" CREATE TABLE project_details ( _id  VARCHAR , we_id  VARCHAR  , pd_client  VARCHAR  , "
                + "pd_start_date  VARCHAR , pd_end_date VARCHAR , pd_location  VARCHAR , pd_title  VARCHAR , pd_site  VARCHAR , pd_emp_nature  VARCHAR ," + " pd_details  VARCHAR , "
                + "pd_role  VARCHAR , pd_designation  VARCHAR , pd_team_size  VARCHAR , pd_skills  VARCHAR , pd_dsg  VARCHAR , pd_cv_id VARCHAR )");
        mCvDatabase.execSQL(" CREATE TABLE  education  ( _id  VARCHAR , ed_we_id  VARCHAR , "
                + "ed_title  VARCHAR , ed_type  VARCHAR , ed_course  VARCHAR , ed_course_type  VARCHAR , ed_specialization  VARCHAR , ed_institute VARCHAR , "
                + "ed_course_year VARCHAR, ed_cv_id VARCHAR  )");
        // _id autoincrements; rows are grouped and replaced by cv_id in saveItSkills.
        mCvDatabase.execSQL(" CREATE TABLE it_skills  ( _id  INTEGER PRIMARY KEY   AUTOINCREMENT , is_exp  VARCHAR  , "
                + "is_last_used  VARCHAR , is_skills  VARCHAR , is_version  VARCHAR , cv_id VARCHAR  )");
      // srp_key_hash is null for comments saved by saveCvData. deleteCvData clears only the
      // null-hash rows, so comments stored under a search-result key survive it.
      mCvDatabase.execSQL(" CREATE TABLE rec_comments  ( _id  VARCHAR  , rc_cv_id VARCHAR , rec_user  VARCHAR , rec_comment VARCHAR  , rec_sugg_comment VARCHAR , "
                + "rec_comment_time  VARCHAR , rc_creator  VARCHAR , rc_creator_id  VARCHAR , rc_comp_id  VARCHAR ," + "comment_time_stamp VARCHAR ,modify_comment INTEGER,delete_comment INTEGER," + "srp_key_hash VARCHAR)");
        mCvDatabase.execSQL(" CREATE TABLE other_details ( _id VARCHAR  , od_gender  VARCHAR , date_of_birth  VARCHAR , "
                + "m_status  VARCHAR )");
        // Same columns as work_exper plus gap_info. saveWorkGapInfo writes 0 for a full experience
        // row and 2 for the single summary row that names the later organisations.
        mCvDatabase.execSQL(" CREATE TABLE work_cv_exper ( _id  VARCHAR , we_designation  VARCHAR  , we_organization  VARCHAR , "
                + "we_resid  VARCHAR , we_start_date  VARCHAR , we_end_date  VARCHAR , we_emp_type  VARCHAR  , we_profile  VARCHAR , we_type  VARCHAR ,"
                + "we_proj_count VARCHAR ,cv_id VARCHAR ,gap_info INTEGER ) ");
        // _id holds the CV id, not a row id, so several language rows share the same _id.
        mCvDatabase.execSQL(" CREATE TABLE language ( _id VARCHAR , name VARCHAR , read INTEGER , write INTEGER , speak INTEGER , prof_score REAL )");
     // cvId is the primary key. isViewed and isCalled are stored as the text "1" or "0", and the
     // time columns take System.currentTimeMillis values. trimViewedRows relies on SQLite's
     // implicit rowId.
     mCvDatabase.execSQL(" CREATE TABLE cv_viewed_details ( cvId  VARCHAR PRIMARY KEY , name VARCHAR , currentDesignation VARCHAR , currentCompany VARCHAR , iconId VARCHAR , isViewed VARCHAR , lastViewedTime INTEGER, isCalled VARCHAR, lastCalledTime INTEGER, lastUpdatedTime INTEGER , requirement_id VARCAR, cvIsCSM INTEGER )");
    }

    /**
     * Each drop uses IF EXISTS, so this can run against a database that lacks some of these
     * tables. Calling it before createTables rebuilds the schema from empty.
     */
    public void dropTables(SQLiteDatabase mCvDatabase) {
        mCvDatabase.execSQL("DROP TABLE IF EXISTS cv_basic_details");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS search_keywords");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS work_exper");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS project_details");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS education");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS it_skills");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS rec_comments");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS work_cv_exper");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS other_details");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS language");
        mCvDatabase.execSQL("DROP TABLE IF EXISTS cv_viewed_details");
    }

    /**
     * Requires basicDetails to be non-null whenever educations is non-null, because it reads the
     * CV id from there. An empty list still deletes the CV's old education rows and then
     * bulk-inserts an empty array. A null list leaves the table untouched.
     */
    public void saveEducations(CVData mCvData) {
        if (mCvData != null) {
            if (mCvData.educations != null) {
                ContentValues[] allContentValues = new ContentValues[mCvData.educations.size()];
                int i = 0;

                for (Education education : mCvData.educations) {
                    ContentValues values = new ContentValues();

                    values.put("ed_cv_id", mCvData.basicDetails.cvid);
                    values.put("ed_course", education.course);
                    values.put("ed_course_type", education.courseType);
                    values.put("ed_course_year", education.courseYear);
                    values.put("ed_title", education.title);
                    values.put("ed_specialization", education.specialization);
                    values.put("ed_type", education.educationType);
                    values.put("ed_institute", education.institute);
                    allContentValues[i] = values;
                    i++;
                }
                // Old rows are deleted only after the new array is fully built. Together with the
                // bulk insert, this makes a repeated save replace the CV's educations instead of
                // duplicating them.
                context.getContentResolver().delete(RecruiterProviderUris.education, "ed_cv_id = ? ", new String[]{mCvData.basicDetails.cvid});
                context.getContentResolver().bulkInsert(RecruiterProviderUris.education, allContentValues);
            }
        }
    }

    /**
     * Writes only the resume column of the basic-details row whose _id is cvId. If no such row
     * exists, the update matches nothing and no row is created.
     */
    public void updateResume(String filePath, String cvId) {
        ContentValues values = new ContentValues();
        values.put("resume", filePath);

        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, "_id =? ", new String[]{cvId});
    }

    /**
     * Requires basicDetails and statusInformation to be non-null. A null mCvData does nothing.
     */
    public void saveCvData(CVData mCvData) {
        if (mCvData != null) {

            // If a basic-details row with this CV id is already present, the method returns before
            // writing anything, and that includes every child table. Refreshing a CV therefore
            // needs deleteCvData first, which deleteCvBasicDetails does once the cache entry has
            // expired.
            Cursor c = context.getContentResolver().query(RecruiterProviderUris.cvBasicDetails, new String[]{"_id"}, "_id = ? ", new String[]{mCvData.basicDetails.cvid}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    c.close();
                    return;
                }
                c.close();
            }

            // This writes back into the caller's object and only ever sets the flag to true. A
            // false value already on the object stays false when the list is empty.
            List<ITSkills> skills = mCvData.itSkills;
            if (skills != null && skills.size() > 0)
                mCvData.isITSkillsPresent = true;

            // Formats the raw year and month text; with year "4" and month "6", formatExperience
            // returns "4 yr 6 m".
            String experience = formatExperience(mCvData.basicDetails.experience);
            ContentValues values = new ContentValues();
            values.put("user_name", mCvData.userName);
            // title is a composed headline from buildTitle, while header keeps the raw
            // basicDetails.title.
            values.put("title", buildTitle(mCvData));
            values.put("header", mCvData.basicDetails.title);
            values.put("_id", mCvData.basicDetails.cvid);
            values.put("is_premium", AppUtils.boolToInt(mCvData.basicDetails.isPremium));
            values.put("is_featured", AppUtils.boolToInt(mCvData.basicDetails.isFeatured));
            values.put("is_cv_avail", AppUtils.boolToInt(mCvData.statusInformation.isCvAttached));
            values.put("is_mobile_verified", mCvData.statusInformation.phoneStatus);
            values.put("is_email_verif", AppUtils.boolToInt(mCvData.statusInformation.isEmailVerified));
            values.put("is_it_skills", AppUtils.boolToInt(mCvData.isITSkillsPresent));
            values.put("similar_cv_count", AppUtils.orZeroIfEmpty(mCvData.similarCVCount));

            // When itSkills is null, the count column is left unset rather than given 0.
            if (mCvData.itSkills != null)
                values.put("it_Skills_count", mCvData.itSkills.size());

            // For premium CVs the formatted dates replace the values held in statusInformation, so
            // the caller's object carries the formatted text after this call.
            if (mCvData.basicDetails.isPremium) {
                mCvData.statusInformation.modifiedDate = DateFormatter.formatTimestamp(mCvData.statusInformation.modifiedDate, true);
                mCvData.statusInformation.activeDate = DateFormatter.formatTimestamp(mCvData.statusInformation.activeDate, true);
            }
            values.put("mdfied_date", mCvData.statusInformation.modifiedDate);
            values.put("activ_date", mCvData.statusInformation.activeDate);
            values.put("lastActiveDate", mCvData.statusInformation.lastActiveDate);
            values.put("viewcnt", mCvData.statusInformation.viewCount);
            values.put("downloadcnt", mCvData.statusInformation.downloadCount);

            values.put("resume_id", mCvData.basicDetails.cvid);
            values.put("name", mCvData.basicDetails.name);
            values.put("designation", mCvData.basicDetails.designation);
            values.put("pref_location", mCvData.basicDetails.prefLocation);
            values.put("f_area", mCvData.basicDetails.farea);
            values.put("industry", mCvData.basicDetails.industry);
            values.put("role", mCvData.basicDetails.role);
            // A value of "30 Days" is stored as "30 Days Notice"; see formatNoticePeriod.
            values.put("n_period", formatNoticePeriod(mCvData));
            values.put("experience", experience);
            values.put("salary", AppUtils.formatSalary(context, mCvData.basicDetails.salary));
            values.put("email_address", mCvData.basicDetails.emailId);
            values.put("sal_type", mCvData.basicDetails.salType);
            values.put("location", mCvData.basicDetails.location);
            values.put("phone_mb", mCvData.basicDetails.mobilePhone);
            values.put("phone_resi", mCvData.basicDetails.resiPhone);
            values.put("key_skills", mCvData.basicDetails.keySkills);
            values.put("image_id", mCvData.basicDetails.profIcon);
            values.put("wrk_summary", mCvData.basicDetails.workSummary);
            values.put("html_id", mCvData.htmlCvId);
            // Combines personal details and the disability flag into one comma-separated line.
            values.put("p_details", personalDetailsText(mCvData.personalDetails,mCvData.statusInformation.isPhysicallyDisabled));
            // Empty address, employment status and job type are stored as the text "Not Added"
            // instead of null or empty.
            values.put("address", valueOrNotAdded(mCvData.basicDetails.contactAddress));
            values.put("emp_type", valueOrNotAdded(mCvData.statusInformation.employementStatus));
            values.put("job_type", valueOrNotAdded(mCvData.statusInformation.jobType));
            // Stores the organisation of the first experience that ends "Till Date", or "" if none
            // does.
            values.put("current_experience",currentOrganization(mCvData.workExperienceList));
            values.put("avgResponseTime",mCvData.statusInformation.avgResponseTime);
            // The shortlist flag is read from SearchRepository for this CV id, so the detail row
            // matches the search data at save time.
            values.put("is_shortlisted", new SearchRepository(context).getShortlistedFlag(mCvData.basicDetails.cvid));
            noop();
            // The insert goes through the provider; a null URI means it failed, and the child
            // tables below are then skipped.
            Uri uri = context.getContentResolver().insert(RecruiterProviderUris.cvBasicDetails, values);
            // Contact numbers are passed on whether or not the insert above succeeded.
            SearchDrawerManager searchDrawerManager = new SearchDrawerManager(context, true);
            searchDrawerManager.saveContactNumbers(mCvData.basicDetails.mobilePhone, mCvData.basicDetails.resiPhone, (mCvData.statusInformation.phoneStatus), mCvData.basicDetails.cvid);

            // The child writes follow the basic-details insert because saveRecComments updates
            // comments_count and first_comment on that row, which must exist by then.
            if (uri != null) {
                saveWorkExperiences(mCvData);
                saveEducations(mCvData);
                // A null key hash marks these comments as the CV's own, which are the ones
                // deleteCvData later removes.
                saveRecComments(mCvData.comments, mCvData.basicDetails.cvid, null);
                saveWorkGapInfo(mCvData);
                saveItSkills(mCvData.basicDetails.cvid, mCvData.itSkills);
                saveLanguages(mCvData.basicDetails.cvid, mCvData.languages);
            }
        }
    }

    private void noop() {
    }

    /**
     * Scans in list order and stops at the first experience whose endDate equals "Till Date",
     * ignoring case. With experiences ending "Till Date" at Acme and earlier at Beta, it returns
     * "Acme". A null list or no match yields "".
     */
    private String currentOrganization(List<WorkExperinece> workExperienceList) {
        String organisation = "";

        if (workExperienceList != null) {
            for (WorkExperinece workExperinece : workExperienceList) {
                if ("Till Date".equalsIgnoreCase(workExperinece.endDate)) {
                    organisation = workExperinece.organization;
                    break ;
                }
            }
        }
        return organisation;
    }

    /**
     * Joins the non-empty fields in a fixed order: birth date, gender, marital status, category,
     * then the disability flag, separated by ", ". For example, gender "Male", status "Single" and
     * disables true give "Male, Single, Physically Challenged-Yes". The flag text is always added
     * when details is non-null. A null details returns "" even when disables is true.
     */
    private String personalDetailsText(PersonalDetails details, boolean disables) {
        StringBuilder builder = new StringBuilder();

        if (details != null) {
            if (!TextUtils.isEmpty(details.dateofBirth))
                builder.append("Born on " + details.dateofBirth);
            if (!TextUtils.isEmpty(details.gender)) {
                // A separator is added only when something precedes it, so the result never starts
                // with ", ".
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(details.gender);
            }
            if (!TextUtils.isEmpty(details.martialStatus)) {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(details.martialStatus);
            }
            if (!TextUtils.isEmpty(details.category)) {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(details.category);
            }
            if (disables) {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append("Physically Challenged-Yes");
            } else {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append("Physically Challenged-No");
            }
        }
        TextUtils.isEmpty(builder.toString());
        return builder.toString();
    }

    /**
     * Sets only resume_name on the matching basic-details row; a missing row is left absent.
     */
    public void updateResumeName(String name, String cvId) {
        ContentValues values = new ContentValues();
        values.put("resume_name", name);
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, "_id =? ", new String[]{cvId});
    }

    /**
     * Appends " Notice" unless the text already contains "Notice"; the check is case-sensitive, so
     * "notice" would still get the suffix. An empty or null period returns "". Requires
     * statusInformation to be non-null.
     */
    private String formatNoticePeriod(CVData mCvData) {
        String noticePeriod = "";
        if (!TextUtils.isEmpty(mCvData.statusInformation.noticeperiod)) {
            if (!mCvData.statusInformation.noticeperiod.contains("Notice"))
                noticePeriod = mCvData.statusInformation.noticeperiod + " Notice";
            else
                noticePeriod = mCvData.statusInformation.noticeperiod;
        }
        return noticePeriod;
    }

    /**
     * Formats experience as "X yr Y m".
     */
    public String formatExperience(Experince experience) {
        String exp = "";
        if (experience != null) {
            int year = 0;
            int month = 0;
            // The "30+" value is excluded before parsing because Integer.parseInt would throw
            // NumberFormatException on it. Any other non-numeric year or month text still throws
            // out of this method.
            if (!TextUtils.isEmpty(experience.year) && !experience.year.equals("30+")) {
                year = Integer.parseInt(experience.year);
            }
            if (!TextUtils.isEmpty(experience.month)) {
                month = Integer.parseInt(experience.month);
            }
            // Chooses the year text: "30+" or any parsed year above 30 gives "30+ yr ", a year
            // from 1 to 30 gives "N yr ", and 0 adds nothing.
            if (!TextUtils.isEmpty(experience.year)) {
                if (experience.year.equals("30+")) {
                    exp = "30+ yr ";
                } else {
                    // When both year and month are 0, neither part is added and the result is "".
                    // With year "0" and month "5", only "5 m" is produced.
                    if (year != 0 || month != 0) {
                        if (year == 1) {
                            exp = "" + year + " yr ";
                        } else if (year > 1 && year <= 30) {
                            exp = "" + year + " yr ";
                        } else if (year > 30) {
                            exp = "30+ yr ";
                        }
                    }
                }
            }
            // The month part is added after the year text, so year "30+" with month "2" gives "30+
            // yr 2 m".
            if (month > 0) {
                exp = exp + month + " m";
            }

        }
        return exp;
    }

    /**
     * Uses the int fields directly and capitalised units, unlike formatExperience. Year 1 gives "1
     * Yr ", year 2 with month 3 gives "2 Yrs 3 M", and 0 with 0 gives "". A null exp returns "".
     */
    private String formatItSkillExperience(ITSkilExperience exp) {
        String exps = "";
        if (exp != null) {
            int year = exp.year;
            int month = exp.month;
            if (year != 0 || month != 0) {
                if (year == 1) {
                    exps = "" + year + " Yr ";
                } else if (year > 1) {
                    exps = year + " Yrs ";
                }
            }
            if (month > 0) {
                exps = exps + month + " M";
            }

        }
        return exps;
    }

    /**
     * Formats a duration as "(nY nM)", or returns an empty string when there is none.
     */
    private String formatDuration(DateDetails dateDetails) {
        String duration = "";
        // dateDetails must be non-null. In this branch years come from month / 12, so month must
        // carry the whole span in months. For example, month 27 gives years 2 and months 3, which
        // becomes "(2Y 3M)", and month 24 gives "(2Y )".
        if (dateDetails.year > 0) {
            //Working for years
            int months = (dateDetails.month % 12);
            int years = dateDetails.month / 12;
            if (years > 0) {
                duration = years + "Y ";
            }
            if (months > 0) {
                duration += months + "M";
            }
        } else if (dateDetails.month > 0) {
            //Working for months only
            duration += dateDetails.month + "M";
        }
        if (!TextUtils.isEmpty(duration))
            duration = "(" + duration + ")";

        return duration;
    }

    /**
     * Returns "Designation at Organisation" when both are present, the designation alone, or
     * "Professional at Organisation" when only the organisation is set. It returns null when both
     * are empty, which buildTitle treats as no title.
     */
    private String describeWorkExperience(WorkExperinece experinece) {
        String composedExperience = null;
        if (!TextUtils.isEmpty(experinece.designation) && !TextUtils.isEmpty(experinece.organization)) {
            composedExperience = experinece.designation + " at " + experinece.organization;
        } else if (!TextUtils.isEmpty(experinece.designation)) {
            composedExperience = experinece.designation;
        } else if (!TextUtils.isEmpty(experinece.organization)) {
            composedExperience = "Professional" + " at " + experinece.organization;
        }
        return composedExperience;
    }

    /**
     * Uses the first experience with a non-empty description, skipping earlier ones that yield
     * null. With no usable experience it falls back to the first education's course plus "
     * Fresher", so course "B.Tech" gives "B.Tech Fresher". Otherwise it returns "", never null.
     */
    private String buildTitle(CVData mCvData) {
        String title = null;
        if (mCvData.workExperienceList != null) {
            for (WorkExperinece experience : mCvData.workExperienceList) {
                title = describeWorkExperience(experience);
                if (!TextUtils.isEmpty(title))
                    break;
            }
        }

        if (TextUtils.isEmpty(title)) {
            if (mCvData.educations != null && mCvData.educations.size() > 0) {
                title = mCvData.educations.get(0).course + " Fresher";
            }
        }
        if (TextUtils.isEmpty(title))
            title = "";
        return title;
    }

    private void saveWorkGapInfo(CVData mCvData) {
        // A null list returns before the delete, so rows from an earlier save stay in place. An
        // empty list deletes them and inserts an empty array.
        if (mCvData.workExperienceList == null)
            return;
        int count = mCvData.workExperienceList.size();

        // The first two experiences get their own rows; the next ones are summarised in a single row.
        List<ContentValues> allContentValuesList = new ArrayList<>();
        String organisation = "";
        for (int i = 0; i < count; i++) {

            ContentValues contentValues = new ContentValues();
            // The first two experiences reuse workExperienceValues, so they carry the same
            // formatted range and duration as work_exper. Here we_resid keeps the experience's own
            // resid, because nothing overwrites it with the index as saveWorkExperiences does.
            if (i < 2) {
                contentValues = workExperienceValues(mCvData, mCvData.workExperienceList.get(i));
                contentValues.put("gap_info", 0);
                allContentValuesList.add(contentValues);
            }

            if (i >= 2) {
                WorkExperinece experinece = mCvData.workExperienceList.get(i);
                // Experiences at indexes 2 to 4 are joined into one text. With organisations A to
                // G this builds "+C", then "+C,D", then "+C,D,E".
                if (i == 2) {
                    organisation = "+" + experinece.organization;
                } else if (i < 5) {
                    organisation = organisation + "," + experinece.organization;
                }
            }
            // The loop stops after index 4, so at most five experiences are examined. Any beyond
            // that are only counted through the list size.
            if (i == 4) {
                break;
            }
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(organisation)) {
            // Counts the experiences past the fifth; with seven experiences the summary becomes
            // "+C,D,E... ,2 More". With three experiences it stays "+C", and with two or fewer no
            // summary row is added.
            if (mCvData.workExperienceList.size() > 5) {
                organisation = organisation + "... ," + (mCvData.workExperienceList.size() - 5) + " More";
            }
            values.put("cv_id", mCvData.basicDetails.cvid);
            values.put("we_organization", organisation);
            values.put("gap_info", 2);

            // The summary row gets an empty start-date text rather than a null one.
            String startDateEndDate = "";
            values.put("we_start_date", startDateEndDate);
            allContentValuesList.add(values);
        }
        // The list is copied into an array because bulkInsert takes a ContentValues array.
        ContentValues[] allContentValues = new ContentValues[allContentValuesList.size()];
        int i = 0;
        for (ContentValues value : allContentValuesList) {
            allContentValues[i] = value;
            i++;
        }
        // Replaces every work_cv_exper row for the CV, both full and summary rows, in one delete
        // before the insert.
        context.getContentResolver().delete(RecruiterProviderUris.workCvExperience, "cv_id = ? ", new String[]{mCvData.basicDetails.cvid});
        context.getContentResolver().bulkInsert(RecruiterProviderUris.workCvExperience, allContentValues);
    }

    /**
     * Each experience's row gets its list index as _id and we_resid. Its projects are saved with
     * the same index as text in we_id, and that shared index is what links projects to
     * experiences. Requires basicDetails to be non-null.
     */
    public void saveWorkExperiences(CVData mCvData) {
        if (mCvData != null) {
            if (mCvData.workExperienceList != null) {
                ContentValues[] allContentValues = new ContentValues[mCvData.workExperienceList.size()];
                int i = 0;
                for (WorkExperinece workExperience : mCvData.workExperienceList) {
                    ContentValues values = workExperienceValues(mCvData, workExperience);

                    // Projects are written before the experience rows are replaced. If an
                    // experience's project list is null, saveProjects returns without deleting the
                    // old projects stored under that index.
                    saveProjects(workExperience.projectsList, "" + i, mCvData.basicDetails.cvid);

                    // Overwrites the resid set by workExperienceValues with the index, so
                    // queryWorkExperience must be given the index as text, such as "0" for the
                    // first experience.
                    values.put("we_resid", i);
                    values.put("_id", i);
                    allContentValues[i] = values;
                    i++;
                }
                context.getContentResolver().delete(RecruiterProviderUris.workExperience, "cv_id = ? ", new String[]{mCvData.basicDetails.cvid});
                int inserted = context.getContentResolver().bulkInsert(RecruiterProviderUris.workExperience, allContentValues);
                Log.e("inserted ", "data " + inserted);
            }
        }
    }

    /**
     * Builds one display row from an experience. A project count of 0 gives "", 1 gives "1
     * Project" and 3 gives "3 Projects". we_end_date holds the bare duration, for example "2Y 3M",
     * and we_start_date holds "S to E (2Y 3M)" for start S and end E. If no duration is computed,
     * the bracketed part is left off.
     */
    private ContentValues workExperienceValues(CVData mCvData, WorkExperinece workExperience) {
        ContentValues values = new ContentValues();
        String projectCount = "";
        int count = workExperience.projectsList != null ? workExperience.projectsList.size() : 0;
        if (count == 1)
            projectCount = count + " Project";
        else if (count > 1)
            projectCount = count + " Projects";

        String endYear = workExperience.endDate;
        // A "Till Date" end is replaced by the current month in "MMM yyyy" format, but only to
        // compute the duration; the stored range text still reads "Till Date".
        if ("Till Date".equalsIgnoreCase(workExperience.endDate))
            endYear = AppUtils.formatCurrentDate("MMM yyyy");
        else endYear = workExperience.endDate;
        String duration = formatDuration(AppUtils.getDateDifferenceFromStrings(workExperience.startDate, endYear, "MMM yyyy"));
        // formatDuration wraps its result in parentheses, so they are stripped here; the bare text
        // goes to we_end_date and is re-wrapped only inside the range.
        duration = duration.replace("(", "").replace(")", "");
        String startDateEndDate = workExperience.startDate + " to " + workExperience.endDate;
        if(!TextUtils.isEmpty(duration))
            startDateEndDate = startDateEndDate + " (" + duration +")";

        values.put("we_designation", workExperience.designation);

        values.put("we_emp_type", workExperience.empType);
        values.put("we_end_date", duration);
        values.put("we_start_date", startDateEndDate);
        values.put("we_organization", workExperience.organization);
        values.put("we_resid", workExperience.resid);
        values.put("we_type", workExperience.type);

        values.put("cv_id", mCvData.basicDetails.cvid);
        values.put("we_proj_count", projectCount);

        return values;
    }

    /**
     * A null list or CV id writes nothing. Otherwise it replaces the CV's comments and then
     * updates the count and the first comment on the basic-details row. searchResultKeyHash is
     * stored on every row, and null marks the CV's own comments.
     */
    public void saveRecComments(List<RecComments> comments, String cvId, String searchResultKeyHash) {

        if (comments == null || cvId == null)
            return;

        ContentValues[] allContentValues = new ContentValues[comments.size()];
        int i = 0;
        for (RecComments comment : comments) {
            // A null comment text is stored as "" in the row, but first_comment below takes the
            // raw value.
            String commentText = comment.comment == null ? "" : comment.comment;
            ContentValues values = new ContentValues();

            values.put("_id", comment.cmntId);
            values.put("rc_cv_id", cvId);
            values.put("srp_key_hash", searchResultKeyHash);
            values.put("rec_comment", commentText);
            values.put("rec_comment_time", comment.commentTime);
            values.put("rc_comp_id", comment.compid);
            values.put("rec_user", comment.userName);
            values.put("rc_creator_id", comment.creatorId);
            values.put("rc_creator", comment.userName);
            // The same modifiable value is written to both the modify and delete flags.
            values.put("modify_comment", comment.isModifiable);
            // A modifiable comment can also be deleted.
            values.put("delete_comment", comment.isModifiable);

            allContentValues[i] = values;
            i++;
        }
        // This delete filters only on rc_cv_id, so it also removes rows that were stored under any
        // srp_key_hash for this CV.
        context.getContentResolver().delete(RecruiterProviderUris.recComments, "rc_cv_id = ? ", new String[]{cvId});
        context.getContentResolver().bulkInsert(RecruiterProviderUris.recComments, allContentValues);

        ContentValues values = new ContentValues();
        // With an empty list, comments_count becomes 0 and first_comment keeps its previous value
        // because it is not included in the update.
        if (comments.size() > 0)
            values.put("first_comment", comments.get(0).comment);
        values.put("comments_count", comments.size());
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, "_id =? ", new String[]{cvId});
    }

    /**
     * we_id ties each project to an experience index, and the delete covers only that index within
     * the CV. A null project list or index returns before deleting. pd_start_date stores
     * "start-end" and pd_end_date stores the bare duration from formatDuration.
     */
    public void saveProjects(List<Projects> projects, String workExperinceResId, String cvId) {
        if (workExperinceResId == null || projects == null)
            return;

        ContentValues[] allContentValues = new ContentValues[projects.size()];
        int i = 0;
        for (Projects project : projects) {
            String duration = formatDuration(AppUtils.getDateDifferenceFromStrings(project.startDate, project.endDate, "MMM yyyy"));
            duration = duration.replace("(", "").replace(")", "");

            ContentValues values = new ContentValues();
            values.put("we_id", workExperinceResId);

            values.put("_id", project.resid);
            values.put("pd_cv_id", cvId);
            values.put("pd_client", project.client);
            values.put("pd_dsg", project.desig);
            values.put("pd_designation", project.designation);
            values.put("pd_details", project.details);
            values.put("pd_emp_nature", project.empNature);
            values.put("pd_end_date", duration);
            values.put("pd_location", project.location);
            values.put("pd_role", project.role);
            values.put("pd_site", project.site);
            values.put("pd_skills", project.skills);
            values.put("pd_start_date", project.startDate + "-" + project.endDate);
            values.put("pd_team_size", project.teamSize);
            values.put("pd_title", project.title);


            allContentValues[i] = values;
            i++;
        }
        context.getContentResolver().delete(RecruiterProviderUris.projectDetails, "we_id = ? and pd_cv_id = ?", new String[]{workExperinceResId, cvId});
        int inserted = context.getContentResolver().bulkInsert(RecruiterProviderUris.projectDetails, allContentValues);
        Log.e("Inserted", "Total items " + inserted);
    }

    /**
     * resId is the list index given as text, for example "0". Returns null when context is null,
     * and the caller must close any cursor returned.
     */
    public Cursor queryWorkExperience(String cvId, String resId) {
        return context == null ? null : context.getContentResolver().query(RecruiterProviderUris.workExperience, null, "cv_id = ? and we_resid = ?", new String[]{cvId, resId}, null);
    }

    /**
     * Every language row uses the CV id as _id, and the delete by _id replaces the CV's whole
     * language set. A null list leaves the table unchanged.
     */
    public void saveLanguages(String cvId, List<Languages> listLanguages) {
        if (listLanguages == null)
            return;

        ContentValues[] values = new ContentValues[listLanguages.size()];

        int i = 0;
        for (Languages language : listLanguages) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", cvId);
            contentValues.put("name", language.name);
            contentValues.put("read", AppUtils.boolToInt(language.canRead));
            contentValues.put("write", AppUtils.boolToInt(language.canWrite));
            contentValues.put("speak", AppUtils.boolToInt(language.canSpeak));
            contentValues.put("prof_score", language.proficiencyScore);
            values[i] = contentValues;
            i++;
        }
        context.getContentResolver().delete(RecruiterProviderUris.language, "_id = ? ", new String[] {cvId});
        context.getContentResolver().bulkInsert(RecruiterProviderUris.language, values);
    }

    /**
     * Fills only the identity and display columns shared by recordView and recordCall; the flag
     * and time columns are added by each caller.
     */
    private ContentValues viewDetailValues(CVViewDetail details) {
        ContentValues values = new ContentValues();
        values.put("cvId", details.cvId);
        values.put("name", details.name);
        values.put("currentDesignation", details.currentDesignation);
        values.put("currentCompany", details.currentCompany);
        values.put("iconId", details.iconUrl);
        return values;
    }

    /**
     * Writes a single comment without a srp_key_hash. When isUpdateComment is true, the old row
     * with the same comment id is deleted first so the edit replaces it. It then reloads all of
     * the CV's comments and passes them to updateCommentCounts.
     */
    public void saveCommentResult(CommentResults commentResult, boolean isUpdateComment) {
        if (commentResult != null) {
            if (commentResult.cvId == null)
                return;

            ContentValues values = new ContentValues();
            values.put("rec_comment", commentResult.comment);
            values.put("rec_comment_time", commentResult.commentDate);
            values.put("rc_cv_id", commentResult.cvId);
            values.put("_id", commentResult.commentId);
            values.put("rc_creator", commentResult.userName);
            values.put("comment_time_stamp", commentResult.timeStamp);
            values.put("modify_comment", commentResult.isModifiable);
            values.put("delete_comment", commentResult.isModifiable);

            //Delete the comment if we are updating an existing comment
            if (isUpdateComment) {
                context.getContentResolver().delete(RecruiterProviderUris.recComments, "_id = ? ", new String[]{commentResult.commentId});
            }
            context.getContentResolver().insert(RecruiterProviderUris.recComments, values);
            // Sorting by comment_time_stamp in descending order makes the first row the newest
            // comment, which becomes first_comment.
            Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.recComments, null, "rc_cv_id= ?", new String[]{commentResult.cvId}, "comment_time_stamp DESC");
            // updateCommentCounts reads the current row, so the cursor must be moved to the first
            // row before it is passed on.
            cursor.moveToFirst();
            this.updateCommentCounts(commentResult.cvId, cursor);
        }
    }

    /**
     * An empty or null comment id does nothing. Otherwise, after the delete, the CV's remaining
     * comments are reloaded newest-first to refresh the counts.
     */
    public void deleteComment(String cvId, String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            context.getContentResolver().delete(RecruiterProviderUris.recComments, "_id = ? ", new String[]{commentId});
            Cursor cursor = context.getContentResolver().query(RecruiterProviderUris.recComments, null, "rc_cv_id= ?", new String[]{cvId}, "comment_time_stamp DESC");

            cursor.moveToFirst();

            this.updateCommentCounts(cvId, cursor);
        }
    }

    /**
     * The caller must place commentCursor on the row whose comment should become first_comment.
     * With no rows, comments_count becomes 0 and first_comment is left as it was. The same values
     * go to the main search results, keyed by cv_id, and to the search-results and basic-details
     * tables, keyed by _id. This method closes the cursor, so the caller must not use it
     * afterward.
     */
    public void updateCommentCounts(String cvId, Cursor commentCursor) {
        ContentValues values = new ContentValues();
        if (commentCursor.getCount() > 0) {
            values.put("first_comment", AppUtils.getStringColumn(commentCursor, "rec_comment"));
        }
        values.put("comments_count", commentCursor.getCount());

        context.getContentResolver().update(RecruiterProviderUris.mainSearchResults, values, "cv_id =? ", new String[]{cvId});
        context.getContentResolver().update(RecruiterProviderUris.srpTable, values, "_id =? ", new String[]{cvId});
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, "_id =? ", new String[]{cvId});
        commentCursor.close();

    }

    /**
     * A null list leaves stored skills as they are. Otherwise the CV's rows are replaced, with
     * experience text from formatItSkillExperience, such as "2 Yrs 3 M".
     */
    public void saveItSkills(String cvId, List<ITSkills> itSkillsList) {

        if(itSkillsList == null)
            return;

        ContentValues[] contentValues = new ContentValues[itSkillsList.size()];
       int i = 0;
        for (ITSkills skills : itSkillsList) {
            ContentValues values = new ContentValues();
            values.put("cv_id", cvId);
            values.put("is_exp", formatItSkillExperience(skills.experience));
            values.put("is_last_used", skills.lastUsed);
            values.put("is_skills", skills.skill);
            values.put("is_version", skills.version);
            contentValues[i] = values;
            i++;
        }
        context.getContentResolver().delete(RecruiterProviderUris.itSkills, "cv_id = ? ", new String[]{cvId});
        context.getContentResolver().bulkInsert(RecruiterProviderUris.itSkills, contentValues);
    }

    /**
     * Both null and "" become "Not Added".
     */
    private String valueOrNotAdded(String value) {
        return TextUtils.isEmpty(value) ? "Not Added" : value;
    }

    /**
     * delete cv details corresponding to a cvid, if cvid is empty delete the whole cv details.
     */
    public void deleteCvData(String cvid, boolean isCSM) {
        // isCSM chooses between the CSM and normal URIs for each table. Comments are deleted only
        // on the normal side, and only rows with a null srp_key_hash, while phone rights and
        // contact numbers are deleted only on the CSM side. TextUtils.isEmpty also treats a null
        // cvid as empty, which clears the whole table set.
        if (!TextUtils.isEmpty(cvid)) {
            deleteByUri(isCSM ? RecruiterProviderUris.cvBasicDetailsCsm : RecruiterProviderUris.cvBasicDetails, "_id = ? ", new String[]{cvid});
            deleteByUri(isCSM ? RecruiterProviderUris.educationCsm : RecruiterProviderUris.education, "ed_cv_id = ? ", new String[]{cvid});
            deleteByUri(isCSM ? RecruiterProviderUris.workCvExperienceCsm : RecruiterProviderUris.workCvExperience, "cv_id = ? ", new String[]{cvid});
            if (!isCSM) {
                deleteByUri(RecruiterProviderUris.recComments, "rc_cv_id = ? and srp_key_hash is null", new String[]{cvid});
            }
            if (isCSM) {
                deleteByUri(RecruiterProviderUris.phoneRightsCSM, "_id = ? ", new String[]{cvid});
                deleteByUri(RecruiterProviderUris.contactNumbersCSM, "_id = ? ", new String[]{cvid});

            }
            deleteByUri(isCSM ? RecruiterProviderUris.languageCsm : RecruiterProviderUris.language, "_id = ? ", new String[]{cvid});
            deleteByUri(isCSM ? RecruiterProviderUris.itSkillsCsm : RecruiterProviderUris.itSkills, "cv_id = ? ", new String[]{cvid});
            deleteByUri(isCSM ? RecruiterProviderUris.workExperienceCsm : RecruiterProviderUris.workExperience, "cv_id = ? ", new String[]{cvid});
            // Projects are matched by pd_cv_id, and every experience index for the CV is removed
            // at once.
            deleteByUri(isCSM ? RecruiterProviderUris.projectDetailsCsm : RecruiterProviderUris.projectDetails, "pd_cv_id = ? ", new String[]{cvid});
        } else {
            // A null selection is passed straight to the provider, which here asks it to remove
            // every row for that URI.
            deleteByUri(isCSM ? RecruiterProviderUris.cvBasicDetailsCsm : RecruiterProviderUris.cvBasicDetails, null, null);
            deleteByUri(isCSM ? RecruiterProviderUris.educationCsm : RecruiterProviderUris.education, null, null);
            deleteByUri(isCSM ? RecruiterProviderUris.workCvExperienceCsm : RecruiterProviderUris.workCvExperience, null, null);
            if (!isCSM) {
                deleteByUri(RecruiterProviderUris.recComments, "srp_key_hash is null", null);
            }

            if (isCSM) {
                deleteByUri(RecruiterProviderUris.phoneRightsCSM, null, null);
                deleteByUri(RecruiterProviderUris.contactNumbersCSM, null, null);
            }
            deleteByUri(isCSM ? RecruiterProviderUris.languageCsm : RecruiterProviderUris.language, null, null);
            deleteByUri(isCSM ? RecruiterProviderUris.itSkillsCsm : RecruiterProviderUris.itSkills, null, null);
            deleteByUri(isCSM ? RecruiterProviderUris.workExperienceCsm : RecruiterProviderUris.workExperience, null, null);
            deleteByUri(isCSM ? RecruiterProviderUris.projectDetailsCsm : RecruiterProviderUris.projectDetails, null, null);
        }
    }

    /**
     * Delete cursor data on the basis of given uri
     */
    public void deleteByUri(Uri uri, String selection, String[] selectionArgs) {
        // Passes the URI, selection and arguments to ContentResolver.delete without changing them.
        context.getContentResolver().delete(uri, selection, selectionArgs);
    }

    /**
     * The URI is supplied by the caller, so the same lookup serves the normal or the CSM details
     * table. Returns "" when no row matches, and whatever getString gives when the column is null.
     */
    public String getResumeName(String cvId, Uri cvDetailsUri) {
        String resumeName = "";
        Cursor cursor = context.getContentResolver().query(cvDetailsUri, new String[]{"resume_name"}, "_id =? ", new String[]{cvId}, null);
        if (cursor.moveToFirst()) {
            resumeName = cursor.getString(0);
        }
        cursor.close();
        return resumeName;
    }

    /**
     * A null cvId writes nothing. Otherwise it trims the table, then tries to update the row for
     * this CV. If no row was updated, it inserts one with isCalled set to "0", so a new row has
     * both flags set. An existing row keeps its call flag and call time.
     */
    public void recordView(CVViewDetail cursor, boolean isCSM) {
        if (cursor.cvId != null) {
            ContentValues values = viewDetailValues(cursor);
            long now = System.currentTimeMillis();
            values.put("isViewed", "1");
            values.put("lastViewedTime", now);
            values.put("lastUpdatedTime", now);
            values.put("cvIsCSM", isCSM ? 1 : 0);
            values.put("requirement_id", cursor.reqId);

            ContentResolver contentResolver = context.getContentResolver();
            // The trim runs before the write whether or not the CV is already logged; at 100 rows,
            // viewing a logged CV still removes the lowest-rowId entry.
            this.trimViewedRows(contentResolver);
            int updated = contentResolver.update(RecruiterProviderUris.cvViewedDetails,
                    values, "cvId = ?",
                    new String[]{cursor.cvId});
            // An update count of 0 means no row has this cvId, so the same values are inserted
            // instead.
            if (updated == 0) {
                values.put("isCalled", "0");
                contentResolver.insert(RecruiterProviderUris.cvViewedDetails, values);
            }
        }
    }

    /**
     * Mirrors recordView for calls. It sets neither cvIsCSM nor requirement_id, so a newly
     * inserted row leaves those unset and an existing row keeps its own values.
     */
    public void recordCall(CVViewDetail cursor) {
        if (cursor.cvId != null) {
            ContentValues values = viewDetailValues(cursor);
            long now = System.currentTimeMillis();
            values.put("isCalled", "1");
            values.put("lastCalledTime", now);
            values.put("lastUpdatedTime", now);

            ContentResolver contentResolver = context.getContentResolver();
            this.trimViewedRows(contentResolver);
            int updated = contentResolver.update(RecruiterProviderUris.cvViewedDetails,
                    values, "cvId = ?",
                    new String[]{cursor.cvId});
            if (updated == 0) {
                values.put("isViewed", "0");
                contentResolver.insert(RecruiterProviderUris.cvViewedDetails, values);
            }
        }
    }

    // Removes the oldest viewed entry once the table holds maxViewedRows rows.
    private void trimViewedRows(ContentResolver contentResolver) {
        // One query returns both the row count and the lowest rowId, in columns 0 and 1 of a
        // single result row.
        Cursor cursor = contentResolver.query(RecruiterProviderUris.cvViewedDetails,
                new String[]{"count(*)", "min(rowId)"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int rows = cursor.getInt(0);
            // At most one row is removed per call, so the count falls by only one even when it is
            // above the cap.
            if (rows >= this.maxViewedRows) {
                int minId = cursor.getInt(1);
                // This delete bypasses the content provider and uses the helper's writable
                // database directly.
                SQLiteDatabase db = RecruiterDatabaseHelper2.getInstance(context).getWritableDatabase();
                db.delete("cv_viewed_details", "rowId = " + minId, null);
            }
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Reads from the cursor's current row. A CSM cursor takes its id from cv_id and its name from
     * email_address, while other cursors use _id and name. A null cursor returns null.
     */
    public CVViewDetail cursorToViewDetail(Cursor cursor, boolean fromCSM) {
        CVViewDetail details = null;
        if (cursor != null) {
            details = new CVViewDetail();
            if (fromCSM) {
                details.cvId = AppUtils.getStringColumn(cursor, "cv_id");
                details.name = AppUtils.getStringColumn(cursor, "email_address");
            } else {
                details.cvId = AppUtils.getStringColumn(cursor, "_id");
                details.name = AppUtils.getStringColumn(cursor, "name");
            }
            details.currentDesignation = AppUtils.getStringColumn(cursor, "designation");
            details.currentDesignation = AppUtils.getStringColumn(cursor, "designation");
            details.currentCompany = AppUtils.getStringColumn(cursor, "current_experience");
            details.iconUrl = AppUtils.getStringColumn(cursor, "image_id");
        }
        return details;
    }

    /**
     * Asks CacheExpiryManager whether the basic-details entry for this id needs a refresh at
     * timeStamp. If so, it clears all of the CV's non-CSM rows and returns true, so a following
     * saveCvData is no longer stopped by its existence check.
     */
    public boolean deleteCvBasicDetails(String _id,long timeStamp) {
        CacheExpiryManager mExpiryManager = new CacheExpiryManager(context);

        if (mExpiryManager.needsRefresh("cv_basic_details",_id,timeStamp)) {
            deleteCvData(_id, false);
            return true;
        }
        return false;
    }

    /**
     * An empty or null list, or a null CV id, returns early, so stored comments and counts are
     * left unchanged; saveRecComments instead resets the count to 0. Rows get no srp_key_hash.
     */
    public void saveCommentResponses(ArrayList<CommetResponse> commentResponses, String cvId) {
        if (commentResponses == null || commentResponses.size() <= 0 || cvId == null)
            return;

        ContentValues[] allContentValues = new ContentValues[commentResponses.size()];
        int i = 0;
        for (CommetResponse comment : commentResponses) {
            String commentText = comment.getComment() != null ? comment.getComment() : "";
            ContentValues values = new ContentValues();

            values.put("_id", comment.getCommentId());
            values.put("rc_cv_id", cvId);
            values.put("rec_comment", commentText);
            values.put("rec_comment_time", comment.getCommentDateTime());
            values.put("rc_comp_id", comment.getCompanyId());
            values.put("rec_user", comment.getRdxUserName());
            values.put("rc_creator_id", comment.getRdxUserId());
            values.put("rc_creator", comment.getRdxUserName());
            values.put("modify_comment", comment.getEditable());
            // A modifiable comment can also be deleted.
            values.put("delete_comment", comment.getEditable());

            allContentValues[i] = values;
            i++;
        }
        context.getContentResolver().delete(RecruiterProviderUris.recComments, "rc_cv_id = ? ", new String[]{cvId});
        context.getContentResolver().bulkInsert(RecruiterProviderUris.recComments, allContentValues);

        ContentValues values = new ContentValues();
        // The list is known to be non-empty here, so first_comment is always written, using
        // element 0's raw comment, which may be null even though its row stores "".
        values.put("first_comment", commentResponses.get(0).getComment());
        values.put("comments_count", commentResponses.size());
        context.getContentResolver().update(RecruiterProviderUris.cvBasicDetails, values, "_id =? ", new String[]{cvId});

    }
}
