/*
 * Binds each string to a reused checkbox row and hands taps to a SelectionCallback. Both lists are
 * stored as passed, so check states follow whatever the caller keeps in selectedItems when rows
 * are bound again.
 */
package com.bribetro.recruiterapp.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.service.SelectionCallback;

import java.util.ArrayList;

// Shows a list of strings as checkboxes, checking the ones already selected
public class CheckableListAdapter extends BaseAdapter {
	private final ArrayList<String> items;
	private final LayoutInflater inflater;
	private final SelectionCallback selectionHandler;
	private final ArrayList<String> selectedItems;

	public CheckableListAdapter(Context context, ArrayList<String> items, ArrayList<String> selectedItems, SelectionCallback selectionHandler) {
		this.items = items;
		this.selectionHandler = selectionHandler;
		this.selectedItems = selectedItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_company, null);
		}
		// The checkbox is looked up and fully reset on every call, because convertView may be a
		// reused row still showing another item's text and check state.
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_child_loc);
		String value = getItem(position);
		checkBox.setText(value);
		checkBox.setOnClickListener(checkClickListener);

		// The tag carries the row's string, so the one shared click listener knows which item was
		// tapped.
		checkBox.setTag(value);
		if (selectedItems.contains(value)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		return convertView;
	}

	View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The callback is chosen by whether the value is in selectedItems at tap time: present
			// calls onItemAdded, absent calls onItemRemoved. The adapter never changes
			// selectedItems itself.
			String value = (String) v.getTag();
			if (selectedItems.contains(value)) {
				selectionHandler.onItemAdded(value);
			} else {
				selectionHandler.onItemRemoved(value);
			}
		}
	};
}
