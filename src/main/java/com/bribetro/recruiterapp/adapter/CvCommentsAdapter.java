/*
 * Shows a cursor of CV comments in a RecyclerView, optionally followed by one load-more row that
 * is visible only while loading is set. setCursor fixes itemCount, getItemViewType treats the last
 * position as the load-more row, and onCreateViewHolder and onBindViewHolder build and fill either
 * a CommentHolder or a LoadingHolder. The edit and delete icons carry the comment id and text as
 * view tags, which a click listener reads back to call the CommentListener given through
 * setListener. setLoading and setCursor both rebind the whole list.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.CircularImageView;

public class CvCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type of the trailing load-more row; comment rows use type 0.
     */
    private static final int ITEM_LOAD_MORE = 1;
    private Cursor cursor;
    private Context context;
    private boolean showLoadMore;
    /**
     * Rows shown: the cursor's count, plus one when showLoadMore is set, or 0 after an empty or
     * null cursor.
     */
    private int itemCount;
    /**
     * While false, the load-more row stays in the list but is bound as GONE.
     */
    private boolean loading;
    private CommentListener listener;

    public CvCommentsAdapter(Context context, boolean showLoadMore){
        this.context = context;
        this.showLoadMore = showLoadMore;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the load-more row; e.g. 5 comments with showLoadMore give
        // itemCount 6, and position 5 is type 1 while positions 0 to 4 are comments.
        if(showLoadMore && position + 1 == itemCount)
            return ITEM_LOAD_MORE;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(getItemViewType(position) == ITEM_LOAD_MORE){
            if(loading) {
                // Visibility is set in both branches because a recycled holder may have been
                // hidden on an earlier bind.
                viewHolder.itemView.setVisibility(View.VISIBLE);
                LoadingHolder holder = (LoadingHolder) viewHolder;
                Drawable drawable = holder.progressBar.getIndeterminateDrawable();
                // Tints the spinner's indeterminate drawable with the app's blue; SRC_ATOP keeps
                // its shape and replaces its colour.
                int color = ContextCompat.getColor(context, R.color.blue_background_color);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            else{
                viewHolder.itemView.setVisibility(View.GONE);
            }
        }
        else{
            CommentHolder holder = (CommentHolder) viewHolder;
            // Comment rows come before the load-more row, so the adapter position is also the
            // cursor position.
            cursor.moveToPosition(position);
            String commentId = AppUtils.getStringColumn(cursor, "_id");
            holder.dateText.setText(AppUtils.getStringColumn(cursor, "rec_comment_time"));
            String comment = AppUtils.getStringColumn(cursor, "rec_comment");
            holder.commentText.setText(comment);
            holder.recruiterNameText.setText(AppUtils.getStringColumn(cursor, "rc_creator"));
            boolean modifyAccess = AppUtils.getBooleanColumn(cursor, "modify_comment");
            boolean deleteAccess = AppUtils.getBooleanColumn(cursor, "delete_comment");

            if (modifyAccess){
                // The icon view ids double as tag keys: the edit icon holds the comment id under
                // rec_edit_comment and the comment text under rec_del_comment, the keys
                // CommentClickListener reads.
                holder.editIcon.setTag(R.id.rec_edit_comment, commentId);
                holder.editIcon.setTag(R.id.rec_del_comment, comment);
                holder.editIcon.setVisibility(View.VISIBLE);
            }
            else{
                // Icons without access are GONE, so tags left from a recycled row cannot be
                // clicked.
                holder.editIcon.setVisibility(View.GONE);
            }
            if (deleteAccess){
                // The delete icon keeps its id under the same rec_edit_comment key, because
                // onClick reads the id from that key for both icons.
                holder.deleteIcon.setTag(R.id.rec_edit_comment, commentId);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.deleteIcon.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(viewType == ITEM_LOAD_MORE){
            View view = inflater.inflate(R.layout.load_more, viewGroup, false);
            return new LoadingHolder(view);
        }
        else{
            View view = inflater.inflate(R.layout.row_cv_comment, viewGroup, false);
            CommentHolder holder = new CommentHolder(view);
            // One listener per holder serves both icons and tells them apart by view id.
            CommentClickListener listener = new CommentClickListener();
            holder.editIcon.setOnClickListener(listener);
            holder.deleteIcon.setOnClickListener(listener);
            return holder;
        }
    }

    public void setCursor(Cursor cursor){
        // moveToFirst doubles as an emptiness check: a null or empty cursor yields itemCount 0,
        // and the cursor field is not replaced in that case.
        if(cursor != null && cursor.moveToFirst()) {
            this.cursor = cursor;
            if(showLoadMore)
                itemCount = cursor.getCount() + 1;
            else itemCount = cursor.getCount();
        }
        else itemCount = 0;
        notifyDataSetChanged();
    }

    public void setListener(CommentListener listener){
        // A null argument is ignored, so any earlier listener stays in place.
        if(listener != null)
            this.listener = listener;
    }

    private static class CommentHolder extends RecyclerView.ViewHolder{

        TextView recruiterNameText, commentText, dateText;
        ImageView deleteIcon, editIcon;
        CircularImageView avatarView;

        public CommentHolder(View itemView) {
            super(itemView);
            recruiterNameText = (TextView) itemView.findViewById(R.id.tv_recruiter_name);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            dateText = (TextView) itemView.findViewById(R.id.tv_comment_date);
            deleteIcon = (ImageView)itemView.findViewById(R.id.rec_del_comment);
            editIcon = (ImageView)itemView.findViewById(R.id.rec_edit_comment);
            avatarView  = (CircularImageView) itemView.findViewById(R.id.iv_comment_circular);
            // Every row starts with the default user picture; the bind step never replaces it.
            avatarView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.defaultuser));
            Drawable deleteDrawable = null, editDrawable = null;
            Context context = itemView.getContext();
            // Both icons are tinted grey with SRC_ATOP, which keeps their shapes and replaces
            // their colour.
            int color = ContextCompat.getColor(context, R.color.grey_999999);
            deleteDrawable = ContextCompat.getDrawable(context, R.drawable.delete);
            deleteDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            editDrawable = ContextCompat.getDrawable(context, R.drawable.edit);
            editDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            deleteIcon.setImageDrawable(deleteDrawable);
            editIcon.setImageDrawable(editDrawable);

        }
    }

    private static class LoadingHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    private class CommentClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Both icons hold the comment id under rec_edit_comment; only the edit icon also has
            // the text under rec_del_comment, which is trimmed before onEdit gets it.
            String commentId = v.getTag(R.id.rec_edit_comment).toString();
            switch (v.getId()){
                case R.id.rec_edit_comment:
                    String comment = v.getTag(R.id.rec_del_comment).toString().trim();
                    listener.onEdit(commentId, comment);
                    break;
                case R.id.rec_del_comment:
                    listener.onDelete(commentId);
                    break;
            }
        }
    }

    public void setLoading(boolean loading) {
        // Rebinding everything is what switches the load-more row between visible and GONE.
        this.loading = loading;
        this.notifyDataSetChanged();
    }

    /**
     * Callbacks for the edit and delete icons, given the comment id and, for edits, the current
     * comment text.
     */
    public interface CommentListener{
        void onEdit(String commentId, String text);
        void onDelete(String commentId);
    }
}
