/*
 * Lists saved searches from a Cursor, with one extra trailing row used as a load-more footer.
 * setCursor sets the count to rows plus one, and getItemViewType marks that last position as the
 * footer. The footer is shown only while the loading flag is set, and setLoading refreshes after a
 * short delay. The shared flag, fixed at construction, chooses between two row layouts. Shared
 * rows show owner and date. Own rows show a shared label and an alert-period button. Click and
 * long-click handlers come from the caller and read row data from view tags written during
 * binding.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class SavedSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    
    /**
     * Positioned by moveToPosition on each bind. It is replaced only when setCursor gets a cursor
     * with at least one row.
     */
    private Cursor cursor;
    /**
     * Cursor rows plus one for the footer, or zero when there is no usable cursor.
     */
    private int itemCount;
    
    /**
     * Chooses layouts and binding for every row, so one adapter instance shows only one kind of
     * row.
     */
    private boolean shared;
    
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    
    private boolean loading;
    
    /**
     * Two grey shades: the lighter one marks rows with no alert period, the darker one rows with a
     * period.
     */
    private Drawable setAlertIcon, periodAlarmIcon;
    
    public SavedSearchAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean shared) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        
        this.shared = shared;
        
        // Two separate drawables are fetched from the same resource so that each can carry its own
        // color filter.
        setAlertIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
        
        periodAlarmIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
        setAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_lt_grey), PorterDuff.Mode.SRC_ATOP);
        periodAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_999999), PorterDuff.Mode.SRC_ATOP);
    }

    public void setCursor(Cursor c) {
        // moveToFirst returning false means an empty cursor. That gives a count of zero, so no
        // footer is shown either.
        if(c != null && (c.moveToFirst())) {
            cursor = c;
            // one extra row for the load-more footer
            itemCount = cursor.getCount() + 1;
        } else {
            // The previous cursor stays in the field but is not read, because no rows are
            // reported.
            itemCount = 0;
        }
        this.notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
    
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        
        // Example: with 10 cursor rows the count is 11, so position 10 is the footer and positions
        // 0 to 9 are data.
        if(position + 1 == itemCount) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
        String searchId;
        String searchTitle, searchDate, alarmText, owner;
        String searchAlarm;
        boolean isShared;
        int alarmColor;        
        
        int viewType = getItemViewType(position);
        
        // The footer row stays in the count even when not loading, and is hidden with GONE so it
        // takes no space.
        if(viewType == 1) {
            
            if(loading) {
                holder.itemView.setVisibility(View.VISIBLE);
                LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder)holder;
                // The spinner's indeterminate drawable is tinted each time a loading footer binds.
                loadMoreHolder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.blue_background_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        } else {
            
            // Data positions match cursor positions one to one, because the footer comes after the
            // last of them.
            cursor.moveToPosition(position);
            
            // Read with getColumnIndex directly. The other columns go through AppUtils helpers.
            searchId = cursor.getString(cursor.getColumnIndex("search_id"));

            if(shared) {
                SharedSearchViewHolder sharedSearchViewHolder = (SharedSearchViewHolder)holder;
                
                // Shared rows carry only the search id, tagged on the whole row, which also holds
                // the click listener.
                sharedSearchViewHolder.itemView.setTag(R.id.ll_saved_search, searchId);
                
                searchTitle = AppUtils.getStringColumn(cursor, "search_keyword");
                sharedSearchViewHolder.title.setText(searchTitle);
                
                searchDate = AppUtils.getStringColumn(cursor, "search_shortlisted_time");
                sharedSearchViewHolder.date.setText(searchDate);
                
                owner = AppUtils.getStringColumn(cursor, "search_owner");
                sharedSearchViewHolder.owner.setText(owner);

            } else {
                SavedSearchViewHolder savedSearchViewHolder = (SavedSearchViewHolder)holder;
                
                // Own rows tag the container, which takes both the click and the long click, with
                // the id. A second tag holds the shared flag.
                savedSearchViewHolder.container.setTag(R.id.ll_saved_search, searchId);
                
                searchTitle = AppUtils.getStringColumn(cursor, "search_keyword");
                savedSearchViewHolder.title.setText(searchTitle);
                
                isShared = AppUtils.getBooleanColumn(cursor, "search_shared");
                
                savedSearchViewHolder.sharedLabel.setVisibility(isShared ? View.VISIBLE : View.GONE);
                
                searchDate = AppUtils.getStringColumn(cursor, "search_shortlisted_time");
                savedSearchViewHolder.date.setText(searchDate);
                
                searchAlarm = AppUtils.getStringColumn(cursor, "search_alert_period");
                
                savedSearchViewHolder.container.setTag(R.id.ll_shared_search, Boolean.valueOf(isShared));

                // The alert area carries its own copy of the period code and the search id, so the
                // click handler can act on it without the container.
                savedSearchViewHolder.alertLayout.setTag(R.id.rl_set_alert, searchAlarm);
                savedSearchViewHolder.alertLayout.setTag(R.id.ll_saved_search, searchId);
                
                // Only the codes "m", "d" and "w" map to a period name. Any other value shows "Set
                // Alert".
                if(searchAlarm.equals("m")) {
                    alarmText = "Monthly";
                } else if(searchAlarm.equals("d")) {
                    alarmText = "Daily";
                } else if(searchAlarm.equals("w")) {
                    alarmText = "Weekly";
                } else {
                    alarmText = "Set Alert";
                }
                
                // Example: code "w" gives "Weekly" in grey_999999 with periodAlarmIcon. An unknown
                // code gives "Set Alert" in color_lt_grey with setAlertIcon.
                if(alarmText.equals("Set Alert")) {
                    alarmColor = R.color.color_lt_grey;
                } else {
                    alarmColor = R.color.grey_999999;
                }
                savedSearchViewHolder.alarmText.setText(alarmText);
                savedSearchViewHolder.alarmText.setTextColor(ContextCompat.getColor(context, alarmColor));
                // This call sets all four compound drawables. It puts the icon on top and clears
                // the left icon added in the holder's constructor.
                savedSearchViewHolder.alarmText.setCompoundDrawablesWithIntrinsicBounds(null, alarmText.equals("Set Alert") ? setAlertIcon : periodAlarmIcon, null, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        View v;

        RecyclerView.ViewHolder viewHolder;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        if(viewType == 1) {
            v = inflater.inflate(R.layout.load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(v);
            
        } else {
        
            // Shared rows listen for clicks on the whole view and get no long-click or alert
            // handler.
            if(shared) {
                
                v = inflater.inflate(R.layout.item_shared_search, parent, false);
                v.setOnClickListener(clickListener);
                viewHolder = new SharedSearchViewHolder(v);
                
            } else {
                
                v = inflater.inflate(R.layout.item_saved_search, parent, false);
                
                SavedSearchViewHolder savedSearchViewHolder = new SavedSearchViewHolder(v, context);
                // One caller-supplied click listener serves both the container and the alert area.
                // It tells them apart by view id or by the tags set during binding.
                savedSearchViewHolder.container.setOnClickListener(clickListener);
                savedSearchViewHolder.container.setOnLongClickListener(longClickListener);
                savedSearchViewHolder.alertLayout.setOnClickListener(clickListener);
                
                viewHolder = savedSearchViewHolder;
            }
        }
        
        return viewHolder;
    }

    /**
     * The Handler is bound to the calling thread's Looper, so this must run on a thread that has
     * one. The refresh runs 10 ms later instead of inside this call.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 10l);
    }

    private static class SavedSearchViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, alarmText, sharedLabel;
        LinearLayout container;
        RelativeLayout alertLayout;

        public SavedSearchViewHolder(View v, Context context) {
            super(v);
            title = (TextView)v.findViewById(R.id.tv_saved_search_title);
            sharedLabel = (TextView)v.findViewById(R.id.tv_shared_saved_search);
            date = (TextView)v.findViewById(R.id.tv_saved_search_date);
            alarmText = (TextView)v.findViewById(R.id.tv_saved_search_alarm);
            container = (LinearLayout)v.findViewById(R.id.ll_saved_search);
            alertLayout = (RelativeLayout)v.findViewById(R.id.rl_set_alert);
            // The icon is tinted keyword_text_color and placed on the left, until binding replaces
            // it.
            Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
            icon.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
            alarmText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    private static class SharedSearchViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, owner;
        public SharedSearchViewHolder(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.tv_saved_search_title);
            date = (TextView)v.findViewById(R.id.tv_saved_search_date);
            owner = (TextView)v.findViewById(R.id.tv_saved_search_owner);
        }
    }

    /**
     * Holds the footer's spinner, tinted during binding while loading.
     */
    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadMoreViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        }
    }
}
