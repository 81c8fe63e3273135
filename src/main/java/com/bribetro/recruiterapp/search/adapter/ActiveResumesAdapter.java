/*
 * Shows active resumes from a cursor as a RecyclerView list of names, and reports a tapped row's
 * name and ra_id to a ResumeClickCallback. The row count is set only by swapCursor, so the cursor
 * passed to the constructor shows nothing until swapCursor is called. onCreateViewHolder tags each
 * row view with its holder. onBindViewHolder puts the name on the text view and the ra_id in that
 * view's tag, and the click listener reads both back through the holder.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class ActiveResumesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Cursor cursor;
    /**
     * Number of rows shown; it stays 0 until swapCursor sets it from the cursor's row count.
     */
    private int itemCount;
    private ResumeClickCallback callback;

    /**
     * Constructs a new ActiveResumesAdapter
     * @param context applicable context
     * @param cursor active resumes cursor
     */
    public ActiveResumesAdapter(@NonNull final Context context, final Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int pos) {
        // Every bind first moves the shared cursor to this row, because the column reads that
        // follow use the cursor's current position.
        this.cursor.moveToPosition(pos);
        ResumeViewHolder holder = (ResumeViewHolder) view;
        String name = AppUtils.getStringColumn(cursor, "name");
        String raId = AppUtils.getStringColumn(cursor, "ra_id");
        holder.nameView.setText(name);
        // The ra_id is kept in the text view's tag so the click listener can return it without
        // going back to the cursor.
        holder.nameView.setTag(raId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(R.layout.item_resume_active, parent, false);
        ResumeViewHolder viewHolder = new ResumeViewHolder(itemView);
        // The holder is stored on the row view because the click listener receives only the
        // clicked view.
        itemView.setTag(viewHolder);
        itemView.setOnClickListener(new ResumeClickListener());
        return viewHolder;
    }

    /**
     * Replaces cursor exposed by the adapter
     * @param cursor replacement cursor
     */
    public void swapCursor(@Nullable final Cursor cursor) {
        this.cursor = cursor;
        // A null cursor, or one with no row to move to, gives an empty list; otherwise every row
        // of the cursor is shown.
        if (cursor != null && cursor.moveToNext()) {
            itemCount = cursor.getCount();
        } else {
            itemCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * A null callback is ignored and any earlier one is kept; a callback must be set before a row
     * is clicked, since onClick calls it directly.
     */
    public void setCallback(final ResumeClickCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    private static class ResumeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ResumeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_active_resume);
        }
    }

    private class ResumeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final ResumeViewHolder holder = (ResumeViewHolder) view.getTag();
            final String raName = holder.nameView.getText().toString();
            final String raId = (String) holder.nameView.getTag();
            callback.onResumeClick(raName, raId);
        }
    }

    public interface ResumeClickCallback {
        void onResumeClick(final String raName, final String raId);
    }
}
