/*
 * Drives a RecyclerView of college names, each row a checkbox, and keeps the set of names the user
 * has ticked. The host pushes the list in with setColleges, which sets the row count and
 * refreshes. Rows render from that list, and one click listener per row view flips membership in
 * selectedColleges. The host then calls reportSelection to receive a snapshot of the ticked names.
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

public class CollegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds the list given to setColleges. It is empty until that call, and may be null after it.
	 */
	private ArrayList<String> colleges;
	/**
	 * Holds names after commas have become spaces, so that they match the text the rows bind and
	 * the ids that clicks add.
	 */
	private ArrayList<String> selectedColleges;

	/**
	 * Kept separately from colleges so that a null list passed to setColleges gives zero rows
	 * rather than a crash when counting.
	 */
	private int itemCount;
    private Context context;

	/**
	 * Copies any incoming selection into a new list, so later clicks do not change the caller's
	 * list. A null or empty selection starts an empty one.
	 */
	public CollegeAdapter(Context context, ArrayList<String> selectedColleges) {
		this.context = context;
		if (selectedColleges != null && selectedColleges.size() > 0) {
			this.selectedColleges = new ArrayList<String>(selectedColleges);
		} else {
			this.selectedColleges = new ArrayList<String>();
		}
		colleges = new ArrayList<String>();
	}

	/**
	 * Stores the caller's list object itself, so clicks afterwards add to and remove from that
	 * same list.
	 */
	public void setSelectedColleges(ArrayList<String> selectedColleges) {
		this.selectedColleges = selectedColleges;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CollegeViewHolder collegeViewHolder = (CollegeViewHolder) holder;
		// Each comma becomes a space, so "A,B" shows as "A B". Selection checks and stored ids
		// both use this form.
		String collegeName = colleges.get(position).replace(',', ' ');
		// Both tags go on the row view, so the shared click listener can read the name and reach
		// the checkbox without a holder lookup.
		collegeViewHolder.itemView.setTag(R.id.ll_edu_college, collegeName);
        collegeViewHolder.itemView.setTag(R.id.checkbox_selected_college, collegeViewHolder.checkBox);
		collegeViewHolder.checkBox.setText(collegeName);
		collegeViewHolder.checkBox.setChecked(selectedColleges.contains(collegeName));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_select_college, parent, false);
        CollegeViewHolder collegeViewHolder = new CollegeViewHolder(view);
        // Clicks land on the whole row, and the listener reads that row's tags.
        view.setOnClickListener(new CollegeClickListener());
		return collegeViewHolder;
	}

	/**
	 * Any list with one or more entries sets the count to its size. Null or empty sets zero.
	 */
	public void setColleges(ArrayList<String> colleges) {
		this.colleges = colleges;
		if (colleges != null && colleges.size() > 0) {
			itemCount = colleges.size();
		} else {
			itemCount = 0;
		}
		notifyDataSetChanged();
	}

	private class CollegeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The tag from the last bind decides which name is toggled. The checkbox is set
			// directly, with no rebind of the list.
			String id = view.getTag(R.id.ll_edu_college).toString();
            CheckBox checkBox = (CheckBox)view.getTag(R.id.checkbox_selected_college);
			if (selectedColleges.contains(id)) {
				selectedColleges.remove(id);
                checkBox.setChecked(false);
            } else {
				selectedColleges.add(id);
                checkBox.setChecked(true);
			}
		}
	}

	private static class CollegeViewHolder extends RecyclerView.ViewHolder {

		CheckBox checkBox;

		public CollegeViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_selected_college);
		}

	}

	/**
	 * Hands over a new list, so the listener cannot change the adapter's selection through it. A
	 * null listener is ignored.
	 */
	public void reportSelection(CollegeSelectionListener listener) {
		if (listener != null) {
			listener.onCollegesSelected(new ArrayList<String>(selectedColleges));
		}
	}

	public interface CollegeSelectionListener {
		void onCollegesSelected(ArrayList<String> selectedColleges);
	}

}
