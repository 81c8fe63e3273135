/*
 * Lists work-experience rows from a cursor and fills each tile with designation, organization and
 * end date, and a click on any tile goes to the host fragment's onMenuItemClicked. The row count
 * is cached when a cursor is swapped in, and the list stays empty until the first swap.
 */
package app.cv.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.cvview.view.WorkExperienceHostFragment;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkExperienceAdapter extends RecyclerView.Adapter
        <RecyclerView.ViewHolder> implements CursorSource, View.OnClickListener {
    private Context context;

    /**
     * Set only through swapCursor; onBindViewHolder positions it on each row before reading
     * columns.
     */
    private Cursor cursor;
    private int  count;

    private WorkExperienceHostFragment menuListener;
    public WorkExperienceAdapter(Context context, WorkExperienceHostFragment menuListner){
        this.context = context;
        this.menuListener = menuListner;
    }
    @Override
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // The count is read once here, so later changes to the cursor are not seen until the next
        // swap.
        count = cursor.getCount();
        Log.e("Wrk exp count","cnt "+count);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(cursor == null){
            return 0;
        }

        // Returns the cached count, not a fresh cursor.getCount().
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
        // The shared cursor is moved to the bound row before reading, so the order in which rows
        // are bound does not matter.
        cursor.moveToPosition(position);
        WorkExpViewHolder workExpViewHolder = (WorkExpViewHolder) holder;
        workExpViewHolder.designationView.setText(AppUtils.getStringColumn(cursor,
                "we_designation"));
        workExpViewHolder.organizationView.setText(AppUtils.getStringColumn(cursor, "we_organization"));
        // The duration field shows only the end date column.
        workExpViewHolder.durationView.setText(AppUtils.getStringColumn(cursor, "we_end_date"));
        // Every tile shares this adapter as its listener, so the clicked position is not passed
        // on.
        holder.itemView.setOnClickListener(this);
      }

    @Override
    public void onClick(View view) {
        menuListener.onMenuItemClicked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wrk_exp_tile, null);
        return new WorkExpViewHolder(view);
    }

    private static class WorkExpViewHolder extends RecyclerView.ViewHolder{

        TextView designationView;
        TextView organizationView;
        TextView durationView;
        private WorkExpViewHolder(View itemView){
            super(itemView);
            designationView =  itemView.findViewById(R.id.tv_wrk_exp_designation);
            organizationView =  itemView.findViewById(R.id.tv_wrk_company);
            durationView = itemView.findViewById(R.id.tv_wrk_exp_duration);
        }
    }
}
