/*
 * Shows a filterable list of sub-user names and reports the name the user taps. The constructor
 * copies the full list into allUsers, and the Filter always searches that copy and swaps the
 * result into users, which is what the binding and count methods read. A tap stores the chosen
 * username, calls the ServiceResultListener with the position and user, clears the sub-user tab
 * flag in SettingsPreference, and redraws every row. A row is highlighted only when its name
 * equals the stored username and that flag is false.
 */
package com.bribetro.recruiterapp.search.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;
import com.bribetro.settings.SettingsPreference;

import java.util.ArrayList;

public class AvailableSubUserAdapter extends RecyclerView.Adapter<AvailableSubUserAdapter.SubUserViewHolder> implements Filterable {
    /**
     * The list currently shown; it starts as the caller's list and is replaced by each filter
     * result.
     */
    private ArrayList<SubUserPojo.AvailableUser> users;
    private String selectedUsername;
    private Context mContext;
    private ServiceResultListener callback;
    /**
     * A separate copy made at construction, so later filtering always starts from the full set
     * even after users has been narrowed.
     */
    private ArrayList<SubUserPojo.AvailableUser> allUsers;

    public AvailableSubUserAdapter(Context mContext, ArrayList<SubUserPojo.AvailableUser> users, ServiceResultListener callback) {
        this.mContext = mContext;
        this.users = users;
        this.callback = callback;
        this.allUsers = new ArrayList<>(users);
    }


    @Override
    public Filter getFilter() {
        return createUsersFilter();
    }

    private Filter createUsersFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // The query is lowercased and trimmed, so "An " and "an" give the same result.
                String str = constraint.toString().toLowerCase().trim();
                ArrayList<SubUserPojo.AvailableUser> filtered;
                if (str.isEmpty()) {
                    // An empty query yields allUsers itself, not a copy, so after clearing the
                    // search users and allUsers are the same list.
                    filtered = allUsers;
                } else {
                    ArrayList<SubUserPojo.AvailableUser> list = new ArrayList<>();
                    for (SubUserPojo.AvailableUser user : allUsers) {
                        // Users with no username can never match a non-empty query, so they are
                        // left out instead of causing a null dereference.
                        if (user.username == null) {
                            continue;
                        }
                        // Case-insensitive substring match: the query "an" keeps both "Anand" and
                        // "Ryan".
                        if (user.username.toLowerCase().contains(str)) {
                            list.add(user);
                        }
                    }
                    filtered = list;
                }
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Under the Filter contract this runs on the main thread after performFiltering,
                // so swapping the list and notifying here keeps the RecyclerView consistent.
                users = (ArrayList<SubUserPojo.AvailableUser>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public SubUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_sub_user_list, parent, false);
        return new SubUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubUserViewHolder holder, final int position) {

        holder.nameView.setText(users.get(position).username);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the name rather than the position, so the highlight follows the user
                // across filtering; two rows with the same username would both be highlighted.
                selectedUsername = users.get(position).username;
                callback.onServiceResult(position, users.get(position));
                SettingsPreference.setSubUSerTabChanged(mContext, false);
                // Redraws all rows so that the old selection loses its highlight and the new one
                // gains it.
                notifyDataSetChanged();
            }
        });

        // Both branches set the background and the typeface, so a recycled view never keeps the
        // previous row's styling.
        if (selectedUsername != null && selectedUsername.equals(holder.nameView.getText().toString())&&!SettingsPreference.isSubUSerTabChanged(mContext)) {
            holder.availableLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.recycler_view_select_color));
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
        } else {
            holder.availableLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.nameView.setTypeface(null, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class SubUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout availableLayout;

        SubUserViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.sub_user_name);
            availableLayout = (LinearLayout) view.findViewById(R.id.rv_ll_available);
        }
    }
}
