/*
 * Shows recently used locations as a checkable RecyclerView list whose taps toggle entries in a
 * selection list shared with the caller. Each bind stores the row's LocationObj and check box as
 * keyed tags on the row view. The click listener reads them back to flip the check box and to add
 * to or remove from selectedLocations.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.search.vo.LocationObj;

import java.util.ArrayList;

public class RecentLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// 1. Setup the data for the adatper
	ArrayList<LocationObj> locations;
	Context context;
	/**
	 * The caller's list, changed in place by taps; a row is checked when this list contains its
	 * location.
	 */
	ArrayList<LocationObj> selectedLocations;

	@Override
	public int getItemCount() {
		return locations.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder view, int pos) {
		// 3. Bind the itemview to a data
		ItemViewHolder holder = (ItemViewHolder) view;
		LocationObj locationObject = locations.get(pos);
		holder.checkBox.setText(locationObject.name);
		boolean isSelected = selectedLocations.contains(locationObject);
		holder.checkBox.setChecked(isSelected);
		// Two keys hold the location and the check box, while the unkeyed tag keeps the holder set
		// in onCreateViewHolder.
		holder.itemView.setTag(R.id.checkbox_child_loc, locationObject);
		holder.itemView.setTag(R.id.loc_ll_child,holder.checkBox);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// 2. create the view
		View itemView = mInflater.inflate(R.layout.child_locations, parent, false);
		itemView.setOnClickListener(itemClickListener);
		ItemViewHolder viewHolder = new ItemViewHolder(itemView);
		itemView.setTag(viewHolder);
		return viewHolder;
	}

	public RecentLocationsAdapter(BaseFragment recruiterSearchFragment, ArrayList<LocationObj> selectedLocations, ArrayList<LocationObj> locations) {
		context = recruiterSearchFragment.getActivity();
		this.selectedLocations = selectedLocations;
		this.locations = locations;
	}
	
	public static class ItemViewHolder extends RecyclerView.ViewHolder{
		CheckBox checkBox;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox)itemView.findViewById(R.id.checkbox_child_loc);
		}
		
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
		    // Each tap is counted for analytics before the toggle.
		    AnalyticsTracker.logClickCount("RecentLocationsItemAction");
			LocationObj tag = (LocationObj)view.getTag(R.id.checkbox_child_loc);
			CheckBox checkBox = (CheckBox)view.getTag(R.id.loc_ll_child);
			// Adding a location only checks the box; removing one also unchecks it and refreshes
			// the whole list.
			if(!selectedLocations.contains(tag)){
				checkBox.setChecked(true);
				selectedLocations.add(tag);
			}else{
				checkBox.setChecked(false);
				selectedLocations.remove(tag);
				notifyDataSetChanged();
			}
		}
	};

}
