/*
 * Binds a cursor of education entries (year, institute and course) into rows of the edu_row
 * layout. setCursor swaps the cursor and redraws; with no cursor the list still shows a single row
 * that the bind step leaves unfilled.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class EducationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Null until setCursor is called; getItemCount and onBindViewHolder both branch on that.
     */
    private Cursor cursor;
    private Context context;

    public EducationAdapter(Context context){
        this.context = context;
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One placeholder row is shown while there is no cursor, where the skills and languages
        // adapters show none.
        if(cursor == null)
            return 1;
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EducationHolder holder = (EducationHolder) viewHolder;
        // With no cursor the row keeps whatever text the layout defines.
        if(cursor != null){
            // Positions map one-to-one to cursor rows.
            cursor.moveToPosition(position);
            holder.yearText.setText(AppUtils.getStringColumn(cursor, "ed_course_year"));
            holder.instituteText.setText(AppUtils.getStringColumn(cursor, "ed_institute"));
            holder.courseText.setText(AppUtils.getStringColumn(cursor, "ed_course"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since this adapter has a single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.edu_row, null);
        return new EducationHolder(view);
    }

    public static class EducationHolder extends RecyclerView.ViewHolder{
        TextView yearText, instituteText, courseText;
        public EducationHolder(View itemView) {
            super(itemView);
            courseText = (TextView) itemView.findViewById(R.id.edu_course);
            instituteText = (TextView) itemView.findViewById(R.id.edu_institue);
            yearText = (TextView) itemView.findViewById(R.id.edu_year);
        }
    }
}
