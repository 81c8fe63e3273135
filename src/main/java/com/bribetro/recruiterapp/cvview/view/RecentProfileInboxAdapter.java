/*
 * Lists recently viewed or called profiles from a Cursor, on top of LoadMoreAdapter. swapCursor
 * stores the cursor and its row count and refreshes the list. While rows exist, getItemViewType
 * marks every position as a data row; otherwise the base class picks the type. onBindViewHolder
 * moves the shared cursor to each position, reads its columns and fills the holder, adding a day
 * header when the row starts a new day. One click listener serves both the row and its call icon,
 * and the tags on those views carry the cvId-CSM string and a CVViewDetail.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.csm.requirements.adapter.LoadMoreAdapter;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.CircularImageView;

public class RecentProfileInboxAdapter extends LoadMoreAdapter {

    /**
     * Built once and shared by every row, so its black SRC_ATOP filter applies to all call icons
     * at once.
     */
    private final Drawable callIcon;
    Cursor cursor;
    View.OnClickListener clickListener;
    /**
     * 0 lists rows keyed by lastViewedTime and 1 lists rows keyed by lastCalledTime. Any other
     * value leaves the day-header column name empty.
     */
    int mode;

    public RecentProfileInboxAdapter(Context context, int mode, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.mode = mode;
        callIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.call__white, null);
        callIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Returns true when the row should show a day header. That is always the case for position 0
     * or below; otherwise AppUtils.isDifferentRelativeDay must report that the previous and
     * current timestamps fall on different days. Returns false if either cursor move fails. It
     * leaves the cursor moved, so onBindViewHolder reads the current row's columns before calling
     * it.
     */
    private boolean isSameDayAsPrevious(int position) {
        String columnName = "";
        if (mode == 0) {
            columnName = "lastViewedTime";
        } else if (mode == 1) {
            columnName = "lastCalledTime";
        }
        if (position > 0) {
            if (cursor.moveToPosition(position - 1)) {
                long prevViewTimestamp = AppUtils.getLongColumn(cursor, columnName);
                if (cursor.moveToPosition(position)) {
                    long curViewTimestamp = AppUtils.getLongColumn(cursor, columnName);
                    return AppUtils.isDifferentRelativeDay(prevViewTimestamp, curViewTimestamp);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected CharSequence getEmptyMessage() {
        return context.getText(R.string.no_called_cv_views);
    }

    @Override
    public int getItemViewType(int position) {
        return dataCount > 0 ? 0 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 0) {
            RecentProfileItemHolder itemHolder = (RecentProfileItemHolder) holder;
            long viewTimeStamp;
            long calledTimeStamp;
            boolean showSectionHeader;
            String cvId;
            CVViewDetail cvViewDetail;
            String lastViewedViaName;
            int cvIsCsm;

            // The cursor is shared with isSameDayAsPrevious, so every column of this row is read
            // before that helper moves it.
            if (cursor.moveToPosition(position)) {
                cvId = AppUtils.getStringColumn(cursor, "cvId");
                viewTimeStamp = AppUtils.getLongColumn(cursor, "lastViewedTime");
                lastViewedViaName = AppUtils.getStringColumn(cursor, "name");
                String curDesg = AppUtils.getStringColumn(cursor, "currentDesignation");
                String curComp = AppUtils.getStringColumn(cursor, "currentCompany");
                String imageId = AppUtils.getStringColumn(cursor, "iconId");
                cvIsCsm = AppUtils.getIntColumn(cursor, "cvIsCSM");

                if(mode == 0) {
                    // isCalled is compared as the string "1". Both branches set tvCalltime,
                    // because a recycled holder would otherwise keep an earlier row's text.
                    String isCalled = AppUtils.getStringColumn(cursor, "isCalled");
                    if ("1".equals(isCalled)) {
                        calledTimeStamp = AppUtils.getLongColumn(cursor, "lastCalledTime");
                        itemHolder.tvCalltime.setText("Called on " + AppUtils.formatDateTime(calledTimeStamp));
                    } else {
                        itemHolder.tvCalltime.setText("");
                    }
                } else {
                    // In mode 1, viewTimeStamp is overwritten with the call time, so the header
                    // label follows the same lastCalledTime column that isSameDayAsPrevious
                    // compares.
                    viewTimeStamp = AppUtils.getLongColumn(cursor, "lastCalledTime");
                    itemHolder.tvCalltime.setText(AppUtils.formatTime(viewTimeStamp));
                }

                showSectionHeader = isSameDayAsPrevious(position);
                if (showSectionHeader) {
                    String relativeTime = AppUtils.getRelativeDayLabel(viewTimeStamp, System.currentTimeMillis());
                    itemHolder.tvDate.setText(relativeTime);
                    itemHolder.tvDate.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvDate.setVisibility(View.GONE);
                }

                // The tag is cvId, a dash, then the cvIsCSM integer; for example, cvId "42" with
                // cvIsCSM 1 gives "42-1".
                itemHolder.rpItem.setTag(R.id.rl_rp_item, cvId + "-" + cvIsCsm);
                itemHolder.tvRecentProfileName.setText(lastViewedViaName);
                itemHolder.tvRecentProfilePost.setTextColor(ContextCompat.getColor(context, R.color.color_lt_grey));

                String curCompAndDesg = AppUtils.joinWithComma(curDesg, curComp);
                // An empty joined string hides the line. Visibility is set in both branches so
                // recycled holders show the right state.
                if ("".equals(curCompAndDesg)) {
                    itemHolder.tvRecentProfilePost.setVisibility(View.GONE);
                } else {
                    itemHolder.tvRecentProfilePost.setVisibility(View.VISIBLE);
                    itemHolder.tvRecentProfilePost.setText(curCompAndDesg);
                }

                // Any positive cvIsCSM value counts as true.
                cvViewDetail = new CVViewDetail(cvId, lastViewedViaName, curComp, curDesg, imageId, cvIsCsm > 0 ? true : false);

                itemHolder.ivCall.setTag(R.id.iv_call, cvViewDetail);
                itemHolder.ivCall.setImageDrawable(callIcon);
                itemHolder.ivCall.setOnClickListener(clickListener);
                // A blank icon id falls back to the default avatar, which also replaces any photo
                // a recycled holder was still showing.
                if (!TextUtils.isEmpty(imageId)) {
                    ImageLoader.loadProfileImage(itemHolder.tvRecentProfilePic, imageId);
                } else {
                    itemHolder.tvRecentProfilePic.setImageResource(R.drawable.defaultuser);
                }
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.rp_inbox_item, parent, false);
            // The row's click listener is attached once here, while the call icon's listener is
            // set again on each bind.
            view.findViewById(R.id.rl_rp_item).setOnClickListener(clickListener);
            return new RecentProfileItemHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * A null or empty cursor sets dataCount to 0 but keeps the previous cursor; a cursor with 5
     * rows sets it to 5. moveToFirst returns false for an empty cursor, which sends it to the else
     * branch.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            this.cursor = cursor;
            this.dataCount = cursor.getCount();
        } else this.dataCount = 0;
        notifyDataSetChanged();
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.no_recent_calls;
    }

    static class RecentProfileItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_rp_pic)
        CircularImageView tvRecentProfilePic;

        @BindView(R.id.tv_rp_name)
        TextView tvRecentProfileName;

        @BindView(R.id.tv_rp_post)
        TextView tvRecentProfilePost;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.tv_call_time)
        TextView tvCalltime;

        @BindView(R.id.iv_call)
        ImageView ivCall;

        @BindView(R.id.rl_rp_item)
        View rpItem;

        /**
         * ButterKnife.bind runs the generated
         * RecentProfileInboxAdapter$RecentProfileItemHolder_ViewBinding, which fills the annotated
         * fields.
         */
        public RecentProfileItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
