/*
 * Shows up to ten new applicants from a cursor, each with their latest star rating, followed by
 * one view-all row. swapCursor sets the row count, and getItemViewType marks the final row as type
 * 1. onCreateViewHolder and onBindViewHolder then choose the layout and content for each type.
 * Applicant rows reuse the parent's SrpItemViewHolder and bindDetails for the shared fields and
 * add a rating text with a star icon. Every row sends its clicks to the listener passed in and
 * carries viewAllTag as a tag.
 */
package com.bribetro.recruiterapp.dashboard.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class NewAppliesAdapter extends SavedSearchAdapter {

    /**
     * These values are placed as tags on the inflated rows, where the click listener can read
     * them; they are set only in the constructor.
     */
    String viewAllTag;
    String viewAllLabel;
    int moreAppliesCount;
    /**
     * The adapter keeps its own row count, separate from the parent's, because this one includes
     * the view-all row and caps applicant rows at ten.
     */
    private int itemCount;

    private final Drawable starIcon;

    public NewAppliesAdapter(Context context, View.OnClickListener clickListener,
                             String viewAllTag, String viewAllLabel, int moreAppliesCount) {
        super(context, clickListener);
        // Loaded once and shared by every RatingHolder as the rating's left compound drawable.
        starIcon = AppUtils.getDrawableById(context, R.drawable.start_rate_dash);

        this.viewAllTag = viewAllTag;
        this.viewAllLabel = viewAllLabel;
        this.moreAppliesCount = moreAppliesCount;
    }

    /**
     * The count is cursor rows, at most ten, plus one for the view-all row. A null or empty cursor shows nothing
     * but leaves the earlier cursor in place.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            itemCount = 0;
        } else {
            this.cursor = cursor;
            itemCount = Math.min(this.cursor.getCount(), 10) + 1;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Example: 4 cursor rows give itemCount 5, so position 4 is view-all; 25 rows give itemCount
     * 11, and position 10 is view-all.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 is the view-all row: after the last item, or after the tenth when there are more
        if ((itemCount <= 10 && position == itemCount - 1) ||
                (itemCount > 10 &&
                        position == 10)) {
            return 1;
        } else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            RatingHolder holder = (RatingHolder) viewHolder;
            if (!cursor.isClosed()) {
                // Type-0 positions run from 0 to 9 and come before the view-all row, so each one
                // maps directly to the same cursor row. If the cursor is closed, binding is
                // skipped and the recycled holder keeps what it showed before.
                cursor.moveToPosition(position);

                // Reads the id from the _id column, whereas the parent's onBindViewHolder reads
                // cv_id.
                String cvId = AppUtils.getStringColumn(cursor, "_id");
                holder.itemView.setTag(R.string.cv_id, cvId);

                int rating = AppUtils.getIntColumn(cursor, "latest_star_rating");
                holder.ratingView.setText(String.valueOf(rating));

                super.bindDetails(holder, cursor);
            }
        } else {
            ViewAllHolder holder = (ViewAllHolder) viewHolder;
            // itemCount exceeds 10 only when the cursor had at least ten rows, since min(count,
            // 10) + 1 is then 11.
            if (itemCount > 10) {
                holder.moreAppliesText.setText(R.string.dash_more_applies);
            } else {
                holder.moreAppliesText.setText(R.string.dash_no_more_applies);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            view = inflater.inflate(R.layout.new_applies_view_all, parent, false);
            // Besides viewAllTag, the view-all row carries the label and the count of further
            // applies, each stored under a view id used as the tag key.
            view.setTag(R.id.ll_new_applies_view_all, viewAllTag);
            view.setTag(R.id.tv_view_all, viewAllLabel);
            view.setTag(R.id.tv_more_applies, moreAppliesCount);
            view.setOnClickListener(listener);

            return new ViewAllHolder(view);
        } else {
            view = inflater.inflate(R.layout.new_applies_rv_item, parent, false);
            // Applicant rows carry the same viewAllTag key; their cv id is added at bind time
            // under R.string.cv_id.
            view.setTag(R.id.ll_new_applies_view_all, viewAllTag);
            view.setOnClickListener(listener);

            return new RatingHolder(view);
        }
    }

    private class RatingHolder extends SrpItemViewHolder {
        TextView ratingView;

        public RatingHolder(View itemView) {
            super(itemView);
            ratingView = itemView.findViewById(R.id.tv_srp_star_rating);
            ratingView.setCompoundDrawablesWithIntrinsicBounds(starIcon, null, null, null);
        }
    }

    private class ViewAllHolder extends RecyclerView.ViewHolder {

        TextView moreAppliesText;

        public ViewAllHolder(View itemView) {
            super(itemView);
            moreAppliesText = itemView.findViewById(R.id.tv_more_applies);
        }
    }
}
