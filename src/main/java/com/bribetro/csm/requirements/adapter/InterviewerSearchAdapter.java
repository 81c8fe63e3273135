/*
 * Lists interviewer search results from a database cursor in a RecyclerView, one row per cursor
 * row showing a name and an email. swapCursor stores the new cursor and its row count and asks for
 * a full rebind. Each bind then moves the cursor to the row's position and reads the _id, name and
 * email columns. All rows share one click listener attached at creation. Each row view carries its
 * id, name and email as keyed tags, which is how the listener can tell which interviewer was
 * tapped.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class InterviewerSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;
    private Cursor cursor;
    /**
     * Row count is kept apart from the cursor, so an empty or null swap can drop all rows while
     * the last good cursor stays referenced.
     */
    private int count;

    public InterviewerSearchAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until a cursor has been swapped in.
        if (cursor != null) {
            // The cursor is shared by all binds, so it must be positioned before each row's
            // columns are read.
            cursor.moveToPosition(position);
            InterviewerViewHolder interviewerHolder = (InterviewerViewHolder) holder;
            String id = AppUtils.getStringColumn(cursor, "_id");
            String name = AppUtils.getStringColumn(cursor, "name");
            String email = AppUtils.getStringColumn(cursor, "email");
            // The tags are keyed by string resource ids, and the click listener reads these values
            // back from the tapped view.
            interviewerHolder.itemView.setTag(R.string.id, id);
            interviewerHolder.itemView.setTag(R.string.username, name);
            interviewerHolder.itemView.setTag(R.string.emails, email);

            AppUtils.setTextOrGone(interviewerHolder.nameView, name);
            AppUtils.setTextOrGone(interviewerHolder.emailView, email);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_interviewer, parent, false);
        // The same listener serves every row; it identifies the row only through the tags set in
        // onBindViewHolder.
        view.setOnClickListener(clickListener);
        return new InterviewerViewHolder(view);
    }

    public void swapCursor(Cursor cursor) {
        // A null or empty cursor sets the count to 0 and keeps the previous cursor. A cursor with
        // rows replaces it, so five rows give positions 0 to 4. moveToFirst both tests for rows
        // and positions the cursor.
        if (cursor == null || !cursor.moveToFirst()) {
            count = 0;
        } else {
            this.cursor = cursor;
            this.count = cursor.getCount();
        }
        notifyDataSetChanged();
    }

    private static class InterviewerViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView emailView;
        private ImageView icon;

        public InterviewerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_interviewer_name);
            emailView = (TextView) itemView.findViewById(R.id.tv_interviewer_email);
            icon = (ImageView) itemView.findViewById(R.id.iv_interviewer);
        }
    }
}
