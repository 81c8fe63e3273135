/*
 * Shows one work-experience entry as a header row followed by one row per project. swapCursors
 * takes two cursors, index 0 for the header entry and index 1 for its projects, and sets the row
 * count to one plus the project count. getItemViewType makes position 0 the header type and every
 * other position the project type. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder maps each list position back to a row of the right cursor. The array must hold
 * both entries, since index 1 is read at once.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CursorSource {

    private Context context;

    /**
     * Index 0 holds the header entry and index 1 the project rows; a null array means no data yet.
     */
    private Cursor cursors[];
    private int totalCount;

    public WorkExperienceAdapter(Context context) {

        this.context = context;
    }

    public void swapCursors(Cursor cursor[]) {

        cursors = cursor;
        // Example: a project cursor with 4 rows gives 5 list rows, with the header at 0 and
        // projects at 1 to 4.
        totalCount = 1 + cursor[1].getCount();// Header + Project.Count

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cursors == null)
            return 0;
        return totalCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);

        // Position 0 reads the header cursor; every other position reads the project cursor.
        Cursor cursor = position == 0 ? cursors[0] : cursors[1];

        // project rows start after the header row
        if (position > 0) position--;

        // The header reads row 0 of cursor 0; after the shift above, list position 3 reads project
        // row 2.
        cursor.moveToPosition(position);

        if (itemViewType == 0/*header*/) {

            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.designationView.setText(AppUtils.getStringColumn(cursor, "we_designation"));
            headerViewHolder.companyView.setText(AppUtils.getStringColumn(cursor, "we_organization"));
            // The header's duration view shows the start-date column.
            headerViewHolder.durationView.setText(AppUtils.getStringColumn(cursor, "we_start_date"));
        } else if (cursor.getCount() > 0) {

            ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
            // The shown project number is 1-based and zero-padded below ten: row 0 shows "01", row
            // 8 shows "09", and row 11 shows "12".
            int displayPosition = position + 1;
            String projectCount = displayPosition < 10 ? "0" + displayPosition : displayPosition + "";

            projectViewHolder.countView.setText(projectCount);
            projectViewHolder.titleView.setText(AppUtils.getStringColumn(cursor, "pd_title"));
            // Site is joined with the employment nature as "site, nature" only when the nature is
            // non-empty, so no stray comma appears.
            String site = AppUtils.getStringColumn(cursor, "pd_site");
            String empNature = AppUtils.getStringColumn(cursor, "pd_emp_nature");
            if (!TextUtils.isEmpty(empNature))
                site += ", " + empNature;

            projectViewHolder.siteView.setText(site);
            projectViewHolder.clientView.setText(AppUtils.getStringColumn(cursor, "pd_client"));
            projectViewHolder.roleView.setText(AppUtils.getStringColumn(cursor, "pd_role"));
            projectViewHolder.designationView.setText(AppUtils.getStringColumn(cursor, "pd_designation"));
            projectViewHolder.teamSizeView.setText(AppUtils.getStringColumn(cursor, "pd_team_size"));
            projectViewHolder.detailsView.setText(AppUtils.getStringColumn(cursor, "pd_details"));
            projectViewHolder.startDateView.setText(AppUtils.getStringColumn(cursor, "pd_start_date"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (viewType == 0) {

            View headerView = layoutInflater.inflate(R.layout.wrk_exp_header, parent, false);
            return new HeaderViewHolder(headerView);
        }

        View projectDetailsView = layoutInflater.inflate(R.layout.wrk_exp_project_details, parent, false);
        return new ProjectViewHolder(projectDetailsView);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the viewType test in onCreateViewHolder and the header check in
        // onBindViewHolder: 0 is the header and 1 a project.
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds the header row's designation, company and duration views.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView designationView;
        TextView companyView;
        TextView durationView;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            designationView = (TextView) itemView.findViewById(R.id.tv_we_designation);
            companyView = (TextView) itemView.findViewById(R.id.tv_we_companyname);
            durationView = (TextView) itemView.findViewById(R.id.tv_we_duration);
            TextView expSummaryView = (TextView) itemView.findViewById(R.id.tv_we_exp_summary);
        }
    }

    /**
     * Caches the nine text views of a project row so binding sets them without repeated lookups.
     */
    private static class ProjectViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        TextView titleView;
        TextView siteView;
        TextView detailsView;
        TextView clientView;
        TextView roleView;
        TextView designationView;
        TextView teamSizeView;
        TextView startDateView;

        private ProjectViewHolder(View itemView) {
            super(itemView);

            countView = (TextView) itemView.findViewById(R.id.tv_we_prj_count);
            titleView = (TextView) itemView.findViewById(R.id.tv_we_project_name);
            startDateView = (TextView) itemView.findViewById(R.id.tv_prj_duration);
            siteView = (TextView) itemView.findViewById(R.id.tv_prj_site);

            clientView = (TextView) itemView.findViewById(R.id.tv_we_client_name);
            roleView = (TextView) itemView.findViewById(R.id.tv_we_role_name);
            designationView = (TextView) itemView.findViewById(R.id.tv_we_desig_name);
            teamSizeView = (TextView) itemView.findViewById(R.id.tv_we_teamsize_name);

            detailsView = (TextView) itemView.findViewById(R.id.tv_we_project_desc);
        }
    }
}
