/*
 * Lists college names as check boxes, with names in selectedNames checked and shaded, and reports
 * each tap to a SelectionListener as a selection or a deselection. The adapter keeps its own copy
 * of the selection, so taps change that copy and notify the listener but leave the caller's list
 * alone. Each bind stores the row's check box as the row view's tag, which the click listener
 * reads to get the name and update the box at once, without a rebind.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;

import java.util.ArrayList;

public class RecentCollegesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> selectedNames;
    private SelectionListener listener;

    /**
     * Constructs a new RecentCollegesAdapter.
     *
     * @param context applicable context
     * @param names list of college names to show
     * @param selectedNames list of college names that should already be selected
     */
    public RecentCollegesAdapter(@NonNull Context context, @NonNull ArrayList<String> names,
                                 @NonNull ArrayList<String> selectedNames) {
        this.context = context;
        // Copied so toggles here never change the caller's list; names is kept as given and read
        // on each bind.
        this.selectedNames = new ArrayList<>(selectedNames);
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        String name = names.get(position);
        CollegeViewHolder holder = (CollegeViewHolder) view;
        holder.checkBox.setText(name);
        // The click listener receives only the row view, so the check box is stored on it here.
        holder.itemView.setTag(holder.checkBox);
        // Both branches set the checked state and the background, since a recycled row otherwise
        // keeps what the previous name left.
        if (selectedNames.contains(name)) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundResource(R.color.color_f6);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundResource(android.R.color.white);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(R.layout.item_recent_college, parent, false);
        CollegeViewHolder viewHolder = new CollegeViewHolder(itemView);
        itemView.setOnClickListener(new CollegeClickListener());
        return viewHolder;
    }

    /**
     * A null listener is ignored; a listener must be set before any tap, since onClick calls it
     * directly.
     */
    public void setListener(SelectionListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    private static class CollegeViewHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;

        public CollegeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox_recent_college);
        }
    }

    private class CollegeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final CheckBox checkBox = (CheckBox) v.getTag();
            final String name = checkBox.getText().toString();
            // Toggles by the check box's text. A selected name is removed, unchecked, set to white
            // and reported as deselected; any other name is added, checked, shaded and reported as
            // selected.
            if (selectedNames.contains(name)) {
                selectedNames.remove(name);
                checkBox.setChecked(false);
                checkBox.setBackgroundResource(android.R.color.white);
                listener.onItemDeselected(name);
            } else {
                selectedNames.add(name);
                checkBox.setChecked(true);
                checkBox.setBackgroundResource(R.color.color_f6);
                listener.onItemSelected(name);
            }
        }
    }

    public interface SelectionListener {
        /**
         * Notifies the implementing class that an item was removed from the selected list
         *
         * @param name value of the item that was removed
         */
        void onItemDeselected(String name);


        /**
         * Notifies the implementing class that an item was selected from the list
         *
         * @param name value of the item that was selected
         */
        void onItemSelected(String name);
    }
}
