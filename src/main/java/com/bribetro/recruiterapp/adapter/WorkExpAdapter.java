/*
 * Binds a CV's work-experience cursor into a RecyclerView and opens a work-experience host
 * fragment when a job is tapped. getItemViewType reads gap_info for each row to choose between
 * plain job rows and the summary row, and onBindViewHolder fills each kind. Plain rows carry their
 * position as a tag for onClick, while summary-row spans either open a job by position or, for the
 * fourth token, call Callback.onMoreClicked and hide the summary row through updateItemCount.
 * setCursor has to run before setShowMore, because updateItemCount reads the cursor's count.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.util.AppUtils;

/**
 * Work-experience list whose last cursor row, with three or more jobs, is a "more" row. Other
 * rows bind as type 0 (WorkExpRowHolder). That row binds as type 1 (MoreRowHolder), and its
 * we_organization text is split on commas into clickable spans.
 */
public class WorkExpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CursorSource,
View.OnClickListener {

    private Cursor cursor;
    /**
     * Rows exposed to the RecyclerView; one less than the cursor's count after setShowMore(true)
     * or a tap on the more link.
     */
    private int itemCount = 0;
    private Context context;
    private String cvId;
    private BaseFragment fragment;
    private Callback listener;
    /**
     * Chooses which of the two WorkExperienceHostFragment classes createFragment builds.
     */
    private final boolean isCvView;

    public WorkExpAdapter(BaseFragment fragment, String cvId, Context context, Callback listener, boolean isCvView){
        this.context = context;
        this.cvId = cvId;
        this.fragment = fragment;
        this.listener = listener;
        this.isCvView = isCvView;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the summary row of the third and later jobs (gap_info 2), which CvDataWriter
        // adds last and only for three or more jobs. A cursor must be set first.
        int gapInfo = cursor.getColumnIndex("gap_info");
        // moveToPosition fails for a position outside the cursor, and a missing gap_info column
        // gives index -1; both cases fall back to an ordinary row.
        if(!cursor.moveToPosition(position) || gapInfo < 0 || cursor.getInt(gapInfo) != 2)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemViewType moves the cursor to the same row again, so the reads below still use
        // this position.
        cursor.moveToPosition(position);
        if(getItemViewType(position) == 0){
            WorkExpRowHolder holder = (WorkExpRowHolder) viewHolder;
            holder.designationText.setText(AppUtils.getStringColumn(cursor, "we_designation"));
            AppUtils.getIntColumn(cursor, "_id");
            holder.companyText.setText(AppUtils.getStringColumn(cursor, "we_organization"));
            holder.periodText.setText(AppUtils.getStringColumn(cursor, "we_start_date"));
            holder.projectsCountText.setText(AppUtils.getStringColumn(cursor, "we_proj_count"));
            holder.itemView.setTag(AppUtils.getStringColumn(cursor, "_id"));
            // This second setTag replaces the _id string set just above, so the tag onClick reads
            // is the Integer position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
        else{

            MoreRowHolder holder = (MoreRowHolder) viewHolder;
            String workExpTexts = AppUtils.getStringColumn(cursor, "we_organization");
            // The tokens come from the same string the spans are laid on, so applySpan finds each
            // of them.
            String[] tokens = workExpTexts.split(",");
            SpannableString spannableString = new SpannableString(workExpTexts);
            // Span targets count up from this row's position, and the fourth token gets -1: a
            // summary row at position 2 with tokens A, B, C and More gets spans 2, 3, 4 and -1.
            for(int i=0;i<tokens.length; i++){
                // The fourth token is the link that shows the remaining entries
                if(i == 3)
                    position = -1;
                applySpan(spannableString, tokens[i], new ExpSpan(position));
                position++;
            }
            holder.moreProjectsText.setText(spannableString);
            // LinkMovementMethod is what lets taps inside the TextView reach the ClickableSpans.
            holder.moreProjectsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer adapter position set in onBindViewHolder, passed on as
        // wrk_exp_id.
        int pos = (Integer)v.getTag();
        BaseFragment fragment = createFragment();
        fragment.setArguments(buildArguments(pos));
        this.fragment.startFragment(fragment, "wrk_summary");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(viewType == 0){
            View view = inflater.inflate(R.layout.cv_wrk_exp_row, parent, false);
            return new WorkExpRowHolder(view);
        }
        else{
            View view = inflater.inflate(R.layout.item_cv_more_exp, parent, false);
            return new MoreRowHolder(view);
        }
    }

    public void setShowMore(boolean showMore){
        updateItemCount(showMore);
    }

    private void updateItemCount(boolean showMore){
        // true hides the cursor's last row, e.g. 4 rows give 3 items; false shows every row.
        if(showMore){
            itemCount = cursor.getCount() - 1;
            // Clamped so an empty cursor gives 0 rather than -1.
            if(itemCount < 0)
                itemCount = 0;
        }
        else
            itemCount = cursor.getCount();
        notifyDataSetChanged();
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
        // Resets to the full count, so an earlier setShowMore(true) is undone.
        itemCount = cursor.getCount();
        notifyDataSetChanged();
    }

    private void applySpan(SpannableString spannableString, String token, ClickableSpan clickableSpan){
        // indexOf finds the first match, so a token that also appears earlier in the text is
        // spanned at that earlier place.
        int start = spannableString.toString().indexOf(token);
        spannableString.setSpan(clickableSpan, start, start + token.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface Callback{
        /**
         * Notified when the summary row's fourth token is tapped, just before that row is hidden.
         */
        void onMoreClicked();
    }

    public static class WorkExpRowHolder extends RecyclerView.ViewHolder{

        TextView designationText, companyText, periodText, projectsCountText;
        public WorkExpRowHolder(View itemView) {
            super(itemView);
            designationText = (TextView) itemView.findViewById(R.id.tv_work_designation);
            companyText = (TextView) itemView.findViewById(R.id.tv_company);
            periodText = (TextView) itemView.findViewById(R.id.tv_job_period);
            projectsCountText = (TextView) itemView.findViewById(R.id.tv_projects_count);
        }
    }

    public static class MoreRowHolder extends RecyclerView.ViewHolder{
        TextView moreProjectsText;
        public MoreRowHolder(View itemView) {
            super(itemView);
            moreProjectsText = (TextView) itemView.findViewById(R.id.tv_work_more_projects);
        }
    }

    private class ExpSpan extends ClickableSpan{

        private Integer position;

        @Override
        public void onClick(View widget) {
            // -1 marks the more link; any other value is an adapter position sent as wrk_exp_id.
            if(position != -1){
                BaseFragment fragment = createFragment();
                fragment.setArguments(buildArguments(position));
                WorkExpAdapter.this.fragment.startFragment(fragment, "wrk_summary");
            }
            else{
                listener.onMoreClicked();
                // Drops the summary row, the cursor's last row, from the visible count.
                updateItemCount(true);
            }
        }

        private ExpSpan(Integer position) {
            this.position = position;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the span text free of the default link underline.
            ds.setUnderlineText(false);
        }
    }

    private BaseFragment createFragment(){
        // isCvView selects the host class under recruiterapp.cvview.view, otherwise the one under
        // csm.cvview.view.
        return isCvView ? new com.bribetro.recruiterapp.cvview.view.WorkExperienceHostFragment() :
                new com.bribetro.csm.cvview.view.WorkExperienceHostFragment();
    }

    /**
     * Both host fragments get the CV id and the job index under the keys cvid and wrk_exp_id.
     */
    private Bundle buildArguments(Integer position){
        Bundle args = new Bundle();
        args.putString("cvid", cvId);
        args.putInt("wrk_exp_id", position);
        return args;
    }

}
