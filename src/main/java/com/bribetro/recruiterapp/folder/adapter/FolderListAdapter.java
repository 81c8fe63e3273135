/*
 * Fills a RecyclerView with folder rows read from a database Cursor, and leaves the loader row to
 * the LoadMoreAdapter base class. setCursor supplies the rows and sets the inherited dataCount.
 * onBindViewHolder moves the cursor to each position, fills the text views and stores the folder
 * id, name and shared flag as tags on the row view. Every folder row gets its own
 * FolderClickListener, which reads those tags back and notifies the OnFolderClickListener. While
 * selectable is true, it also toggles a single selected folder id, which applyBackground
 * highlights on the next bind.
 */
package com.bribetro.recruiterapp.folder.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.requirements.adapter.LoadMoreAdapter;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.folder.view.OnFolderClickListener;
import com.bribetro.recruiterapp.util.AppUtils;

public class FolderListAdapter extends LoadMoreAdapter {
    private OnFolderClickListener folderSelectionListener;
    /**
     * Read by position in onBindViewHolder, so a cursor must be set before any folder row is
     * bound.
     */
    private Cursor cursor;
    private Context context;
    private View.OnLongClickListener longClickListener;
    /**
     * While false, every folder row gets backgroundColor and clicks never change selectedFolderId.
     */
    private boolean selectable = false;
    /**
     * Id of the one highlighted folder, or null when none is selected; at most one folder can be
     * selected at a time.
     */
    private String selectedFolderId = null;
    /**
     * Stays 0 until setDefaultBackgroundColor is called, and Android draws color 0 as fully
     * transparent.
     */
    private int backgroundColor;

    /**
     * Leaves longClickListener null, so onCreateViewHolder passes null to setOnLongClickListener
     * for every row.
     */
    public FolderListAdapter(final OnFolderClickListener folderSelectionListener, final Context context) {
        super(context);
        this.context = context;
        this.folderSelectionListener = folderSelectionListener;
    }

    public FolderListAdapter(final OnFolderClickListener folderSelectionListener, Context context, View.OnLongClickListener longClickListener) {
        super(context);
        this.context = context;
        this.folderSelectionListener = folderSelectionListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // view type 2 is the loader row handled by the base adapter
        if (getItemViewType(position) == 2) {
            super.onBindViewHolder(holder, position);
            return;
        }

        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // All rows share one cursor, so it is moved to this row's position before any column is
        // read.
        cursor.moveToPosition(position);
        final String folderId = AppUtils.getStringColumn(cursor, "folder_id");
        final String folderName = AppUtils.getStringColumn(cursor, "folder_name");
        int shared = AppUtils.getIntColumn(cursor, "folder_shared");

        // Only a stored value of exactly 1 shows the shared marker; 0 or any other number hides
        // it.
        folderViewHolder.sharedStatusView.setVisibility(shared == 1 ? View.VISIBLE : View.GONE);

        // Tags keyed by view ids keep the folder's data on the row view itself, so click handlers
        // can tell which folder a view holds without looking up its position.
        folderViewHolder.itemView.setTag(R.id.tv_folder_title, folderId);
        folderViewHolder.itemView.setTag(R.id.tv_folder_name, folderName);
        folderViewHolder.itemView.setTag(R.id.tv_shared_folder_status, shared);

        String creator = AppUtils.getStringColumn(cursor, "creator_name");
        String creationDate = AppUtils.getStringColumn(cursor, "creation_date");

        AppUtils.setTextOrGone(folderViewHolder.creatorView, creator);
        AppUtils.setTextOrGone(folderViewHolder.dateView, creationDate);
        AppUtils.setTextOrGone(folderViewHolder.folderNameView, folderName);

        // Both branches set a background because recycled row views keep the color of the folder
        // they showed before.
        if (selectable) {
            applyBackground(holder.itemView, folderId);
        } else {
            holder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 2) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_folders, parent, false);
        // The listener holds no row data; it reads the folder from the tags set in
        // onBindViewHolder.
        v.setOnClickListener(new FolderClickListener());
        v.setOnLongClickListener(longClickListener);
        return new FolderViewHolder(v);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_folder;
    }

    @Override
    protected CharSequence getEmptyMessage() {
        return context.getText(R.string.empty_folders);
    }

    public void setCursor(Cursor cursor) {
        // Moving to the first row doubles as the emptiness test. A null or empty cursor sets
        // dataCount to 0 and leaves the previously stored cursor in the field, while a non-empty
        // one replaces it; for example, a cursor of 7 rows sets dataCount to 7.
        if (cursor != null && cursor.moveToFirst()) {
            this.cursor = cursor;
            dataCount = cursor.getCount();
        } else {
            dataCount = 0;
        }

        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn because the unselected color applies to all of them.
     */
    public void setDefaultBackgroundColor(int color) {
        backgroundColor = color;
        notifyDataSetChanged();
    }

    private void applyBackground(View view, String folderId) {
        // A null selectedFolderId never equals a folder id, so when nothing is selected every row
        // gets backgroundColor.
        if (folderId.equals(selectedFolderId)) {
            view.setBackgroundColor(context.getResources().getColor(R.color.box_selected_background));
        } else {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Looks up the four text views once per created row, so binding does not repeat findViewById.
     */
    private static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderNameView;
        TextView creatorView;
        TextView dateView;
        TextView sharedStatusView;

        public FolderViewHolder(View v) {
            super(v);
            folderNameView = v.findViewById(R.id.tv_folder_name);
            creatorView = v.findViewById(R.id.tv_folder_creator);
            dateView = v.findViewById(R.id.tv_create_folder_date);
            sharedStatusView = v.findViewById(R.id.tv_shared_folder_status);
        }
    }

    private class FolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The outer listener is called before the selection changes, so it sees
            // selectedFolderId as it was before this tap.
            folderSelectionListener.onFolderClick(v);
            if (selectable) {
                String folderId = (String) v.getTag(R.id.tv_folder_title);
                // Tapping the selected folder clears the selection and tapping another folder
                // moves it. For example, with "A" selected, tapping "B" selects "B", and tapping
                // "B" again gives null.
                if (folderId.equals(selectedFolderId)) {
                    selectedFolderId = null;
                } else {
                    selectedFolderId = folderId;
                }
                // Rebinding every row is what removes the highlight from the previously selected
                // row.
                notifyDataSetChanged();
            }
        }
    }
}
