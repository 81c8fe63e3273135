/*
 * Lists work-experience rows from a cursor, such as the one CvMoreExpLoader loads, and opens a
 * work-experience host fragment when a row is tapped. setCursor sets itemCount and accepts null as
 * an empty list; onBindViewHolder fills each row and tags it with an index for onClick, which
 * builds the fragment arguments from that tag.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CursorSource, View.OnClickListener{

    private Cursor cursor;
    private Context context;
    private String cvId;
    private BaseFragment fragment;
    /**
     * Chooses between the two WorkExperienceHostFragment classes in onClick.
     */
    private final boolean isCvView;
    /**
     * Kept apart from the cursor so that a null cursor shows zero rows.
     */
    private int itemCount = 0;


    public WorkExpListAdapter(Context context, String cvId, BaseFragment fragment, boolean isCvView){
        this.context = context;
        this.cvId = cvId;
        this.fragment = fragment;
        this.isCvView = isCvView;
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
        if(cursor != null)
            itemCount = cursor.getCount();
        else itemCount = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        WorkExpHolder holder = (WorkExpHolder) viewHolder;
        // Positions map one-to-one to cursor rows.
        cursor.moveToPosition(position);
        // The click target is the inner row layout rather than itemView, and the listener is this
        // adapter.
        holder.rowLayout.setOnClickListener(this);
        // The tag is the position plus two, so the first row here opens wrk_exp_id 2 and the third
        // opens 4.
        holder.rowLayout.setTag(position + 2);

        holder.designationText.setText(AppUtils.getStringColumn(cursor, "we_designation"));
        holder.companyText.setText(AppUtils.getStringColumn(cursor, "we_organization"));
        holder.periodText.setText(AppUtils.getStringColumn(cursor, "we_start_date"));
        holder.projectsCountText.setText(AppUtils.getStringColumn(cursor, "we_proj_count"));
    }

    @Override
    public void onClick(View v) {
        // Reads the offset index set in onBindViewHolder.
        int pos = (Integer)v.getTag();
        BaseFragment fragment = null;
        // isCvView selects the host class under recruiterapp.cvview.view, otherwise the one under
        // csm.cvview.view.
        if(isCvView)
            fragment = new com.bribetro.recruiterapp.cvview.view.WorkExperienceHostFragment();
        else
            fragment = new com.bribetro.csm.cvview.view.WorkExperienceHostFragment();
        fragment.setArguments(buildArguments(pos));
       // Hands the new fragment to the owning BaseFragment with the name wrk_summary, the same
       // string WorkExpAdapter passes.
       this.fragment.startFragment(fragment, "wrk_summary");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cv_wrk_exp_row, parent, false);
        return new WorkExpHolder(view);
    }

    public static class WorkExpHolder extends RecyclerView.ViewHolder{
        TextView designationText, companyText, periodText, projectsCountText;
        RelativeLayout rowLayout;
        public WorkExpHolder(View itemView) {
            super(itemView);
            designationText = (TextView) itemView.findViewById(R.id.tv_work_designation);
            companyText = (TextView) itemView.findViewById(R.id.tv_company);
            periodText = (TextView) itemView.findViewById(R.id.tv_job_period);
            projectsCountText = (TextView) itemView.findViewById(R.id.tv_projects_count);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.cv_wrk_exp_rw);
        }
    }

    /**
     * Bundles the CV id with the offset row index under cvid and wrk_exp_id.
     */
    private Bundle buildArguments(Integer position){
        Bundle args = new Bundle();
        args.putString("cvid", cvId);
        args.putInt("wrk_exp_id", position);
        return args;
    }
}
