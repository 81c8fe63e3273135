/*
 * Lists sub users of two kinds, LoggedInUser and AvailableUser, held as plain Objects in one list,
 * with a username text filter and a highlight on the last clicked name. Filtering always searches
 * the snapshot taken at construction and swaps in a new displayed list. A click stores the
 * username, hands the position and item to the listener, clears the shared sub-user-tab-changed
 * flag and rebinds all rows. Each step checks the item's class before reading username, since the
 * two kinds share no common type here.
 */
package com.bribetro.recruiterapp.search.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;
import com.bribetro.settings.SettingsPreference;

import java.util.ArrayList;

public class SubUserAdapter extends RecyclerView.Adapter<SubUserAdapter.SubUserViewHolder> implements Filterable {

    private Context context;
    /**
     * Starts as the caller's own list, so the caller's later changes show here until a filter
     * result replaces it.
     */
    private ArrayList<Object> displayedItems;
    /**
     * Copied once; filters read only this copy, so they ignore later changes to the caller's list.
     */
    private ArrayList<Object> allItems;
    private ServiceResultListener listener;
    /**
     * Kept by name, so every row showing that name is highlighted, and the selection survives a
     * filter that reorders rows.
     */
    private String selectedUsername;

    public SubUserAdapter(Context context, ArrayList<Object> items, ServiceResultListener listener) {
        this.context = context;
        this.displayedItems = items;
        this.listener = listener;
        allItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return createFilter();
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    private Filter createFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches a case-insensitive substring of the trimmed query: " Ops" becomes "ops",
                // which keeps "devops1". For a non-empty query, items of any other class or with a
                // null username are dropped. An empty query restores the whole snapshot.
                String query = constraint.toString().toLowerCase().trim();
                ArrayList<Object> resultItems;
                if (query.isEmpty()) {
                    resultItems = allItems;
                } else {
                    ArrayList<Object> filteredItems = new ArrayList<>();
                    for (Object item : allItems) {
                        if (item instanceof SubUserPojo.AvailableUser) {
                            String name = ((SubUserPojo.AvailableUser) item).username;
                            if (name != null && name.toLowerCase().contains(query)) {
                                filteredItems.add(item);
                            }
                        }
                        else if(item instanceof SubUserPojo.LoggedInUser){
                            String name = ((SubUserPojo.LoggedInUser) item).username;
                            if (name != null && name.toLowerCase().contains(query)) {
                                filteredItems.add(item);
                            }
                        }
                    }
                    resultItems = filteredItems;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android calls this on the main thread after performFiltering finishes on a
                // worker thread.
                displayedItems = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public SubUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_user_list, parent, false);
        return new SubUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubUserViewHolder holder, int position) {

        // Anything that is not a LoggedInUser is cast to AvailableUser, so the list may hold only
        // these two kinds.
        if(displayedItems.get(position) instanceof SubUserPojo.LoggedInUser){
            holder.nameView.setText(((SubUserPojo.LoggedInUser) displayedItems.get(position)).username);
        }
        else {
            holder.nameView.setText(((SubUserPojo.AvailableUser) displayedItems.get(position)).username);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(displayedItems.get(position) instanceof SubUserPojo.AvailableUser){
                    selectedUsername = ((SubUserPojo.AvailableUser) displayedItems.get(position)).username;
                }
                else if(displayedItems.get(position) instanceof SubUserPojo.LoggedInUser){
                    selectedUsername = ((SubUserPojo.LoggedInUser) displayedItems.get(position)).username;
                }
                // position is the row's index in displayedItems, which after filtering can differ
                // from its index in the full list.
                listener.onServiceResult(position,displayedItems.get(position));
                SettingsPreference.setSubUSerTabChanged(context,false);
                // Rebinding every row lets the old highlight clear and the new one appear.
                notifyDataSetChanged();
            }
        });

        // The highlight needs a name match and the tab-changed flag to be false. The else branch
        // resets both styles because recycled holders would keep the previous row's look. This
        // colours the whole row view.
        if (selectedUsername != null && selectedUsername.equals(holder.nameView.getText().toString()) && !SettingsPreference.isSubUSerTabChanged(context)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.recycler_view_select_color));
            Typeface typeface = holder.nameView.getTypeface();
            holder.nameView.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.nameView.setTypeface(null, Typeface.NORMAL);
        }

    }

    public static class SubUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SubUserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sub_user_name);
        }
    }
}
