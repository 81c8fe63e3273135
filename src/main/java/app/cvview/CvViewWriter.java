/*
 * Stores a fetched CV profile in ten local SQLite tables, which are created and dropped here, by
 * going through the content resolver of the context given at construction. That context is the
 * only state the methods share. saveCvBasic is the entry point: it skips any CV whose id already
 * has a basic-details row. Otherwise it flattens the profile into one display-ready row and, only
 * when that insert returns a URI, writes the work experience, project, education, status, IT
 * skill, language and questionnaire rows. The private helpers turn epoch-second dates, counts and
 * optional fields into the text stored in those rows. touchCv asks the cache expiry manager
 * whether a CV is stale and has its stored data deleted, so a later saveCvBasic call can write it
 * again.
 */
package app.cvview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.bribetro.csm.cvview.vo.Address;
import com.bribetro.csm.cvview.vo.CvViewPojo;
import com.bribetro.csm.cvview.vo.ItSkills;
import com.bribetro.csm.cvview.vo.LanguageList;
import com.bribetro.csm.cvview.vo.ProjectList;
import com.bribetro.csm.cvview.vo.Questionnaire;
import com.bribetro.csm.cvview.vo.WorkExp;
import com.bribetro.csm.requirements.vo.Education;
import com.bribetro.csm.requirements.vo.Email;
import com.bribetro.csm.requirements.vo.PhoneNumberList;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvview.vo.DateDetails;
import com.bribetro.recruiterapp.cvview.vo.PersonalDetails;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.util.DateFormatter;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.List;

public class CvViewWriter implements CvViewStore {

    /**
     * Every read and write goes through this context's content resolver; only queryWorkExperience
     * checks it for null.
     */
    private Context context;

    public CvViewWriter(Context context) {
        this.context = context;
    }

    /**
     * Picks the first work entry whose describeWorkExp text is non-empty, so a designation at a
     * company wins. With no usable job it falls back to the first education degree plus "
     * Fresher", e.g. degree "B.Tech" gives "B.Tech Fresher". A title that is still empty is
     * returned as "", so the title column is never written as null from here.
     */
    private String buildTitle(CvViewPojo pojo) {
        String title = null;
        if (pojo.workExperience != null) {
            for (WorkExp w : pojo.workExperience) {
                title = describeWorkExp(w);
                if (!TextUtils.isEmpty(title)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(title) && pojo.education != null && pojo.education.size() > 0) {
            title = pojo.education.get(0).degree;
            title += " Fresher";
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * Inserts one row per question and answer, each with the CV id in _id, so the table holds many
     * rows per id. Unlike education or IT skills, earlier rows for the id are not deleted first. A
     * null profile or an empty list writes nothing.
     */
    private void saveQuestionnaire(CvViewPojo pojo) {
        if (pojo != null && pojo.questionnaire != null
                && pojo.questionnaire.size() > 0) {
            ContentValues[] values = new ContentValues[pojo.questionnaire.size()];
            int i = 0;
            for (Questionnaire questionnaire : pojo.questionnaire) {

                ContentValues value = new ContentValues();
                value.put("_id", pojo.cvId);
                value.put("question", questionnaire.question);
                value.put("answer", questionnaire.answers);
                values[i++] = value;
            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.questionnaireCsm, values);
        }
    }

    /**
     * Child rows carry the CV id in differently named columns: _id for languages, status, other
     * details and questionnaire, ed_cv_id for education, pd_cv_id for projects, and cv_id for work
     * experience and IT skills.
     */
    @Override
    public void createTables(SQLiteDatabase db) {
        // cv_basic_details_csm is the only table with a declared primary key (_id, which
        // saveCvBasic sets to the CV id), and it_skills_csm gets an autoincrement _id. The other
        // tables have no key, so repeated inserts for one CV pile up unless the writer deletes
        // first.
        db.execSQL(" CREATE TABLE cv_basic_details_csm ( _id VARCHAR PRIMARY KEY , title VARCHAR , cv_id  VARCHAR , is_premium INTEGER , is_featured INTEGER , pref_location VARCHAR , designation VARCHAR , experience VARCHAR , salary  VARCHAR , primary_phone VARCHAR , secondary_phone VARCHAR , key_skills VARCHAR , image_id VARCHAR , industry VARCHAR, wrk_summary  VARCHAR ," +
                "location VARCHAR ,apply_time VARCHAR, modify_time VARCHAR, f_area VARCHAR , role VARCHAR , n_period VARCHAR , is_mobile_verified INTEGER, name VARCHAR , is_cv_avail INTEGER ,resume_id VARCHAR ,resume_tag_line VARCHAR, is_email_verif INTEGER , mdfied_date VARCHAR , activ_date VARCHAR , downloadcnt INTEGER ,  viewcnt INTEGER ,it_Skills_count INTEGER ,header VARCHAR ,resume VARCHAR ," +
                "email_address VARCHAR , current_company VARCHAR, p_details  VARCHAR , address VARCHAR , emp_type VARCHAR , job_type VARCHAR , comments_count INTEGER ,first_comment VARCHAR , rec_comment_time VARCHAR, rc_creator VARCHAR, sim_cv_id VARCHAR, latestDocumentId Integer, resume_name VARCHAR ,similar_cv_count VARCHAR ,lastActiveDate VARCHAR ," +
                "avgResponseTime VARCHAR )");
        db.execSQL(" CREATE TABLE work_experience_csm ( _id   INTEGER  , we_designation  VARCHAR  , we_organization  VARCHAR , we_resid  VARCHAR , we_start_date  VARCHAR , we_end_date  VARCHAR , we_emp_type  VARCHAR  , we_profile  VARCHAR , we_type  VARCHAR ,we_proj_count VARCHAR ,cv_id VARCHAR ) ");
        db.execSQL(" CREATE TABLE work_cv_experience_csm ( _id  VARCHAR , we_designation  VARCHAR  , we_organization  VARCHAR , we_resid  VARCHAR , we_start_date  VARCHAR , we_end_date  VARCHAR , we_emp_type  VARCHAR  , we_profile  VARCHAR , we_type  VARCHAR ,we_proj_count VARCHAR ,cv_id VARCHAR ,gap_info INTEGER ) ");
        db.execSQL(" CREATE TABLE project_details_csm ( _id  VARCHAR , we_id  VARCHAR  , pd_client  VARCHAR  , pd_start_date  VARCHAR , pd_end_date VARCHAR , pd_location  VARCHAR , pd_title  VARCHAR , pd_site  VARCHAR , pd_emp_nature  VARCHAR , pd_details  VARCHAR , pd_role  VARCHAR , pd_designation  VARCHAR , pd_team_size  VARCHAR , pd_skills  VARCHAR , pd_dsg  VARCHAR , pd_cv_id VARCHAR )");
        db.execSQL(" CREATE TABLE  education_csm  ( _id  VARCHAR , ed_we_id  VARCHAR , ed_title  VARCHAR , ed_type  VARCHAR , ed_course  VARCHAR , ed_course_type  VARCHAR , ed_specialization  VARCHAR , ed_institute VARCHAR , ed_course_year VARCHAR," +
                " ed_cv_id VARCHAR  )");
        db.execSQL(" CREATE TABLE it_skills_csm  ( _id  INTEGER PRIMARY KEY   AUTOINCREMENT , is_exp  VARCHAR  , is_last_used  VARCHAR , is_skills  VARCHAR , is_version  VARCHAR , cv_id VARCHAR  )");
        db.execSQL(" CREATE TABLE other_details_csm ( _id VARCHAR  , od_gender  VARCHAR , date_of_birth  VARCHAR , m_status  VARCHAR )");
        db.execSQL(" CREATE TABLE language_csm ( _id VARCHAR , name VARCHAR , read INTEGER , write INTEGER , speak INTEGER , prof_score REAL )");
        db.execSQL(" CREATE TABLE status_csm ( _id VARCHAR  , status_label VARCHAR, status_disabled VARCHAR, status_color VARCHAR, status_data_display_text VARCHAR, " +
                "status_data_full_text VARCHAR, status_id VARCHAR, status_data_icon INTEGER, latest_star_rating VARCHAR, is_rejected INTEGER, sub_status_id VARCHAR) ");
        db.execSQL("CREATE TABLE questionnaire_csm ( _id VARCHAR , question VARCHAR , answer VARCHAR ) ");

    }

    @Override
    public void dropTables(SQLiteDatabase db) {
        // IF EXISTS lets each drop run even where that table was never created, so dropTables
        // followed by createTables can rebuild the schema.
        db.execSQL("DROP TABLE IF EXISTS cv_basic_details_csm");
        db.execSQL("DROP TABLE IF EXISTS work_experience_csm");
        db.execSQL("DROP TABLE IF EXISTS work_cv_experience_csm");
        db.execSQL("DROP TABLE IF EXISTS project_details_csm");
        db.execSQL("DROP TABLE IF EXISTS education_csm");
        db.execSQL("DROP TABLE IF EXISTS it_skills_csm");
        db.execSQL("DROP TABLE IF EXISTS other_details_csm");
        db.execSQL("DROP TABLE IF EXISTS language_csm");
        db.execSQL("DROP TABLE IF EXISTS status_csm");
        db.execSQL("DROP TABLE IF EXISTS questionnaire_csm");
    }
    /**
     * Replaces a CV's education rows: the rows are built first, then rows with the same ed_cv_id
     * are deleted and the new set bulk inserted. A null or empty list touches nothing, so earlier
     * rows for the CV stay. The degree goes to ed_course; ed_title, ed_type and the other columns
     * not put here stay null.
     */
    public void saveEducation(CvViewPojo pojo){
        if (pojo != null && pojo.education != null
                && pojo.education.size() > 0) {
            ContentValues[] values = new ContentValues[pojo.education.size()];
            int i = 0;
            for (Education education : pojo.education) {
                ContentValues value = new ContentValues();

                int type = education.type;

                value.put("ed_cv_id", pojo.cvId);
                value.put("ed_course", education.degree);
                value.put("ed_course_year", education.year);
                value.put("ed_institute", education.college);
                value.put("ed_specialization", education.specialization);

                values[i++] = value;

            }
            context.getContentResolver().delete(RecruiterProviderUris.educationCsm,
                    "ed_cv_id = ? ",
                    new String[]{pojo.cvId});
            context.getContentResolver().bulkInsert(RecruiterProviderUris.educationCsm, values);
        }
    }
    /**
     * Adds one row per known language, keyed by the CV id in _id, with the read, write and speak
     * flags and the proficiency score taken straight from the profile. No delete runs first, and a
     * null or empty list writes nothing.
     */
    public void saveLanguages(CvViewPojo pojo){
        if (pojo != null && pojo.languagesKnown != null
                && pojo.languagesKnown.size() > 0) {
            ContentValues[] values = new ContentValues[pojo.languagesKnown.size()];
            int i = 0;
            for (LanguageList language : pojo.languagesKnown) {

                ContentValues value = new ContentValues();

                value.put("_id", pojo.cvId);

                value.put("name", language.name);
                value.put("read", language.canRead);
                value.put("write", language.canWrite);
                value.put("speak", language.canSpeak);

                value.put("prof_score", language.proficiencyScore);
                values[i++] = value;


            }
            context.getContentResolver().bulkInsert(RecruiterProviderUris.languageCsm, values);
        }

    }
    /**
     * Builds a single status row for the CV. Colour, label and disabled flag are filled only when
     * status is present, and icon and texts only when statusData is present; otherwise those
     * columns stay null. is_rejected is stored as 1 or 0.
     */
    public void saveStatus(CvViewPojo pojo){
        if (pojo != null) {
            ContentValues value = new ContentValues();

            value.put("_id", pojo.cvId);

            value.put("status_id", pojo.statusId);
            value.put("sub_status_id", pojo.subStatusId);
            value.put("latest_star_rating", pojo.latestStarRating);
            value.put("is_rejected", pojo.isRejected ? 1 : 0);
            if (pojo.status != null) {
                value.put("status_color", pojo.status.color);
                value.put("status_label", pojo.status.label);
                value.put("status_disabled", pojo.status.disabled);

            }
            if (pojo.statusData != null) {
                value.put("status_data_icon", pojo.statusData.icon);
                value.put("status_data_full_text", pojo.statusData.fullText);
                value.put("status_data_display_text", pojo.statusData.displayText);
            }
            // IT skills are written here, before the status row, so every save that reaches
            // saveStatus also rewrites the CV's skill rows whenever itSkills is non-null.
            saveItSkills(pojo.cvId, pojo.itSkills);
            context.getContentResolver().insert(RecruiterProviderUris.statusCsm, value);
        }

    }

    /**
     * Joins the non-empty parts in a fixed order (birth date, gender, marital status, category)
     * with ", " between them, then adds a disability flag. Code 0 gives "Physically
     * Challenged-Yes", 1 gives "Physically Challenged-No", and any other value adds nothing. For
     * example birth date "01 Jan 1990", gender "Male" and code 1 give "Born on 01 Jan 1990, Male,
     * Physically Challenged-No". A null details object returns "".
     */
    private String formatPersonalDetails(PersonalDetails personalDetails,int physicallyChallenged) {
        StringBuilder buff = new StringBuilder();
        if (personalDetails != null) {
            if (!TextUtils.isEmpty(personalDetails.dateofBirth))
                buff.append("Born on " + personalDetails.dateofBirth);
            if (!TextUtils.isEmpty(personalDetails.gender)) {
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append(personalDetails.gender);
            }
            if (!TextUtils.isEmpty(personalDetails.martialStatus)) {
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append(personalDetails.martialStatus);
            }
            if (!TextUtils.isEmpty(personalDetails.category)) {
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append(personalDetails.category);
            }
            if(physicallyChallenged == 0){
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append("Physically Challenged-Yes");
            }else if(physicallyChallenged == 1){
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append("Physically Challenged-No");
            }

        }
        if (!TextUtils.isEmpty(buff.toString())) {


        }
        return buff.toString();
    }

    /**
     * Existing rows are never refreshed here: if cv_basic_details_csm already has the CV id, the
     * method returns at once and no child table is written, so stale data has to be cleared first,
     * as touchCv does. A null cursor counts as "not found" and the save goes ahead.
     */
    @Override
    public void saveCvBasic(CvViewPojo pojo) {
        if (pojo != null) {
            Cursor cursor = context.getContentResolver().query(
                    RecruiterProviderUris.cvBasicDetailsCsm, new String[]{"cv_id"},
                    "cv_id = ? ", new String[]{pojo.cvId}, null
            );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                cursor.close();
            }

            // _id, cv_id and resume_id all hold the CV id. Further down, header and
            // resume_tag_line both take the tagline, and modify_time and mdfied_date both take the
            // modified time.
            ContentValues value = new ContentValues();
            value.put("_id", pojo.cvId);
            value.put("title", buildTitle(pojo));
            value.put("cv_id", pojo.cvId);

            int isPremium = pojo.isPremium ? 1 : 0;
            AppUtils.boolToInt(isPremium != 0);
            value.put("is_premium", isPremium);
            value.put("pref_location", pojo.preferredLocation);
            value.put("designation", pojo.currentDesignation);
            CvDataWriter cvDataWriter = new CvDataWriter(null);
            value.put("experience",
                    cvDataWriter.formatExperience(pojo.experince));


            // The currency type is copied into the type field of the profile's own salary object
            // before formatting, so the caller's object is changed.
            if(pojo.salary!=null)
                pojo.salary.type = pojo.salary.currencyType;
            value.put("salary",
                    AppUtils.formatSalary(context, pojo.salary));

            String primaryPhone = null;

            // Each primary number is put in turn, so with several primaries the last one wins. The
            // others are joined with commas in list order, e.g. non-primary "111" then "222" give
            // "111,222". A list with only primary numbers stores "" as secondary_phone, and a null
            // or empty list sets neither column.
            if (pojo.phoneNumbers != null && pojo.phoneNumbers.size() > 0) {
                String secondaryPhone = "";
                for (int i = 0, l = pojo.phoneNumbers.size(); i < l; i++) {

                    PhoneNumberList phone = pojo.phoneNumbers.get(i);
                    if (phone.isPrimary) {
                        primaryPhone = phone.number;
                        value.put("primary_phone", primaryPhone);
                    } else {
                        if (TextUtils.isEmpty(secondaryPhone)) {
                            secondaryPhone += phone.number;
                        } else {
                            secondaryPhone += "," + phone.number;
                        }
                    }
                }
                value.put("secondary_phone", secondaryPhone);
            }
            value.put("key_skills", pojo.skills);
            value.put("image_id", pojo.photoUrl);
            value.put("industry", pojo.industry);
            value.put("header", pojo.resumeTagline);
            value.put("wrk_summary", pojo.workSummary);
            value.put("location", pojo.currentLocation);

            value.put("apply_time", pojo.applyTime);
            value.put("modify_time", pojo.modifiedTime);
            value.put("f_area", pojo.functionalArea);
            value.put("role", pojo.role);
            value.put("n_period",
                    formatNoticePeriod(pojo.noticePeriod));
            value.put("name", pojo.name);
            value.put("resume_id", pojo.cvId);
            value.put("latestDocumentId", pojo.latestDocumentId);
            // is_cv_avail is 1 only when resume text is present, and 0 for null or empty text.
            value.put("is_cv_avail", TextUtils.isEmpty(pojo.resumeText) ? 0 : 1);

            value.put("resume_tag_line", pojo.resumeTagline);

            value.put("mdfied_date", pojo.modifiedTime);
            value.put("activ_date", pojo.activeDate);
            value.put("lastActiveDate", pojo.lastActiveDate);
            value.put("downloadcnt", pojo.downloadCount);
            value.put("viewcnt", pojo.viewCount);
            value.put("avgResponseTime",pojo.avgResponseTime);
            // The count is put only for a non-empty list, so a CV without IT skills keeps
            // it_Skills_count null rather than 0.
            if (pojo.itSkills != null && pojo.itSkills.size() > 0) {
                value.put("it_Skills_count", pojo.itSkills.size());
            }

            value.put("current_company", pojo.currentCompany);
            PersonalDetails personalDetails = new PersonalDetails();
            // The birth date must be epoch seconds written in digits; it is scaled to milliseconds
            // and shown as "dd MMM yyyy". Long.parseLong throws NumberFormatException for any
            // other non-empty text.
            if (!TextUtils.isEmpty(pojo.dateOfBirth))
                personalDetails.dateofBirth = DateFormatter.formatDate(
                        Long.parseLong(pojo.dateOfBirth) * 1000,
                        "dd MMM yyyy");
            personalDetails.gender = pojo.gender;
            personalDetails.martialStatus = pojo.maritalStatus;
            // Maps the profile text to the code that formatPersonalDetails reads: empty gives 2
            // (no flag), exactly "No" gives 1, and any other text, "Yes" included, gives 0.
            int physicallyChallenged = TextUtils.isEmpty(pojo.physicallyChallenged) ? 2 : pojo.physicallyChallenged.equals("No") ? 1 : 0;


            value.put("p_details",
                    formatPersonalDetails(personalDetails,physicallyChallenged));

            if (pojo.address != null) {
                value.put("address", formatAddress(pojo.address));
            }
            value.put("emp_type", pojo.employmentStatus);
            value.put("job_type", pojo.jobType);
            value.put("comments_count",
                    pojo.additionalComments);

            // The comment time is parsed without the *1000 scaling, so addedOn is read as
            // milliseconds, unlike the birth date and work dates, which are scaled from seconds.
            if (pojo.latestComment != null) {
                value.put("first_comment",
                        pojo.latestComment.commentText);
                if (!TextUtils.isEmpty(pojo.latestComment.addedOn)) {
                    value.put("rec_comment_time",
                            DateFormatter.formatDate(
                                    Long.parseLong(pojo.latestComment.addedOn),
                                    "dd MMM yyyy hh:mm a"));
                }
                value.put("rc_creator",
                        pojo.latestComment.addedBy);
            }

            if (pojo.similarCv != null) {
                value.put("similar_cv_count",
                        pojo.similarCv.count);
                value.put("sim_cv_id",
                        pojo.similarCv.uniqueId);
            }
            // Each primary address is put in turn, so the last primary wins. With no primary
            // address, email_address stays unset.
            if (pojo.emailList != null && pojo.emailList.size() > 0) {
                for (int i = 0, l = pojo.emailList.size(); i < l; i++) {
                    Email email = pojo.emailList.get(i);
                    if (email.isPrimary) {
                        value.put("email_address",
                                pojo.emailList.get(i).email);
                    }
                }
            }

            // Child tables are written only when the insert returns a non-null URI; a failed
            // insert leaves them untouched. The order is work experience with its projects, then
            // education, status with IT skills, languages and questionnaire.
            if (context.getContentResolver().insert(
                    RecruiterProviderUris.cvBasicDetailsCsm, value) != null) {

                saveWorkExperience(pojo);
                saveEducation(pojo);
                saveStatus(pojo);
                saveLanguages(pojo);
                saveQuestionnaire(pojo);


            }

        }
    }

    /**
     * Joins street, hometown and pincode with ", " and skips empty parts, e.g. an empty street,
     * hometown "Springfield" and pincode "411001" give "Springfield, 411001". All parts empty give
     * "", and a null address gives null.
     */
    private String formatAddress(Address address) {
        if (address != null) {

            StringBuilder buff = new StringBuilder();

            if (!TextUtils.isEmpty(address.streetAddress))
                buff.append(address.streetAddress);

            if (!TextUtils.isEmpty(address.hometown)) {
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append(address.hometown);
            }
            if (!TextUtils.isEmpty(address.pincode)) {
                if (buff.length() > 0)
                    buff.append(", ");
                buff.append(address.pincode);
            }

            return buff.toString();
        }
        return null;
    }

    /**
     * Replaces the skill rows for cv_id: old rows with that cv_id are deleted and the new ones
     * bulk inserted, with _id assigned by the table. Unlike the other list writers, an empty list
     * still runs the delete and clears the CV's skills; only null leaves them.
     */
    public void saveItSkills(String cv_id, List<ItSkills> skills) {
        if (skills != null) {
            ContentValues[] values = new ContentValues[skills.size()];
            int i = 0;
            for (ItSkills itSkills : skills) {
                ContentValues value = new ContentValues();

                value.put("cv_id", cv_id);
                value.put("is_exp", formatExperience(itSkills.experienceYears, itSkills.experienceMonths));
                value.put("is_last_used", itSkills.lastUsed);

                value.put("is_skills", itSkills.label);
                value.put("is_version", itSkills.version);
                values[i++] = value;
            }
            context.getContentResolver().delete(RecruiterProviderUris.itSkillsCsm,
                    "cv_id = ? ",
                    new String[]{cv_id});
            context.getContentResolver().bulkInsert(RecruiterProviderUris.itSkillsCsm, values);
        }
    }

    /**
     * Years above 30 become "30+ Yrs ", exactly 1 gives "1 Yr ", 2 to 30 give "N Yrs ", and 0 or
     * less gives nothing. A positive month count is then appended as "N M". So (2, 3) gives "2 Yrs
     * 3 M", (0, 5) gives "5 M", (31, 2) gives "30+ Yrs 2 M" and (0, 0) gives "".
     */
    public String formatExperience(int expYears, int expMonths) {
        String value = "";
        if (expYears <= 30) {
            if (expYears == 0 && expMonths == 0) {
                value = "";
            } else if (expYears == 1) {
                value = expYears + " Yr ";
            } else if (expYears > 1 && expYears <= 30) {
                value = expYears + " Yrs ";
            } else if (expYears <= 30) {
                value = "";
            }


        } else {
            value = "30+ Yrs ";
        }
        if (expMonths > 0) {
            value += expMonths + " M";
        }
        return value;
    }

    /**
     * Each entry's position in the list, not its own resid, becomes its _id, its we_resid and the
     * we_id of its projects, so queryWorkExperience must be given that index as text, e.g. "0" for
     * the first job. Projects are saved inside the loop, before the CV's old work rows are deleted
     * and the new ones bulk inserted. A null list writes nothing; an empty one clears the CV's
     * work rows.
     */
    public void saveWorkExperience(CvViewPojo pojo) {
        if (pojo != null && pojo.workExperience != null) {
            ContentValues[] values = new ContentValues[pojo.workExperience.size()];
            int i = 0;
            for (WorkExp experience : pojo.workExperience) {
                ContentValues value = buildWorkExpValues(pojo, experience);
                // The index is read before i++, so the projects' we_id matches the _id this entry
                // gets below.
                saveProjects(experience.projects, i + "", pojo.cvId);
                // This overwrites the we_resid that buildWorkExpValues set from experience.resid.
                value.put("we_resid", i);
                value.put("_id", i);
                values[i++] = value;

            }
            context.getContentResolver().delete(RecruiterProviderUris.workExperienceCsm,
                    "cv_id = ? ",
                    new String[]{pojo.cvId});
            context.getContentResolver().bulkInsert(
                    RecruiterProviderUris.workExperienceCsm, values);
        }


    }

    /**
     * Replaces the projects of one work entry: rows with the same we_id and pd_cv_id are deleted
     * and the new set bulk inserted. A null weId or list does nothing, while an empty list clears
     * that entry's projects.
     */
    public void saveProjects(List<ProjectList> projects, String weId,
                             String cvId) {
        if (weId != null && projects != null) {
            ContentValues[] values = new ContentValues[projects.size()];
            int i = 0;
            for (ProjectList project : projects) {


                String td = "Till Date";

                // A "Till Date" end is replaced by the current month so the duration can be worked
                // out. Any other value is passed on as it is, the same as startDate: digits are read
                // as epoch seconds, other text with the "MMM yyyy" pattern, and an empty or missing
                // end gives no duration.
                String endDate = td.equalsIgnoreCase(project.endDate) ? AppUtils.formatCurrentDate("MMM yyyy") : project.endDate;

                // The difference goes through formatDuration and has its parentheses removed, so
                // pd_end_date holds a bare length such as "2Y 3M" rather than an end date.
                String duartion = formatDuration(AppUtils.getDateDifferenceFromStrings(project.startDate, endDate, "MMM yyyy"));

                duartion = duartion.replace("(", "");
                duartion = duartion.replace(")", "");

                ContentValues value = new ContentValues();

                value.put("we_id", weId);
                value.put("pd_cv_id", cvId);
                value.put("pd_client", project.client);
                value.put("pd_dsg", project.designation);
                value.put("pd_designation", project.designation);
                value.put("pd_details", project.projectDetails);
                value.put("pd_emp_nature",
                        project.employementType);
                value.put("pd_end_date", duartion);
                value.put("pd_location", project.location);
                value.put("pd_site", project.site);
                value.put("pd_skills", project.skillsUsed);
                // pd_start_date gets the range "start-end", with each side from formatMonthYear,
                // using the raw end value rather than the substituted current month. For example,
                // a start in Jan 2019 with end "Till Date" gives "Jan 2019-Till Date". If either
                // side is empty the range is stored as "".
                String startDate = formatMonthYear(project.startDate);
                endDate = formatMonthYear(project.endDate);
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    value.put("pd_start_date", startDate + "-" + endDate);
                } else {
                    value.put("pd_start_date", "");
                }
                value.put("pd_team_size", project.teamSize);
                value.put("pd_title", project.title);

                values[i++] = value;

            }
            context
                    .getContentResolver()
                    .delete(RecruiterProviderUris.projectDetailsCsm,
                            "we_id = ? and pd_cv_id = ?",
                            new String[]{weId, cvId});
            int ret = context.getContentResolver().bulkInsert(
                    RecruiterProviderUris.projectDetailsCsm, values);
            // Logs the count returned by bulkInsert under the tag "Inserted" at error level.
            Log.e("Inserted", "Total items " + ret);
        }
    }

    /**
     * Appends " Notice" unless the text already contains "Notice" (case-sensitive), e.g. "30 Days"
     * becomes "30 Days Notice" while "Immediate Notice" is kept. Null or empty gives "".
     */
    private String formatNoticePeriod(String noticePeriod) {
        if (!TextUtils.isEmpty(noticePeriod)) {
            if (!noticePeriod.contains("Notice")) {
                return noticePeriod + " Notice";
            }
        } else {
            return "";
        }
        return noticePeriod;
    }

    /**
     * Sets resume_name on the basic-details row matched by _id, which saveCvBasic fills with the
     * CV id.
     */
    public void updateResumeName(String name, String cvId) {
        ContentValues values = new ContentValues();
        values.put("resume_name", name);
        context.getContentResolver().update(
                RecruiterProviderUris.cvBasicDetailsCsm,
                values, "_id =? ", new String[]{cvId});

    }

    /**
     * Empty input gives "", and "Till Date" in any case is returned as "Till Date". Anything else
     * must be epoch seconds in digits and is shown as "MMM yyyy"; otherwise Long.parseLong throws.
     */
    private String formatMonthYear(String month) {
        String period = "";
        if (!TextUtils.isEmpty(month)) {
            period = "Till Date";
            if (!month.equalsIgnoreCase("Till Date"))
                period = DateFormatter.formatDate(
                        Long.parseLong(month) * 1000, "MMM yyyy");
        }

        return period;
    }

    /**
     * Builds one work row. The project count text is "" for none, "1 Project" for one and "N
     * Projects" for more.
     */
    private ContentValues buildWorkExpValues(CvViewPojo pojo, WorkExp experience) {
        ContentValues value = new ContentValues();

        int size = experience.projects != null ? experience.projects.size() : 0;
        String projectNumbers = "";
        if (size == 1) {
            projectNumbers = "" + size + " Project";
        } else if (size > 1) {
            projectNumbers = "" + size + " Projects";
        }

        String endDate = formatMonthYear(experience.endDate);
        String period = "";
        String duration = "";
        // The period reads "MMM yyyy to " plus the formatMonthYear end text, e.g. "Jan 2019 to
        // Till Date". A bracketed length from formatDuration is appended only when both dates are
        // all digits, so a "Till Date" or missing end leaves it off. An empty start leaves both
        // period and duration as "".
        if (!TextUtils.isEmpty(experience.startDate)) {
            period = DateFormatter.formatDate(
                    Long.parseLong(experience.startDate) * 1000, "MMM yyyy")
                    + " to " + endDate;
            if (TextUtils.isEmpty(experience.endDate) || !TextUtils.isDigitsOnly(experience.startDate) || !TextUtils.isDigitsOnly(experience.endDate)) {

            } else {
                duration = formatDuration(AppUtils.getDateDifference(Long.valueOf(experience.startDate), Long.valueOf(experience.endDate), "MMM yyyy")).replace("(", "").replace(")", "");
            }
            if (!TextUtils.isEmpty(duration)) {
                period += " (" + duration + ")";
            }
        }
        value.put("we_designation", experience.designation);
        value.put("we_emp_type", experience.empType);
        // we_end_date holds the duration alone and we_start_date the full period text, not raw
        // dates.
        value.put("we_end_date", duration);
        value.put("we_start_date", period);
        value.put("we_organization", experience.company);
        value.put("we_resid", experience.resid);
        value.put("we_type", experience.type);
        value.put("cv_id", pojo.cvId);
        value.put("we_proj_count", projectNumbers);
        return value;
    }

    /**
     * When year is positive, the year field itself is not read: month is taken as a total and
     * split into whole years and a remainder, e.g. year 2 and month 27 give "(2Y 3M)". With year
     * zero or less, a positive month such as 5 gives "(5M)"; otherwise the result is "". Callers
     * strip the parentheses when they store a bare length.
     */
    private String formatDuration(DateDetails duration) {
        String durationStr = "";
        if (duration.year > 0) {
            int months = duration.month;
            int month = months % 12;
            int year = months / 12;
            if (year > 0) {
                durationStr += year + "Y ";
            }
            if (month > 0) {
                durationStr += month + "M";
            }
        } else if (duration.month > 0) {
            durationStr = duration.month + "M";
        }
        if (!TextUtils.isEmpty(durationStr)) {
            durationStr = "(" + durationStr + ")";
        }

        return durationStr;
    }

    /**
     * Designation and company give "X at Y", designation alone gives X, and company alone gives
     * "Professional at Y". Neither gives null, so buildTitle moves on to the next job.
     */
    private String describeWorkExp(WorkExp work) {
        String ret = null;

        if (!TextUtils.isEmpty(work.designation)
                && !TextUtils.isEmpty(work.company)) {
            ret = work.designation + " at " + work.company;
        } else if (!TextUtils.isEmpty(work.designation)) {
            ret = work.designation;
        } else if (!TextUtils.isEmpty(work.company)) {
            ret = "Professional at " + work.company;
        }
        return ret;
    }

    /**
     * Rows are matched on cv_id and on we_resid, which is the list index written by
     * saveWorkExperience. Without a context the method returns null.
     */
    @Override
    public Cursor queryWorkExperience(String cvId, String resId) {
        if (context != null)
            return context.getContentResolver().query(
                    RecruiterProviderUris.workExperienceCsm, null,
                    "cv_id = ? and we_resid = ?",
                    new String[]{cvId, resId}, null);
        return null;
    }

    /**
     * Purges the stored CV data when the cache reports that it needs a refresh.
     *
     * @param uniqueId     :ID of data to be verified
     * @param lastModified: timestamp of the new data
     * @return: true means the DB has been purged.
     */
    @Override
    public boolean touchCv(String uniqueId, long lastModified) {

        CacheExpiryManager manager = new CacheExpiryManager(context);

        // The check is keyed on the cv_basic_details_csm table and uniqueId with the incoming
        // timestamp. When it reports true, a CvDataWriter built with this context deletes the
        // stored data, passing true as its second argument.
        boolean purgeForNewData = manager.needsRefresh("cv_basic_details_csm", uniqueId, lastModified);
        if (purgeForNewData) {
            new CvDataWriter(context).deleteCvData(uniqueId, true);
        }
        return purgeForNewData;
    }
}
