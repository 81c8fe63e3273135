/*
 * Lists languages from a cursor: each row shows the name, a star rating taken from prof_score and
 * three read, write and speak badges. setCursor swaps the cursor and redraws; without a cursor the
 * list is empty.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvstore.CursorSource;
import com.bribetro.recruiterapp.util.AppUtils;

public class LanguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CursorSource {

    private Cursor cursor;
    private Context context;

    public LanguagesAdapter(Context context){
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
        LanguageHolder holder = (LanguageHolder) viewHolder;
        // Positions map one-to-one to cursor rows.
        cursor.moveToPosition(position);
        holder.nameText.setText(AppUtils.getStringColumn(cursor, "name"));
        // prof_score is read as a float and passed straight to the RatingBar.
        holder.ratingBar.setRating(AppUtils.getFloatColumn(cursor, "prof_score"));
        // Each badge sets both background and text in both branches, so a recycled holder never
        // keeps a badge from its previous language: a granted skill gets the rounded background
        // and its letter, a missing one its own block drawable and no text.
        if(AppUtils.getBooleanColumn(cursor, "read")){
            holder.readBadge.setBackgroundResource(R.drawable.rouned_textview);
            holder.readBadge.setText("R");
        }
        else{
            holder.readBadge.setBackgroundResource(R.drawable.read__block);
            holder.readBadge.setText("");
        }
        if(AppUtils.getBooleanColumn(cursor, "write")){
            holder.writeBadge.setBackgroundResource(R.drawable.rouned_textview);
            holder.writeBadge.setText("W");
        }
        else{
            holder.writeBadge.setBackgroundResource(R.drawable.write__block);
            holder.writeBadge.setText("");
        }
        if(AppUtils.getBooleanColumn(cursor, "speak")){
            holder.speakBadge.setBackgroundResource(R.drawable.rouned_textview);
            holder.speakBadge.setText("S");
        }
        else{
            holder.speakBadge.setBackgroundResource(R.drawable.speak__block);
            holder.speakBadge.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's layout params from XML.
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageHolder(view);
    }

    public static class LanguageHolder extends RecyclerView.ViewHolder{
        TextView nameText, readBadge, writeBadge, speakBadge;
        RatingBar ratingBar;

        public LanguageHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_lng_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_language);
            readBadge = (TextView) itemView.findViewById(R.id.iv_lang_read);
            writeBadge = (TextView) itemView.findViewById(R.id.iv_lang_write);
            speakBadge = (TextView) itemView.findViewById(R.id.iv_lang_speak);
        }
    }
}
