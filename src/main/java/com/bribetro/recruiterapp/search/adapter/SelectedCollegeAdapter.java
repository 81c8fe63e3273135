/*
 * Shows a list of college names as checked rows and, when a row is tapped, removes that name from
 * the list and tells the listener. The list passed to the constructor is held by reference, so
 * each removal changes the caller's list too. Binding stores each row's CheckBox in the row's tag,
 * and the click handler reads it back from there to learn which name was tapped.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;

import java.util.ArrayList;

public class SelectedCollegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> items;
    private OnCollegeSelectionListener listener;

    private static class CollegeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CollegeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view
                    .findViewById(R.id.checkbox_already_selected_college);
        }
    }

    public SelectedCollegeAdapter(Context context, ArrayList<String> selected) {
        this.context = context;
        items = selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollegeViewHolder ch = (CollegeViewHolder) holder;
        String college = items.get(position);
        ch.checkBox.setText(college);
        // The click listener set in onCreateViewHolder finds the row's CheckBox through this tag,
        // so a row must be bound before it can be clicked.
        ch.itemView.setTag(ch.checkBox);
        if (items.contains(college)) {
            ch.checkBox.setBackgroundResource(R.color.color_f6);
            ch.checkBox.setChecked(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(
                R.layout.item_selected_college, parent, false);
        CollegeViewHolder ch = new CollegeViewHolder(view);
        view.setOnClickListener(new RemoveCollegeClickListener());
        return ch;
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared; a listener must
     * be set before any row is clicked, since onClick calls it directly.
     */
    public void setListener(OnCollegeSelectionListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    public interface OnCollegeSelectionListener {
        void onCollegeRemoved(String college);
    }

    private class RemoveCollegeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view.getTag();
            // Removes by the row's text; with duplicate names ArrayList.remove drops only the
            // first equal entry.
            items.remove(checkBox.getText().toString());
            listener.onCollegeRemoved(checkBox.getText().toString());
            SelectedCollegeAdapter.this.notifyDataSetChanged();
        }

    }
}
