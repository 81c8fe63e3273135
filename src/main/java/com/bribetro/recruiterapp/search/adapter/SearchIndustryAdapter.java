/*
 * Lists industries from a Cursor with "name" and "industry_id" columns as checkboxes, and tracks
 * the ticked ids in a set. setCursor must run to set the row count, and can mark the first row's
 * id as a special default. The click listener treats that default as exclusive: choosing it clears
 * the others, and choosing another while it is ticked swaps it out. Each change is reported to the
 * IndustrySelectionListener from setListener before the set is updated, and the whole list then
 * rebinds.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchIndustryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Cursor cursor;
	private int itemCount;
	private IndustrySelectionListener listener;
	/**
	 * Set only by setCursor with force set to true, from the cursor's first row. While null, only
	 * the plain toggle branches apply.
	 */
	private String selectedIndustryId;
    private Context context;
    /**
     * A set, so ticking the same id twice keeps one entry.
     */
    private HashSet<String> selectedIds;
    
	/**
	 * The cursor is stored, but nothing is shown until setCursor sets itemCount.
	 */
	public SearchIndustryAdapter(Context context, Cursor cursor, ArrayList<String> selectedIndustries) {
		this.cursor = cursor;
        this.context = context;
        if(selectedIndustries != null && selectedIndustries.size() > 0) {
            this.selectedIds = new HashSet<String>(selectedIndustries);
        } else {
            this.selectedIds = new HashSet<String>();
        }
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Moves the shared cursor to the row for this position before reading its columns.
		cursor.moveToPosition(position);
		IndustryViewHolder industryViewHolder = (IndustryViewHolder)holder;
		String industryName = AppUtils.getStringColumn(cursor, "name");
		String id = AppUtils.getStringColumn(cursor, "industry_id");
		// Resource string ids serve as tag keys. One holds the industry id, the other the holder.
		industryViewHolder.itemView.setTag(R.string.search_param_industry, id);
        industryViewHolder.itemView.setTag(R.string.search, industryViewHolder);
		industryViewHolder.checkBox.setText(industryName);
        // Ticked rows get the color_f6 background and unticked rows white. Both are set every
        // time, because views are reused.
        if (selectedIds.contains(id)) {
            industryViewHolder.itemView.setBackgroundResource(R.color.color_f6);
            industryViewHolder.checkBox.setChecked(true);
        } else {
            industryViewHolder.itemView.setBackgroundResource(android.R.color.white);
            industryViewHolder.checkBox.setChecked(false);
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item__search_industry, parent, false);
        IndustryViewHolder industryViewHolder = new IndustryViewHolder(view);
        view.setOnClickListener(new IndustryClickListener());
		return industryViewHolder;
	}
	
	/**
	 * Replaces the cursor and, if asked, picks its first row's id as the exclusive default.
	 */
	public void setCursor(Cursor cursor, boolean forceSetSelectedIndustry) {
		this.cursor = cursor;
		// moveToNext from a fresh cursor reaches the first row only if the cursor has one. An
		// empty or null cursor gives zero rows.
		if(cursor != null && cursor.moveToNext()){
			if(forceSetSelectedIndustry) {
				cursor.moveToPosition(0);
				selectedIndustryId = AppUtils.getStringColumn(cursor, "industry_id");
			}
			itemCount = cursor.getCount();
		} else {
			itemCount = 0;
		}
		notifyDataSetChanged();
	}

	private class IndustryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Acts only when the clicked view is the inflated item root, whose id is
			// item_industry.
			if(view.getId() == R.id.item_industry) {
				String id = view.getTag(R.string.search_param_industry).toString();
                // Choosing the default while it is unticked clears every other selection first.
                // Example: selected {5,7}, default 1, click 1 gives onSelectionCleared, then
                // onItemSelected(1), then {1}.
                if (id.equals(selectedIndustryId) && !selectedIds.contains(selectedIndustryId)) {
                    if(selectedIds.size() > 0) {
                        listener.onSelectionCleared();
                        selectedIds.clear();
                    }
                    listener.onItemSelected(selectedIndustryId);
                    selectedIds.add(selectedIndustryId);
                } else if (selectedIndustryId != null && !id.equals(selectedIndustryId) && selectedIds.contains(selectedIndustryId)) {
                    listener.onItemDeselected(selectedIndustryId);
                    listener.onItemSelected(id);
                    selectedIds.remove(selectedIndustryId);
                    selectedIds.add(id);
                } else if (selectedIds.contains(id)) {
                    listener.onItemDeselected(id);
                    selectedIds.remove(id);
                } else {
                    if (listener != null)
                        listener.onItemSelected(id);
                    selectedIds.add(id);
                }
				notifyDataSetChanged();
			}
		}
	}
	
	public static class IndustryViewHolder extends RecyclerView.ViewHolder {
	    
		CheckBox checkBox;
		public IndustryViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox)itemView.findViewById(R.id.cb_industry_name);
		}
		
	}
	
	/**
	 * A null argument is ignored, so a listener once set cannot be cleared through this method.
	 */
	public void setListener(IndustrySelectionListener listener) {
		if(listener != null)
			this.listener = listener;
	}
	public interface IndustrySelectionListener {
		public void onItemSelected(String industryId); 
		public void onSelectionCleared();
		public void onItemDeselected(String industryId);
	}
}
