/*
 * Lists chosen courses from two sources, primary and secondary, as checked rows; a tap removes
 * that course from every list and map it appears in and reports the change. The constructor merges
 * both name maps into selectedCourseNames and builds selectedKeys as the row order, so a row is
 * found by position in selectedKeys and then by key in the merged map. The lists and maps passed
 * in are held by reference, so removals also change the caller's data. Each row view carries its
 * view holder as a tag, which the click handler uses to find the position.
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
import java.util.HashMap;

public class SelectedCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> courseIds;
    private HashMap<String, String> primaryCourseNames;
    private ArrayList<String> secondaryCourseIds;
    private HashMap<String, String> secondaryCourseNames;
    private HashMap<String, String> selectedCourseNames;
    private ArrayList<String> selectedKeys;
    private OnCourseSelectionListener listener;
    /**
     * Maps a course key to the value passed to onCourseRemoved when that key is removed.
     */
    private HashMap<String, String> parentCourseMap;

    private static class CourseViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CourseViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected_course);
        }
    }

    public SelectedCourseAdapter(Context context, ArrayList<String> courseIds,
            HashMap<String, String> primaryCourseNames,
            ArrayList<String> secondaryCourseIds,
            HashMap<String, String> secondaryCourseNames,
            HashMap<String, String> parentCourseMap) {
        this.context = context;
        this.courseIds = courseIds;
        this.primaryCourseNames = primaryCourseNames;
        this.secondaryCourseIds = secondaryCourseIds;
        this.secondaryCourseNames = secondaryCourseNames;
        this.parentCourseMap = parentCourseMap;
        // Secondary names overwrite primary ones for the same key: primary {a: X} and secondary
        // {a: Y, b: Z} give {a: Y, b: Z}, and the row order is [a, b].
        selectedCourseNames = new HashMap<>(primaryCourseNames);
        selectedCourseNames.putAll(secondaryCourseNames);

        // Sets the row order: primary keys first, then secondary keys not already listed, each in
        // HashMap iteration order, which is not fixed.
        selectedKeys = new ArrayList<>(primaryCourseNames.keySet());
        for (String secondaryKey : secondaryCourseNames.keySet()) {
            if (!primaryCourseNames.containsKey(secondaryKey)) {
                selectedKeys.add(secondaryKey);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals selectedKeys.size(), since both hold each distinct key of the two maps once, and
        // onClick removes a key from both together.
        return selectedCourseNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder ch = (CourseViewHolder) holder;
        String key = selectedKeys.get(position);
        String value = selectedCourseNames.get(key);
        if (selectedCourseNames.containsKey(key)) {
            ch.itemView.setBackgroundResource(R.color.color_f6);
            ch.checkBox.setText(value);
            ch.checkBox.setChecked(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(
                R.layout.item_selected_course, parent, false);
        SelectedCourseAdapter.CourseViewHolder ch = new SelectedCourseAdapter.CourseViewHolder(view);
        // onClick reads this tag back to find the tapped row's position.
        view.setTag(ch);
        view.setOnClickListener(new RemoveCourseClickListener());
        return ch;
    }

    public void setListener(OnCourseSelectionListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    public interface OnCourseSelectionListener {
        void onCourseRemoved(String course);

        /**
         * Receives the number of keys left after a removal.
         */
        void onCoursesCountChanged(int size);
    }

    private class RemoveCourseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CourseViewHolder viewHolder = (CourseViewHolder) view.getTag();
            // The layout position indexes selectedKeys, the same order used when binding.
            int position = viewHolder.getLayoutPosition();
            String key = selectedKeys.get(position);
            String value = selectedCourseNames.get(key);

            // Runs before the key is removed, because the parent value is read from
            // parentCourseMap, which is cleared further down.
            if (parentCourseMap.containsKey(key)) {
                listener.onCourseRemoved(parentCourseMap.get(key));
            }

            if (selectedKeys.contains(key)) {
                selectedKeys.remove(key);
                selectedCourseNames.remove(key);

                // A key may sit in courseIds, secondaryCourseIds or both; each source is cleared
                // separately along with its name map.
                if (courseIds.contains(key)) {
                    courseIds.remove(key);
                    primaryCourseNames.remove(key);
                }

                if (secondaryCourseIds.contains(key)) {
                    secondaryCourseIds.remove(key);
                    secondaryCourseNames.remove(key);
                }

                if (parentCourseMap.containsKey(key)) {
                    parentCourseMap.remove(key);
                }
                // Reports the remaining count, then refreshes the whole list so later rows shift
                // up into the removed row's place.
                listener.onCoursesCountChanged(selectedKeys.size());
                viewHolder.checkBox.setChecked(false);
                viewHolder.itemView.setBackgroundResource(android.R.color.white);
                SelectedCourseAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
