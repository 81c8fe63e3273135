/*
 * Renders the requirement inbox list, filling each row from one cursor row with candidate details,
 * counters, status, rating and actions. Position 0 becomes a hint row while a preference getter
 * returns false. swapCursor installs the data and sets dataCount, which getItemCount and
 * getItemViewType read. onCreateViewHolder inflates the hint or normal layout by view type, and
 * onBindViewHolder sends both to bindItem, which moves the cursor to the adapter position. Row and
 * control clicks go to the listener passed in, which reads ids and state from view tags set in
 * bindItem; the adapter's own onClick handles only the hint's Got it text.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.preferencehelper.HintAppPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.HighlightText;

/**
 * Extends LoadMoreAdapter, whose dataCount, hasMore, getItemViewType and onBindViewHolder cover
 * the positions and view types this class does not handle itself.
 */
public class RequirementInboxAdapter extends LoadMoreAdapter implements View.OnClickListener
{
    /**
     * Rows of the current result. It is read only in bindItem after moveToPosition, and it is left
     * unchanged when swapCursor receives a null or empty cursor.
     */
    protected Cursor cursor;
    private Context context;
    /**
     * One listener shared by row roots and every clickable row control except the hint's Got it
     * text. It tells callers apart by view and by the tags bindItem stores.
     */
    private View.OnClickListener clickListener;
    /**
     * Icons are loaded once per adapter and shared by every row, so bindItem only assigns them
     * instead of loading a drawable on each bind.
     */
    private final Drawable viewsIcon;
    private final Drawable downloadIcon;
    private final Drawable attachIcon;
    private final Drawable commentIcon;
    private final Drawable similarCvIcon;

    /**
     * Loads the shared icons. Only the comment icon is tinted, once, with button_color; the others
     * keep their resource colors.
     */
    public RequirementInboxAdapter(Context context, View.OnClickListener clickListener, boolean isSrp)
    {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        viewsIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.views__bt, null);
        downloadIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.download__bt, null);
        attachIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.attatch__bt, null);
        commentIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.comment, null);
        commentIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
        similarCvIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.simcv__srp, null);
    }

    /**
     * Fills one holder from the cursor row at position, so adapter position and cursor row index
     * must match; row 0 feeds both the hint row and a normal first row. Every branch sets
     * visibility, text, alpha and listeners for both outcomes, because holders are reused and
     * would otherwise keep a previous candidate's state.
     */
    protected void bindItem(RequirementInboxHolder holder, final int position)
    {
        cursor.moveToPosition(position);
        final String cvId = AppUtils.getStringColumn(cursor, "_id");
        String name = AppUtils.getStringColumn(cursor, "name");
        if (TextUtils.isEmpty(name))
        {
            name = AppUtils.getStringColumn(cursor, "email");
        }
        // An empty name falls back to the email column. Names over 15 characters are cut and
        // marked, so "Alexandra Fitzgerald" (20 characters) shows as "Alexandra Fitzg...".
        if (name.length() > 15)
        {
            name = name.substring(0, 15) + "...";
        }
        holder.tvName.setText(name);

        // The CV id reaches the click listener as a keyed tag on both the drawer action and the
        // row layout.
        holder.tvDrawer.setTag(R.string.cv_id, cvId);
        holder.llRequirementInbox.setTag(R.string.cv_id, cvId);

        holder.tvDrawer.setOnClickListener(clickListener);

        //Visibility of Phone Verified TextView
        holder.tvPhoneVerified.setVisibility(View.GONE);

        int processedBy = AppUtils.getIntColumn(cursor, "processed_by");
        // processed_by 0 hides the viewed marker. Values 1 and 2 choose the viewed-by-me or
        // viewed-by-others icon before the marker is shown.
        if (processedBy == 0)
        {
            holder.ivViewed.setVisibility(View.GONE);
        }
        else
        {
            if (processedBy == 1)
            {
                final Drawable viewedIcon = ContextCompat.getDrawable(context, R.drawable.viewed_by_me);
                holder.ivViewed.setImageDrawable(viewedIcon);
            }
            else if (processedBy == 2)
            {
                final Drawable viewedIcon = ContextCompat.getDrawable(context, R.drawable.viewed_others);
                holder.ivViewed.setImageDrawable(viewedIcon);
            }
            holder.ivViewed.setVisibility(View.VISIBLE);
        }
        holder.ivFeatured.setVisibility(View.GONE);

        boolean isPremium = AppUtils.getBooleanColumn(cursor, "is_premium");
        if (isPremium)
        {
            holder.ivPremium.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivPremium.setVisibility(View.GONE);
        }
        String imageId = AppUtils.getStringColumn(cursor, "image_id");

        ImageLoader.loadProfileImage(holder.ivCircular, imageId);

        String viewCount = AppUtils.getStringColumn(cursor, "view_count");
        holder.tvCvViewCount.setText(viewCount);
        // Counts are shown as the raw column strings, each with its shared icon on the left.
        holder.tvCvViewCount.setCompoundDrawablesWithIntrinsicBounds(viewsIcon, null, null, null);


        String downloadCount = AppUtils.getStringColumn(cursor, "download_count");
        holder.tvCvDownloadCount.setText(downloadCount);
        holder.tvCvDownloadCount.setCompoundDrawablesWithIntrinsicBounds(downloadIcon, null, null, null);

        boolean hasResume = AppUtils.getBooleanColumn(cursor, "has_resume");
        if (hasResume)
        {
            holder.tvAttachCv.setVisibility(View.VISIBLE);
            holder.tvAttachCv.setCompoundDrawablesWithIntrinsicBounds(attachIcon, null, null, null);
        }
        else
        {
            holder.tvAttachCv.setVisibility(View.GONE);
        }

        String designation = AppUtils.getStringColumn(cursor, "designation");
        AppUtils.setTextOrGone(holder.tvDesignation, designation);

        String company = AppUtils.getStringColumn(cursor, "current_company");
        AppUtils.setTextOrGone(holder.tvCompany, company);

        String previousDesignation = AppUtils.getStringColumn(cursor, "previous_designation");
        // The previous-job title label is shown only when a previous designation exists. The value
        // itself goes through setTextOrGone below.
        if (!TextUtils.isEmpty(previousDesignation))
        {
            holder.tvPrevious.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvPrevious.setVisibility(View.GONE);
        }
        AppUtils.setTextOrGone(holder.tvPreviousJob, previousDesignation);

        String experience = AppUtils.getStringColumn(cursor, "experience");
        String salary = AppUtils.getStringColumn(cursor, "salary");
        String location = AppUtils.getStringColumn(cursor, "location");

        // The key-fields strip is hidden only when all three values are missing, where salary
        // counts as missing only if it is exactly "Not Added". Otherwise each missing value shows
        // "Not Added" at 0.4 alpha. For example, experience "5 Years", salary "Not Added" and an
        // empty location show the strip with salary and location dimmed.
        if (TextUtils.isEmpty(experience) && "Not Added".equals(salary) && TextUtils.isEmpty(location))
        {
            holder.llHorizontalKeyFields.setVisibility(View.GONE);
        }
        else
        {
            holder.llHorizontalKeyFields.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(experience))
            {
                holder.tvExperience.setAlpha(1.0f);
                holder.tvExperience.setText(experience);
            }
            else
            {
                holder.tvExperience.setAlpha(0.4f);
                holder.tvExperience.setText("Not Added");
            }

            // Salary is shown as given, even when empty, and is dimmed only for the exact text
            // "Not Added".
            holder.tvSalary.setText(salary);
            holder.tvSalary.setAlpha("Not Added".equals(salary) ? 0.4f : 1.0f);

            if (!TextUtils.isEmpty(location))
            {
                holder.tvLocation.setAlpha(1.0f);
                holder.tvLocation.setText(location);
            }
            else
            {
                holder.tvLocation.setAlpha(0.4f);
                holder.tvLocation.setText("Not Added");
            }
        }

        int additionalCommentsCount = AppUtils.getIntColumn(cursor, "additional_comments");

        String latestComment = AppUtils.getStringColumn(cursor, "latest_comment");
        // A latest comment over 40 characters is cut to 40 characters plus "...". It is then
        // wrapped in double quotes and followed by two spaces and +N when additional_comments is
        // above zero. For example, Good fit with 2 additional comments becomes "Good fit"  +2, and
        // with 0 nothing follows the two spaces.
        if (!TextUtils.isEmpty(latestComment))
        {
            if (latestComment.length() > 40)
                latestComment = latestComment.substring(0, 40) + "...";
            latestComment = String.format("\"%s\"  %s", latestComment, additionalCommentsCount > 0 ? "+" + additionalCommentsCount : "");
            holder.tvCommentsCount.setText(latestComment);
            holder.tvCommentsCount.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);
            holder.tvCommentsCount.setVisibility(View.VISIBLE);
            // The position and CV id tags let the listener identify whose comments were tapped.
            holder.tvCommentsCount.setTag(R.string.position, position);
            holder.tvCommentsCount.setOnClickListener(clickListener);
            holder.tvCommentsCount.setTag(R.string.id, cvId);
        }
        else
        {
            // Clears the listener a previous row may have left on this reused view.
            holder.tvCommentsCount.setOnClickListener(null);
            holder.tvCommentsCount.setVisibility(View.GONE);
        }

        String preferredLocation = AppUtils.getStringColumn(cursor, "preferred_location");
        if (!TextUtils.isEmpty(preferredLocation))
        {
            holder.tvPreferredLocationTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvPreferredLocationTitle.setVisibility(View.GONE);
        }

        AppUtils.setTextOrGone(holder.tvPreferredLocation, preferredLocation);

        String ppgDegree = AppUtils.getStringColumn(cursor, "ppg_degree");
        String ppgCollege = AppUtils.getStringColumn(cursor, "ppg_college");
        String pg = AppUtils.getStringColumn(cursor, "pg_degree");
        String pgCollege = AppUtils.getStringColumn(cursor, "pg_college");
        String ug = AppUtils.getStringColumn(cursor, "ug_degree");
        String ugCollege = AppUtils.getStringColumn(cursor, "ug_college");

        AppUtils.setTextOrGone(holder.tvHighestDegree, ppgDegree);
        AppUtils.setTextOrGone(holder.tvHighestDegreeCollege, ppgCollege);
        AppUtils.setTextOrGone(holder.tvPg, pg);
        AppUtils.setTextOrGone(holder.tvPgCollege, pgCollege);
        AppUtils.setTextOrGone(holder.tvUg, ug);
        AppUtils.setTextOrGone(holder.tvUgCollege, ugCollege);

        String skills = AppUtils.getStringColumn(cursor, "skills");
        AppUtils.setTextOrGone(holder.tvSkills, skills);

        String activeDate = AppUtils.getStringColumn(cursor, "active_date");
        String modifiedTime = AppUtils.getStringColumn(cursor, "modified_time");
        holder.tvActiveDate.setText(activeDate);
        holder.tvModifiedDate.setText(modifiedTime);

        // When preferred location, all six degree and college values, and skills are empty, the
        // no-information text is shown and the active date is pinned to the bottom. Otherwise the
        // gravity captured when the holder was built is restored, which undoes a bottom pin left
        // by an earlier row.
        if (TextUtils.isEmpty(preferredLocation)
                && TextUtils.isEmpty(ppgDegree) && TextUtils.isEmpty(ppgCollege)
                && TextUtils.isEmpty(pg) && TextUtils.isEmpty(pgCollege)
                && TextUtils.isEmpty(ug) && TextUtils.isEmpty(ugCollege)
                && TextUtils.isEmpty(skills))
        {
            holder.tvActiveDate.setGravity(Gravity.BOTTOM);
            holder.tvNoInformation.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvActiveDate.setGravity(holder.activeDateGravity);
            holder.tvNoInformation.setVisibility(View.GONE);
        }

        String similarCvs = AppUtils.getStringColumn(cursor, "similar_cvs");
        // Similar CVs count as present unless the value is empty or exactly "0". The plain tag
        // holds the CV id, and the tv_similar_cnt keyed tag holds sim_cv_id for the listener.
        if (!TextUtils.isEmpty(similarCvs) && !similarCvs.equals("0"))
        {
            holder.tvSimilarCvCount.setAlpha(1.0f);
            holder.tvSimilarCvCount.setText(similarCvs + "");
            // This replaces the tinted icon set in the holder constructor with the adapter's
            // untinted one.
            holder.tvSimilarCvCount.setCompoundDrawablesWithIntrinsicBounds(similarCvIcon, null, null, null);
            holder.tvSimilarCvCount.setTag(cvId);
            holder.tvSimilarCvCount.setTag(R.id.tv_similar_cnt, AppUtils.getStringColumn(cursor, "sim_cv_id"));
            holder.tvSimilarCvCount.setOnClickListener(clickListener);
        }
        else
        {
            // Without similar CVs, the count text is cleared, the view is dimmed to 0.2 and its
            // listener is removed.
            holder.tvSimilarCvCount.setAlpha(0.2f);
            holder.tvSimilarCvCount.setText("");
            holder.tvSimilarCvCount.setOnClickListener(null);
        }

        // Calling is offered when either phone column has a value. The CVViewDetail tag carries
        // the name after truncation, so a long name reaches the listener ending in "...".
        if (TextUtils.isEmpty(AppUtils.getStringColumn(cursor, "primary_phone")) && TextUtils.isEmpty(AppUtils.getStringColumn(cursor, "secondary_phone")))
        {
            holder.tvCall.setAlpha(0.2f);
            holder.tvCall.setOnClickListener(null);
        }
        else
        {
            final CVViewDetail cvViewDetail = new CVViewDetail(cvId, name, company, designation, imageId, true);
            holder.tvCall.setOnClickListener(clickListener);
            holder.tvCall.setTag(cvViewDetail);
            holder.tvCall.setAlpha(1.0f);
        }

        String latestRating = AppUtils.getStringColumn(cursor, "latest_star_rating");
        // An empty rating shows the empty-star icon and no text. Either way the tags and listener
        // are set, so every row's rating can be tapped, with the star_rating tag holding whatever
        // latest_star_rating contained.
        if (!TextUtils.isEmpty(latestRating))
        {
            holder.tvRequirementRating.setText(latestRating);
            holder.tvRequirementRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_rate, 0, 0, 0);
        }
        else
        {
            holder.tvRequirementRating.setText("");
            holder.tvRequirementRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_no_rate, 0, 0, 0);
        }

        holder.tvRequirementRating.setTag(R.string.id, cvId);
        holder.tvRequirementRating.setTag(R.string.star_rating, latestRating);
        holder.tvRequirementRating.setOnClickListener(clickListener);

        String statusLabel = AppUtils.getStringColumn(cursor, "status_label");
        String statusColor = AppUtils.getStringColumn(cursor, "status_color");
        String statusDisable = AppUtils.getStringColumn(cursor, "status_disabled");

        // Only the exact string "1" marks the status disabled. Any other value, including an empty
        // one, leaves it enabled.
        boolean statusDisabled = false;
        if (!TextUtils.isEmpty(statusDisable) && statusDisable.equals("1"))
        {
            statusDisabled = true;
        }

        // Restores the colors read from the layout when the holder was created, so a custom or
        // gray color from a reused row does not carry over. With no label, or with an empty color,
        // the text keeps these defaults.
        holder.tvRequirementStatus.setTextColor(holder.requirementStatusColors);
        if (!TextUtils.isEmpty(statusLabel))
        {
            holder.tvRequirementStatus.setText(statusLabel);
            if (statusDisabled)
            {
                holder.tvRequirementStatus.setTextColor(ContextCompat.getColor(context, R.color.keyword_dark_gray_color));
            }
            else
            {
                // status_color goes through Color.parseColor, which accepts forms such as #RRGGBB
                // and throws IllegalArgumentException for a value it cannot parse.
                if (!TextUtils.isEmpty(statusColor))
                    holder.tvRequirementStatus.setTextColor(Color.parseColor(statusColor));
            }
        }
        else
        {
            holder.tvRequirementStatus.setText(context.getString(R.string.no_labels_found));
        }

        String statusId = AppUtils.getStringColumn(cursor, "status_id");
        String subStatusId = AppUtils.getStringColumn(cursor, "sub_status_id");
        int isStatusDataEnabled = AppUtils.getIntColumn(cursor, "status_data_icon");

        // The sub-status line is shown only when status_data_icon is 1 and display text exists.
        // Its tags give the listener the CV id, the status id and the status label.
        if (isStatusDataEnabled == 1)
        {
            holder.tvSubStatus.setVisibility(View.VISIBLE);

            String statusDataDisplayText = AppUtils.getStringColumn(cursor, "status_data_display_text");

            if (!TextUtils.isEmpty(statusDataDisplayText))
            {
                holder.tvSubStatus.setText(statusDataDisplayText);
                holder.tvSubStatus.setOnClickListener(clickListener);
                holder.tvSubStatus.setTag(R.string.id, cvId);
                holder.tvSubStatus.setTag(R.string.status_id, statusId);
                holder.tvSubStatus.setTag(R.id.tv_sub_status, statusLabel);
            }
            else
            {
                holder.tvSubStatus.setVisibility(View.GONE);
            }

        }
        else
        {
            holder.tvSubStatus.setVisibility(View.GONE);
        }

        // These tags are written for every row, so the status listener always reads the current
        // row's ids and disabled flag rather than leftovers from a previous row.
        holder.tvRequirementStatus.setTag(R.string.id, cvId);
        holder.tvRequirementStatus.setTag(R.string.status_id, statusId);
        holder.tvRequirementStatus.setTag(R.string.sub_status_id, subStatusId);

        if (statusDisabled)
        {
            holder.tvRequirementStatus.setTag(R.string.status_disabled_or_not, true);
        }
        else
        {
            holder.tvRequirementStatus.setTag(R.string.status_disabled_or_not, false);
        }

        holder.tvRequirementStatus.setOnClickListener(clickListener);


        int isRejected = AppUtils.getIntColumn(cursor, "is_rejected");
        // Rejected rows (is_rejected above 0) hide the cross. Other rows show it tagged with the
        // CV id and status id; its listener was attached once when the holder was created.
        if (isRejected > 0)
        {
            holder.ivCross.setVisibility(View.GONE);

        }
        else
        {
            holder.ivCross.setVisibility(View.VISIBLE);
            holder.ivCross.setTag(R.string.id, cvId);
            holder.ivCross.setTag(R.string.status_id, statusId);

        }


        String subSourceText = AppUtils.getStringColumn(cursor, "subSource");
        holder.tvSubSource.setText(subSourceText);
    }

    /**
     * Holds the views of one row, bound by ButterKnife from the annotated ids, plus two values
     * captured from the freshly inflated layout for bindItem to restore.
     */
    public static class RequirementInboxHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_requirement_inbox)
        LinearLayout llRequirementInbox;
        @BindView(R.id.iv_viewed)
        ImageView ivViewed;
        @BindView(R.id.tv_srp_item_name)
        TextView tvName;
        @BindView(R.id.iv_srp_circular)
        ImageView ivCircular;
        @BindView(R.id.iv_srp_premium)
        ImageView ivPremium;
        @BindView(R.id.iv_srp_featured)
        ImageView ivFeatured;
        @BindView(R.id.tv_view_cv_cnt)
        TextView tvCvViewCount;
        @BindView(R.id.tv_cv_dwnld_cnt)
        TextView tvCvDownloadCount;
        @BindView(R.id.tv_attach_cv)
        TextView tvAttachCv;
        @BindView(R.id.tv_srp_comments_count)
        TextView tvCommentsCount;
        @BindView(R.id.tv_srp_designation)
        TextView tvDesignation;
        @BindView(R.id.tv_srp_company)
        TextView tvCompany;
        @BindView(R.id.tv_srp_previous_job_title)
        TextView tvPrevious;
        @BindView(R.id.tv_srp_previous_job)
        TextView tvPreviousJob;
        @BindView(R.id.tv_experience)
        TextView tvExperience;
        @BindView(R.id.tv_salary)
        TextView tvSalary;
        @BindView(R.id.ll_srp_horizontal_key_fields)
        LinearLayout llHorizontalKeyFields;
        @BindView(R.id.tv_current_location)
        TextView tvLocation;
        @BindView(R.id.tv_srp_preferred_locations_title)
        TextView tvPreferredLocationTitle;
        @BindView(R.id.tv_srp_preferred_locations)
        TextView tvPreferredLocation;
        @BindView(R.id.tv_srp_skills)
        HighlightText tvSkills;
        @BindView(R.id.tv_srp_highest_degree)
        TextView tvHighestDegree;
        @BindView(R.id.tv_srp_highest_degree_text)
        TextView tvHighestDegreeCollege;
        @BindView(R.id.tv_srp_pg_degree)
        TextView tvPg;
        @BindView(R.id.tv_srp_pg_degree_text)
        TextView tvPgCollege;
        @BindView(R.id.tv_srp_ug_degree)
        TextView tvUg;
        @BindView(R.id.tv_srp_ug_degree_text)
        TextView tvUgCollege;
        @BindView(R.id.tv_active_date)
        TextView tvActiveDate;
        @BindView(R.id.tv_modified_date)
        TextView tvModifiedDate;
        @BindView(R.id.tv_similar_cnt)
        TextView tvSimilarCvCount;
        @BindView(R.id.tv_srp_drawer)
        TextView tvDrawer;
        @BindView(R.id.tv_srp_call)
        TextView tvCall;
        @BindView(R.id.tv_srp_phone_verified)
        TextView tvPhoneVerified;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_requirement_status)
        TextView tvRequirementStatus;
        @BindView(R.id.iv_cross)
        ImageView ivCross;
        @BindView(R.id.tv_requirement_ratings)
        TextView tvRequirementRating;
        @BindView(R.id.tv_sub_status)
        TextView tvSubStatus;
        @BindView(R.id.tv_no_info)
        TextView tvNoInformation;

        @BindView(R.id.tv_subSource)
        TextView tvSubSource;

        /**
         * Gravity of tvActiveDate as inflated. bindItem reapplies it for rows that have
         * information to show.
         */
        int activeDateGravity;
        /**
         * Text colors of tvRequirementStatus as inflated. bindItem resets the text to them on
         * every bind.
         */
        ColorStateList requirementStatusColors;


        /**
         * ButterKnife.bind must run first, because capturing the gravity and colors, and every
         * icon assignment below, read the bound fields.
         */
        public RequirementInboxHolder(View view, Context context)
        {
            super(view);
            ButterKnife.bind(this, view);
            activeDateGravity = tvActiveDate.getGravity();
            requirementStatusColors = tvRequirementStatus.getTextColors();

            // Experience, salary and location text share one color, set once here; bindItem varies
            // only their alpha.
            int color = ContextCompat.getColor(context, R.color.srp_sal_exp_loc_color);
            tvExperience.setTextColor(color);
            tvSalary.setTextColor(color);
            tvLocation.setTextColor(color);

            int checkBoxBorderColor = ContextCompat.getColor(context, R.color.checkbox_border_color);
            int keywordTextColor = ContextCompat.getColor(context, R.color.keyword_text_color);
            int drawablesTextColor = ContextCompat.getColor(context, R.color.button_color);

            Resources resources = context.getResources();

            final Drawable interviewIcon = ResourcesCompat.getDrawable(resources, R.drawable.comment, null);
            interviewIcon.setColorFilter(drawablesTextColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable exp_Icon = ResourcesCompat.getDrawable(resources, R.drawable.briefcase, null);
            exp_Icon.setColorFilter(checkBoxBorderColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable sal_icon = ResourcesCompat.getDrawable(resources, R.drawable.wallet, null);
            sal_icon.setColorFilter(checkBoxBorderColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable loc_icon = ResourcesCompat.getDrawable(resources, R.drawable.place, null);
            loc_icon.setColorFilter(checkBoxBorderColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable quickDrawer = ResourcesCompat.getDrawable(resources, R.drawable.drawer, null);
            quickDrawer.setColorFilter(drawablesTextColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable phone = ResourcesCompat.getDrawable(resources, R.drawable.phone, null);
            phone.setColorFilter(drawablesTextColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable similarCvIcon = ResourcesCompat.getDrawable(resources, R.drawable.simcv__srp, null);
            similarCvIcon.setColorFilter(drawablesTextColor, PorterDuff.Mode.SRC_ATOP);

            final Drawable alarm = ResourcesCompat.getDrawable(resources, R.drawable.interview_alarm, null);
            alarm.setColorFilter(keywordTextColor, PorterDuff.Mode.SRC_ATOP);

            // The status arrow keeps its resource colors. The drawer, call and similar-CV icons
            // are tinted with button_color, and the sub-status alarm with keyword_text_color.
            final Drawable arrowDown = ResourcesCompat.getDrawable(resources, R.drawable.arrow_down, null);
            tvRequirementStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
            tvDrawer.setCompoundDrawablesWithIntrinsicBounds(quickDrawer, null, null, null);
            tvCall.setCompoundDrawablesWithIntrinsicBounds(phone, null, null, null);
            tvSubStatus.setCompoundDrawablesWithIntrinsicBounds(alarm, null, null, null);

            tvSimilarCvCount.setCompoundDrawablesWithIntrinsicBounds(similarCvIcon, null, null, null);

        }
    }

    /**
     * With no data, one position is still reported and its type is left to the base class, since
     * getItemViewType cannot choose type 5 then. Otherwise the count is dataCount, which
     * swapCursor sets to the cursor count plus one.
     */
    @Override
    public int getItemCount()
    {
        return dataCount == 0 ? 1 : dataCount;
    }

    /**
     * When there is data, position 0 becomes the hint type 5 while the preference getter returns
     * false. The preference is read on every call, so a change takes effect at the next rebind.
     * All other positions take the base class type.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (dataCount > 0 && position == 0)
        {
            boolean visible = HintAppPreference.getRequirementInboxHint(context);
            if (!visible)
                return 5;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The view type is recomputed from the position. Types 5 and 0 both run bindItem, and the
        // hint row additionally wires its Got it text to this adapter.
        int viewType = getItemViewType(position);
        if (viewType == 5)
        {
            RequirementInboxHolderHint inboxHintHolder = (RequirementInboxHolderHint) holder;
            bindItem(inboxHintHolder, position);
            inboxHintHolder.textGotit.setOnClickListener(RequirementInboxAdapter.this);
        }
        else if (viewType == 0)
        {
            bindItem((RequirementInboxHolder) holder, position);
        }
        else
        {
            super.onBindViewHolder(holder, position);
        }

    }

    /**
     * Handles only the hint's Got it text: it logs the close event, calls the preference setter,
     * and refreshes row 0 so its view type is asked for again.
     */
    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.logUserEvent("ReqInbox", "click", "HelpTextClose");
        HintAppPreference.setRequirementInboxHint(context);
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The show event is logged when a hint holder is created, not on each bind. Both layouts
        // send root and cross clicks to the shared listener here and hide the drawer action, which
        // bindItem never makes visible again.
        if (viewType == 5)
        {
            AnalyticsTracker.logUserEvent("ReqInbox", "Set", "HelpTextShow");
            View hintView = LayoutInflater.from(context).inflate(R.layout.item_requirement_inbox_hint, parent, false);
            hintView.setOnClickListener(clickListener);
            RequirementInboxHolder holder = new RequirementInboxHolderHint(hintView, context);
            holder.ivCross.setOnClickListener(clickListener);
            holder.tvDrawer.setVisibility(View.GONE);
            return holder;
        }
        else if (viewType == 0)
        {
            View requirementInboxView = LayoutInflater.from(context).inflate(R.layout.item_requirement_inbox, parent, false);
            requirementInboxView.setOnClickListener(clickListener);
            RequirementInboxHolder holder = new RequirementInboxHolder(requirementInboxView, context);
            holder.ivCross.setOnClickListener(clickListener);
            holder.tvDrawer.setVisibility(View.GONE);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void swapCursor(Cursor cursor)
    {
        // A cursor is accepted only if it has a first row. dataCount becomes its count plus one,
        // so 3 rows give 4 positions, and the last position's view type comes from the base class.
        // Null or empty input sets dataCount to 0 but keeps the old cursor reference, and neither
        // cursor is closed here.
        if (cursor != null && cursor.moveToFirst())
        {
            this.cursor = cursor;
            dataCount = cursor.getCount() + 1;
        }
        else
            dataCount = 0;

        notifyDataSetChanged();
    }

    /**
     * Stores hasMore for the base class and refreshes all rows 10 ms later through a Handler bound
     * to the calling thread's Looper. It must therefore be called on a thread that has a Looper,
     * such as the main thread.
     */
    public void setHintVisible(boolean hasMore)
    {
        this.hasMore = hasMore;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                notifyDataSetChanged();
            }
        }, 10);
    }

    /**
     * Empty-state icon and message supplied to the base class.
     */
    @Override
    protected int getEmptyIconRes()
    {
        return R.drawable.empty_drawer;
    }

    @Override
    protected CharSequence getEmptyMessage()
    {
        return "There are no applies as per the filter criteria";
    }

    /**
     * Hint row holder: it inherits every standard row field, so bindItem fills it like a normal
     * row, and it adds the hint's own views, including the Got it text wired to the adapter.
     */
    public static class RequirementInboxHolderHint extends RequirementInboxHolder
    {
        @BindView(R.id.rectanleHint)
        RelativeLayout rectanleHint;
        @BindView(R.id.hintLayout)
        RelativeLayout hintLayout;
        @BindView(R.id.text_gotit)
        TextView textGotit;
        @BindView(R.id.hint_text)
        TextView textHint;

        public RequirementInboxHolderHint(View view, Context context)
        {
            super(view, context);
        }
    }
}
