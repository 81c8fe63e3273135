/*
 * Lists logged-in sub users by username, lets a text filter narrow them, and marks the last
 * clicked name as selected. The filter always searches the snapshot taken in the constructor and
 * swaps the displayed list for its result. A click records the username, reports the position and
 * user to the listener, clears the shared sub-user-tab-changed flag and rebinds every row so the
 * highlight moves.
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

public class LoggedInUserAdapter extends RecyclerView.Adapter<LoggedInUserAdapter.LoggedInUserViewHolder> implements Filterable {

    private Context context;
    private ArrayList<SubUserPojo.LoggedInUser> displayedUsers;
    /**
     * Copied once in the constructor, and filtering reads only this copy. Later changes to the
     * caller's list show in displayedUsers only until the first filter result replaces it.
     */
    private ArrayList<SubUserPojo.LoggedInUser> allUsers;
    private ServiceResultListener listener;
    /**
     * Matched by name, not position, so every row whose text equals it is highlighted, and the
     * selection survives a filter that moves rows.
     */
    private String selectedUsername;

    public LoggedInUserAdapter(Context context, ArrayList<SubUserPojo.LoggedInUser> users, ServiceResultListener listener) {
        this.context = context;
        this.displayedUsers = users;
        this.listener = listener;
        allUsers = new ArrayList<>(users);
    }

    @Override
    public Filter getFilter() {
        return createFilter();
    }

    @Override
    public int getItemCount() {
        return displayedUsers.size();
    }

    private Filter createFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches a case-insensitive substring of the trimmed query: " QA " becomes "qa",
                // which keeps "qa_lead" and "team_qa" but drops "ops". For a non-empty query,
                // users with a null username are dropped.
                String query = constraint.toString().toLowerCase().trim();
                ArrayList<SubUserPojo.LoggedInUser> resultUsers;
                if (query.isEmpty()) {
                    // An empty query restores the full snapshot, not the list first passed in.
                    resultUsers = allUsers;
                } else {
                    ArrayList<SubUserPojo.LoggedInUser> filteredUsers = new ArrayList<>();
                    for (SubUserPojo.LoggedInUser user : allUsers) {
                        String name = user.username;
                        if (name != null && name.toLowerCase().contains(query)) {
                            filteredUsers.add(user);
                        }
                    }
                    resultUsers = filteredUsers;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultUsers;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android runs performFiltering on a worker thread and this method on the main
                // thread, so the swap and the notify happen on the UI thread.
                displayedUsers = (ArrayList<SubUserPojo.LoggedInUser>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public LoggedInUserAdapter.LoggedInUserViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_user_list, parent, false);
        return new LoggedInUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoggedInUserViewHolder holder, int position) {

        holder.nameView.setText(displayedUsers.get(position).username);

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsername = displayedUsers.get(position).username;
                listener.onServiceResult(position,displayedUsers.get(position));
                // Clearing the flag lets the highlight check below pass. notifyDataSetChanged
                // rebinds all rows, so the previously selected row loses its styling.
                SettingsPreference.setSubUSerTabChanged(context,false);
                notifyDataSetChanged();
            }
        });

        // The highlight needs both a name match and the tab-changed flag to be false, so setting
        // that flag elsewhere turns the highlight off on the next bind.
        if (selectedUsername != null && selectedUsername.contentEquals(holder.nameView.getText()) && !SettingsPreference.isSubUSerTabChanged(context)) {
            holder.layoutAvailable.setBackgroundColor(ContextCompat.getColor(context, R.color.recycler_view_select_color));
            Typeface typeface = holder.nameView.getTypeface();
            holder.nameView.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.layoutAvailable.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.nameView.setTypeface(null, Typeface.NORMAL);
        }

    }

    static class LoggedInUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout layoutAvailable;

        LoggedInUserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sub_user_name);
            layoutAvailable = itemView.findViewById(R.id.rv_ll_available);
        }
    }

}
