/*
 * Binds every row of a candidate cursor to a search-result card showing name, current role and
 * company, previous role, photo, experience, salary and location. setCursor records the cursor and
 * its row count. onBindViewHolder moves the cursor to each position before reading columns through
 * AppUtils. bindDetails holds the fields shared with NewAppliesAdapter, which replaces counting
 * and binding but calls bindDetails for each applicant row. The cursor, listener and context are
 * protected so that subclass can use them.
 */
package com.bribetro.recruiterapp.dashboard.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.util.AppUtils;

public class SavedSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Cursor cursor;
    protected View.OnClickListener listener;
    protected Context context;

    private int cursorCount;

    public SavedSearchAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null or empty cursor sets the count to zero but keeps the earlier cursor; moveToFirst
     * returning false is how an empty cursor is detected.
     */
    public void setCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            cursorCount = 0;
        } else {
            this.cursor = cursor;
            cursorCount = cursor.getCount();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursorCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SrpItemViewHolder srpItemViewHolder = (SrpItemViewHolder) holder;

        // The one shared cursor is moved on every bind, so the columns read below belong to this
        // position.
        cursor.moveToPosition(position);

        String cvId = AppUtils.getStringColumn(cursor, "cv_id");
        srpItemViewHolder.itemView.setTag(R.string.cv_id, cvId);

        //set name
        String name = AppUtils.getStringColumn(cursor, "name");
        // Example: a 20-character name becomes its first 15 characters plus "...", 18 characters
        // in all.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "..."; //shorten the name
        }
        AppUtils.setTextOrHide(srpItemViewHolder.nameView, name);

        bindDetails(srpItemViewHolder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_saved_search_srp, parent, false);
        view.setOnClickListener(listener);

        return new SrpItemViewHolder(view);
    }

    /**
     * Reads from the cursor's current row, so callers must move the cursor to the right position
     * first.
     */
    protected void bindDetails(SrpItemViewHolder holder, Cursor cursor) {
        //set current org and designation
        String currentOrg = AppUtils.getStringColumn(cursor, "current_org");
        String currentDesig = AppUtils.getStringColumn(cursor, "current_desig");
        AppUtils.setTextOrHide(holder.designationView, currentDesig);
        AppUtils.setTextOrHide(holder.companyView, currentOrg);

        //set previous job designation
        String previousDesignation = AppUtils.getStringColumn(cursor, "prev_desig");
        // INVISIBLE hides the line but keeps the space it takes in the layout.
        if (TextUtils.isEmpty(previousDesignation)) {
            //set it to invisible
            holder.previousJobView.setVisibility(View.INVISIBLE);
        } else {
            holder.previousJobView.setText(String.format("Previous: %s", previousDesignation));
            holder.previousJobView.setVisibility(View.VISIBLE);
        }

        //load photo
        String imageUrl = AppUtils.getStringColumn(cursor, "image_id");
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadProfileImage(holder.photoView, imageUrl);
        } else {
            // The placeholder is set explicitly because holders are recycled and would otherwise
            // keep the previous candidate's photo.
            Drawable placeHolder = ContextCompat.getDrawable(context, R.drawable.defaultuser);
            holder.photoView.setImageDrawable(placeHolder);
        }


        String exp = AppUtils.getStringColumn(cursor, "experience");
        String sal = AppUtils.getStringColumn(cursor, "salary");
        String loc = AppUtils.getStringColumn(cursor, "location");

        // Alpha is set in both branches for the same recycling reason: a missing value is shown as
        // Not Added at 0.4 alpha, and a present one at full alpha.
        if (!TextUtils.isEmpty(exp)) {
            holder.experienceView.setAlpha(1.0F);
            holder.experienceView.setText(exp);
        } else {
            holder.experienceView.setAlpha(0.4F);
            holder.experienceView.setText("Not Added");
        }

        //salary is bound as it is and dimmed when it reads Not Added

        holder.salaryView.setText(sal);
        holder.salaryView.setAlpha(
                "Not Added".equals(sal) ?
                        0.4F : 1.0F
        );

        if (!TextUtils.isEmpty(loc)) {
            holder.locationView.setAlpha(1.0F);
            holder.locationView.setText(loc);
        } else {
            holder.locationView.setAlpha(0.4F);
            holder.locationView.setText("Not Added");
        }
    }
}
