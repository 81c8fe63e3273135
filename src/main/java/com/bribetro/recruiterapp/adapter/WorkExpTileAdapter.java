/*
 * Lists work-experience tiles, one per cursor row, each showing designation, organization and end
 * date, and forwards any tile tap to the hosting fragment. swapCursor stores the cursor and caches
 * its row count. getItemCount returns zero until a cursor has been set, and onBindViewHolder moves
 * that cursor to each position before reading columns. The adapter itself is the click listener
 * set on every tile, so a tap carries nothing about which row was touched.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.cvview.view.WorkExperienceHostFragment;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExpTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements CursorSource, View.OnClickListener{

    private Cursor cursor;
    private Context context;

    private int totalCount;
    /**
     * Receives tile taps; each tap calls its onMenuItemClicked with no row data.
     */
    private WorkExperienceHostFragment listener;

    public WorkExpTileAdapter(Context context,WorkExperienceHostFragment listener) {
        this.context = context;
        this.listener=listener;
    }

    public void swapCursor(Cursor cursor) {

        this.cursor = cursor;
        // The count is read once per swap and returned by getItemCount while a cursor is held.
        totalCount = cursor.getCount();
        Log.e("Wrk exp count", "cnt " + totalCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (cursor == null)
            return 0;

        return totalCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);

        // Rows share one cursor, so it is moved to the row before its columns are read.
        cursor.moveToPosition(position);

        TileViewHolder headerViewHolder = (TileViewHolder) holder;
        headerViewHolder.designationView.setText(AppUtils.getStringColumn(cursor, "we_designation"));
        headerViewHolder.companyView.setText(AppUtils.getStringColumn(cursor, "we_organization"));
        // The duration view shows the end-date column as stored.
        headerViewHolder.durationView.setText(AppUtils.getStringColumn(cursor, "we_end_date"));
        ((View)holder.itemView).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
     listener.onMenuItemClicked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the layout params of the tile's root in XML are not applied
        // for the RecyclerView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.wrk_exp_tile, null);
        return new TileViewHolder(headerView);
    }

    private static class TileViewHolder extends RecyclerView.ViewHolder {

        TextView designationView;
        TextView companyView;
        TextView durationView;

        private TileViewHolder(View itemView) {
            super(itemView);

            designationView = (TextView) itemView.findViewById(R.id.tv_wrk_exp_designation);
            companyView = (TextView) itemView.findViewById(R.id.tv_wrk_company);
            durationView = (TextView) itemView.findViewById(R.id.tv_wrk_exp_duration);
        }
    }

}
