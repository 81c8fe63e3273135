/*
 * Shows selectable locations in a RecyclerView, with the same collapse-to-three-plus-footer rule
 * as a collapsed list. One click listener serves both the rows and the footer, and it dispatches
 * on the clicked view's id. Row clicks log an analytics count and toggle the LocationObj's
 * presence in the locations list, which is the list the adapter was built with. Footer clicks set
 * expanded and rebind. The rows then show the full list for the rest of the adapter's life.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.search.vo.LocationObj;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same list supplies the rows and records the toggles, so adding or removing changes what
     * is shown after the next rebind.
     */
    private ArrayList<LocationObj> locations;

    private boolean expanded;

    /**
     * Attached both to row views and to the footer text view. The switch tells them apart by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.current_loc:
                AnalyticsTracker.logClickCount("LocationItemAction");
                // The row's LocationObj is stored under a key borrowed from another view id, and
                // the checkbox under a second key. Both are set on the row view.
                LocationObj locationObj = (LocationObj) view.getTag(R.id.tv_jobseekers_count);
                CheckBox cb = (CheckBox) view.getTag(R.id.checkbox_current_loc);
                // Membership uses the list's equals-based contains, so two equal LocationObj
                // values count as the same location.
                if (!locations.contains(locationObj)) {
                    cb.setChecked(true);
                    locations.add(locationObj);
                } else {
                    cb.setChecked(false);
                    locations.remove(locationObj);
                    // Only removal rebinds the list. The add branch changes the checkbox directly.
                    notifyDataSetChanged();

                }
                break;
            // Any click on the footer expands the list permanently.
            case R.id.footer_textview:
                expanded = true;
                notifyDataSetChanged();
                break;
            }
        }
    };;

    public LocationAdapter(Context context, ArrayList<LocationObj> locations) {
        this.context = context;
        this.locations = locations;
    }

    /**
     * Example: 6 locations, collapsed, gives 4 rows (0 to 2 plus the footer). After expanding it
     * gives 6.
     */
    @Override
    public int getItemCount() {
        if (locations.size() > 3 && !expanded) {
            return 4;
        } else {
            return locations.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
        case 0:
            LocationViewHolder locationHolder = (LocationViewHolder) holder;
            // Reads by adapter position. This matches the list index because the footer sits only
            // at position 3 while collapsed.
            LocationObj location = locations.get(position);
            locationHolder.checkBox.setText(location.name);
            locationHolder.checkBox.setChecked(locations.contains(location));
            locationHolder.itemView.setTag(R.id.tv_jobseekers_count, location);
            break;
        case 1:
            LocationFooterViewHolder footerHolder = (LocationFooterViewHolder) holder;
            // The footer label is set in code rather than taken from its layout.
            footerHolder.footerText.setText("View All");
            break;
        }
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * 
     * @param parent
     *            The ViewGroup the new View is added to.
     * @param viewType
     *            The view type of the new View.
     * @return The ViewHolder for the given view type, or null for an unknown type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
        case 0:
            View view = inflater.inflate(R.layout.item_current_location, parent, false);
            LocationViewHolder locationHolder = new LocationViewHolder(view);
            // The checkbox reference is tagged once here. The LocationObj tag changes on each
            // bind.
            view.setTag(R.id.checkbox_current_loc, locationHolder.checkBox);
            // The whole row is clickable, and the listener finds the row's data through its tags.
            locationHolder.itemView.setOnClickListener(clickListener);
            holder = locationHolder;
            break;
        case 1:
            View footer = inflater.inflate(R.layout.listview_footer_textview, parent, false);
            LocationFooterViewHolder footerHolder = new LocationFooterViewHolder(footer);
            // Only the footer's text view gets the listener, which the footer_textview case in the
            // switch handles.
            footerHolder.footerText.setOnClickListener(clickListener);
            holder = footerHolder;
            break;
        default:
            holder = null;
            break;
        }

        return holder;
    }

    /**
     * True only for position 3 when there are more than three locations and the list has not been
     * expanded.
     */
    private boolean isFooterPosition(int position) {
        int size = locations.size();
        return position == 3 && size > 3 && !expanded;
    }

    private static class LocationViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView jobseekercount;

        public LocationViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox_current_loc);
            jobseekercount = (TextView) v.findViewById(R.id.tv_jobseekers_count);
        }
    }

    private static class LocationFooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        public LocationFooterViewHolder(View v) {
            super(v);
            footerText = (TextView) v.findViewById(R.id.footer_textview);
        }
    }
}
