/*
 * Turns cursor rows of statuses into popup rows of three kinds: plain items and, for interview
 * (action 1) and offer/joining (action 2) rows, grouped sub-items. The first row of each run of
 * the same grouped action gets a titled layout. A row's kind is found by moving the cursor to it
 * and comparing its action with the row before. Binding stores each row's data as view tags for
 * the shared click listener in StatusPopUp and highlights the row whose status id matches the
 * current one.
 */
package com.bribetro.csm.baseView;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class StatusPopUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW = 0;
    private static final int FIRST_SUBITEM_VIEW = 1;
    private static final int SUB_ITEM_VIEW = 2;
    /**
     * Values of the status_data_icon column that place a row in a titled group; any other value is
     * a plain item.
     */
    private static final int INTERVIEW_ACTION = 1;
    private static final int OFFER_JOINING_ACTION = 2;

    private Cursor cursor;
    private Context context;
    private View.OnClickListener onClickListener;
    private String mStatusId;
    /**
     * Cached row count; it stays 0 until swapCursor receives a non-empty cursor.
     */
    private int count;

    public StatusPopUpAdapter(Context context, String statusId, View.OnClickListener onClickListener) {
        this.context = context;
        this.mStatusId = statusId;
        this.onClickListener = onClickListener;
    }

    /**
     * Moves the cursor back one row and reports whether the row at position starts a group: true
     * when there is no previous row or the previous action differs. For example, actions 0,1,1,2
     * make rows 1 and 3 first sub-items and row 2 a plain sub-item. The cursor is left moved, so
     * callers must reposition it.
     */
    private boolean isFirstSubItem(Cursor cursor, int action) {
        boolean canMoveToPrevious = cursor.moveToPrevious();
        return !canMoveToPrevious || action != AppUtils.getIntColumn(cursor, "status_data_icon");
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        int action = AppUtils.getIntColumn(cursor, "status_data_icon");
        if (action == INTERVIEW_ACTION || action == OFFER_JOINING_ACTION) {
            if (isFirstSubItem(cursor, action)) {
                return FIRST_SUBITEM_VIEW;
            }
            return SUB_ITEM_VIEW;
        }
        return ITEM_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every column is read before getItemViewType runs below, because that call moves the
        // cursor.
        cursor.moveToPosition(position);
        String statusId = AppUtils.getStringColumn(cursor, "status_id");
        int action = AppUtils.getIntColumn(cursor, "status_data_icon");
        String displayText = AppUtils.getStringColumn(cursor, "status_data_display_text");
        String statusDisabled = AppUtils.getStringColumn(cursor, "status_disabled");
        StatusPopUpHolder statusPopUpHolder = (StatusPopUpHolder) holder;

        if (getItemViewType(position) == FIRST_SUBITEM_VIEW) {
            StatusTopViewHolder statusTopViewHolder = (StatusTopViewHolder) statusPopUpHolder;
            // The group title follows the row's action: interview for 1, offered/joining
            // otherwise.
            statusTopViewHolder.tvTitle.setText(context.getString(action == INTERVIEW_ACTION ? R.string.interview_title : R.string.offered_joining_title));
        }

        statusPopUpHolder.tvStatusText.setText(displayText);
        // White text is kept only for the highlighted row on the green background; other rows use
        // the keyword text colour.
        int color = Color.WHITE;

        // A row is highlighted only when both ids are non-empty and equal.
        if (!TextUtils.isEmpty(statusId) && !TextUtils.isEmpty(mStatusId) && statusId.equals(mStatusId)) {
            statusPopUpHolder.llItemStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_lt_green));
        } else {
            statusPopUpHolder.llItemStatus.setBackgroundColor(Color.WHITE);
            color = ContextCompat.getColor(context, R.color.keyword_text_color);
        }
        statusPopUpHolder.llItemStatus.setTag(R.string.status_id, statusId);
        statusPopUpHolder.llItemStatus.setTag(R.string.action, action);
        statusPopUpHolder.llItemStatus.setTag(R.string.display_text, displayText);

        // A status_disabled value of "1" greys the text and sets the tag that makes the click
        // listener show a toast instead of updating.
        if (statusDisabled != null && statusDisabled.equals("1")) {
            statusPopUpHolder.tvStatusText.setTextColor(ContextCompat.getColor(context, R.color.keyword_dark_gray_color));
            statusPopUpHolder.llItemStatus.setTag(R.string.status_disabled_or_not, true);
        } else {
            statusPopUpHolder.tvStatusText.setTextColor(color);
            statusPopUpHolder.llItemStatus.setTag(R.string.status_disabled_or_not, false);
        }
        statusPopUpHolder.llItemStatus.setOnClickListener(onClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // The first sub-item gets the StatusTopViewHolder subclass so that onBindViewHolder's cast
        // succeeds. Every layout must contain ll_item_status and tv_item_status for the base
        // holder.
        if (viewType == FIRST_SUBITEM_VIEW) {
            view = inflater.inflate(R.layout.item_status_title_view, parent, false);
            return new StatusTopViewHolder(view);
        } else if (viewType == SUB_ITEM_VIEW) {
            view = inflater.inflate(R.layout.item_substatus_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_status_pop_up, parent, false);
        }
        return new StatusPopUpHolder(view);
    }

    /**
     * moveToFirst fails on an empty cursor, so a null or empty cursor gives a count of 0.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getCount();
        } else {
            count = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the group title view used only for first sub-item rows.
     */
    private static class StatusTopViewHolder extends StatusPopUpHolder {
        TextView tvTitle;

        public StatusTopViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
        }
    }

    private static class StatusPopUpHolder extends RecyclerView.ViewHolder {
        LinearLayout llItemStatus;
        TextView tvStatusText;

        public StatusPopUpHolder(View itemView) {
            super(itemView);
            llItemStatus = itemView.findViewById(R.id.ll_item_status);
            tvStatusText = itemView.findViewById(R.id.tv_item_status);
        }
    }
}
