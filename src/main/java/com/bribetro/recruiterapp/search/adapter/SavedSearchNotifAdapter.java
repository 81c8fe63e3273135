/*
 * Shows a list of saved-search notifications, one row per SavedSearchNotif. Each row shows the
 * search name, a creation date formatted from a seconds timestamp, and a new-CV count. The row
 * count is the list size. The caller's click listener is attached to each row container, and it
 * reads the search id and a shared flag from that container's tags.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.vo.SavedSearchNotif;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.ArrayList;

public class SavedSearchNotifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    
    private View.OnClickListener clickListener;
    
    /**
     * These icons are tinted two grey shades when the adapter is built.
     */
    private Drawable lightAlarmIcon, darkAlarmIcon;
    
    /**
     * Kept by reference, so changes made by the caller appear after the caller notifies the
     * adapter.
     */
    ArrayList<SavedSearchNotif> notifications;
    
    public SavedSearchNotifAdapter(Context context, View.OnClickListener clickListener, ArrayList<SavedSearchNotif> notifications) {
        this.context = context;
        this.clickListener = clickListener;
        this.notifications = notifications;
        
        lightAlarmIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
        
        darkAlarmIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
        lightAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_lt_grey), PorterDuff.Mode.SRC_ATOP);
        darkAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_999999), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, with no footer row, so a null list fails here.
        return notifications.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
        String searchId;
        String date;
        String searchAlarm;
        boolean isShared;
        
        // Each position maps directly to a list index.
        SavedSearchNotif savedSearchNotif = notifications.get(position);
            
        searchId = savedSearchNotif.searchId;

        NotifViewHolder notifViewHolder = (NotifViewHolder)holder;

        // The click listener on the container reads the search id from this tag.
        notifViewHolder.container.setTag(R.id.ll_saved_search, searchId);

        notifViewHolder.title.setText(savedSearchNotif.searchName);

        // Fixed to false, so the shared label is always hidden and the shared tag always holds
        // false.
        isShared = false;

        notifViewHolder.sharedLabel.setVisibility(isShared ? View.VISIBLE : View.GONE);

        // creationDate must be a decimal string of seconds, or parseLong throws. Multiplying by
        // 1000 converts to milliseconds, so 60 becomes 60000 before formatting as "MMM dd".
        long timestamp = Long.parseLong(savedSearchNotif.creationDate);
        date = DateFormatter.formatDate(timestamp * 1000, "MMM dd");
        notifViewHolder.date.setText(date);

        searchAlarm = savedSearchNotif.alertPeriod;

        notifViewHolder.container.setTag(R.id.ll_shared_search, Boolean.valueOf(isShared));

    // Shows the notification's newCvCount in the count view.
    notifViewHolder.count.setText(savedSearchNotif.newCvCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        View v;

        RecyclerView.ViewHolder viewHolder;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        v = inflater.inflate(R.layout.item_saved_search_notif, parent, false);

        NotifViewHolder notifViewHolder = new NotifViewHolder(v, context);
        // Only the container, not the whole item view, gets the click listener.
        notifViewHolder.container.setOnClickListener(clickListener);

        viewHolder = notifViewHolder;
        
        return viewHolder;
    }
    
    private static class NotifViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, sharedLabel, count;
        LinearLayout container;

        public NotifViewHolder(View v, Context context) {
            super(v);
            title = (TextView)v.findViewById(R.id.tv_saved_search_title);
            sharedLabel = (TextView)v.findViewById(R.id.tv_shared_saved_search);
            date = (TextView)v.findViewById(R.id.tv_saved_search_date);
            container = (LinearLayout)v.findViewById(R.id.ll_saved_search);
            count = (TextView)v.findViewById(R.id.tv_saved_search_count);
            Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.alarm, null);
            icon.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
