/*
 * Lists templates from a database cursor in a RecyclerView, with one fixed header row at position
 * 0 followed by one row per cursor row. swapCursor sets the row count and refreshes. Binding then
 * moves the cursor to the position minus one and fills in title and creator. Both row kinds share
 * one click listener, and each row is tagged with its view type, and template rows also with the
 * template id and name, so the listener can tell what was tapped.
 */
package com.bribetro.recruiterapp.rmj.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class RmjTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType returns the header code only for position 0.
     */
    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;
    private View.OnClickListener mClickListener;
    private Context mContext;
    /**
     * Number of template rows, not counting the header; it stays zero until a non-empty cursor
     * arrives.
     */
    private int mItemCount;
    private Cursor mCursor;

    public RmjTemplateAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mClickListener = listener;
    }

    /**
     * A null or empty cursor sets the count to zero but keeps the previous cursor reference. With
     * a count of zero, no template row is bound from it.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null){
            if (cursor.moveToFirst()){
                mCursor = cursor;
                mItemCount = cursor.getCount();
            }else {
                mItemCount = 0;
            }
        }else {
            mItemCount = 0;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For a 3-row cursor this gives 4 positions: the header, then cursor rows 0 to 2.
        return mItemCount + 1; // added 1 which is for the header view
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        // Every holder is tagged with its view type, so the shared click listener can tell the
        // header from a template row.
        viewHolder.itemView.setTag(R.id.rv_rmj_template,type);

        if (type == TYPE_ITEM) {
            // Shifts by one because position 0 is the header, so position 2 reads cursor row 1.
            mCursor.moveToPosition(i - 1);
            TemplateViewHolder holder = (TemplateViewHolder) viewHolder;

            String templateName = AppUtils.getStringColumn(mCursor, "template_name");
            holder.titleView.setText(templateName);
            String creatorName = "by " + AppUtils.getStringColumn(mCursor, "template_creator");
            holder.authorView.setText(creatorName);
            String templateId = AppUtils.getStringColumn(mCursor, "template_id");
            // The template id and name are stored in view tags keyed by resource ids, for whoever
            // handles the click to read back.
            holder.itemView.setTag(R.id.tv_template_title,templateId);
            holder.itemView.setTag(R.id.ll_select_rmj_template,templateName);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;
        if (viewType == TYPE_HEADER) {
            v = inflater.inflate(R.layout.item_rmj_template_header, viewGroup, false);
            v.setOnClickListener(mClickListener);
            vh = new HeaderViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_select_rmj_template, viewGroup, false);
            v.setOnClickListener(mClickListener);
            vh = new TemplateViewHolder(v);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // this is header
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
            TextView textView = v.findViewById(R.id.tv_rmj_template_header);
        }
    }

    private static class TemplateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView authorView;

        public TemplateViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_template_title);
            authorView = v.findViewById(R.id.tv_template_author_date);
        }

    }
}
