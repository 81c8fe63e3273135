/*
 * Lists IT skills from a cursor, each row showing the skill name and a one-line summary of
 * version, last use and experience. setCursor swaps the cursor and redraws; without a cursor the
 * list is empty.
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

public class ItSkillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CursorSource {

    private Cursor cursor;
    private Context context;

    public ItSkillsAdapter(Context context){
        this.context = context;
    }

    public void setCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // No rows until a cursor is set, so onBindViewHolder only runs once the cursor exists.
        if(cursor == null)
            return 0;
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItSkillHolder holder = (ItSkillHolder) viewHolder;
        // Positions map one-to-one to cursor rows.
        cursor.moveToPosition(position);
        holder.skillNameText.setText(AppUtils.getStringColumn(cursor, "is_skills"));
        StringBuilder builder = new StringBuilder();
        String version = AppUtils.getStringColumn(cursor, "is_version");
        String lastUsed = AppUtils.getStringColumn(cursor, "is_last_used");
        String experience = AppUtils.getStringColumn(cursor, "is_exp");
        // Each part is added only when its column is non-empty; e.g. version "8", no last use and
        // exp "3" give "Ver:8 Exp:3", while an empty version leaves a leading space before "Last
        // Used:".
        if(!TextUtils.isEmpty(version)){
            builder.append("Ver:"+version);
        }
        if(!TextUtils.isEmpty(lastUsed)){
            builder.append(" Last Used:"+lastUsed);
        }
        if(!TextUtils.isEmpty(experience)){
            builder.append(" Exp:"+experience);
        }
        // A row with all three empty gets an empty detail line, which also clears text left from a
        // recycled row.
        holder.detailsText.setText(builder.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_it_skills, null);
        return new ItSkillHolder(view);
    }

    public static class ItSkillHolder extends RecyclerView.ViewHolder{
        TextView skillNameText, detailsText;
        public ItSkillHolder(View itemView) {
            super(itemView);
            skillNameText = (TextView) itemView.findViewById(R.id.tv_itskill_name);
            detailsText = (TextView) itemView.findViewById(R.id.tv_version_lstused_exp);
        }
    }
}
