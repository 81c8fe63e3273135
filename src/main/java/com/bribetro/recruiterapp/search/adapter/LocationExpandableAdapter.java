/*
 * Drives an expandable, searchable list of location groups (rows of type S) and their child
 * locations (type L) with check boxes, and keeps the caller's selectedLocations list in step with
 * taps. Group rows come from loader 115, or from runQuery when the list is filtered. Each child
 * cursor comes from a loader whose id is the group's position; getChildrenCursor starts it and
 * onLoadFinished delivers it. runQuery stores the search text that onCreateLoader and
 * bindGroupView later read, and a parent tap stores selectedParentId and checkState, which
 * bindChildView applies to that group's children. checkedLocations marks which parents show as
 * checked, and LocationChildrenTask adds or removes every child of a tapped parent in the
 * background.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterDatabaseHelper;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.LocationMatcher;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.LocationObj;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.BaseCursorAdapter;

import java.util.ArrayList;

/**
 * This has fetching code inside it while selecting a group we open up a cursor loader and fill the data of respective group, if any child of a group was to be searched
 * we fetch all the group id's of the respective parent and check it with the base group id and filter it.
 */
public class LocationExpandableAdapter extends BaseCursorAdapter implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Reflects the bundle of the most recently created loader.
	 */
	private boolean groupMode = true;
	/**
	 * Last constraint passed to runQuery; child loaders filter by it, and bindGroupView expands
	 * groups while it is non-empty.
	 */
	private String searchText=null;
	private BaseFragment fragment;
	private Context context;
	private SearchRepository locationService;
	private ExpandableListView listView;
	/**
	 * Id of the last parent whose check box was tapped, or null after a child tap; bindChildView
	 * applies checkState only to children of this parent.
	 */
	private String selectedParentId = null;
	private enum CheckState {SELECTED,UNSELECTED,NONE};
	/**
	 * NONE leaves child check boxes to follow selectedLocations; SELECTED and UNSELECTED force the
	 * children of selectedParentId on or off.
	 */
	private CheckState checkState=CheckState.NONE;
	/**
	 * The caller's list, changed in place, holding the chosen locations: children, or a parent
	 * that has no children.
	 */
	private ArrayList<LocationObj> selectedLocations;
	/**
	 * Parents that show as checked; it starts as a copy of the initial selection so parents that
	 * were already chosen appear checked.
	 */
	private ArrayList<LocationObj> checkedLocations;
	private Drawable upArrow, downArrow;

	public LocationExpandableAdapter(Cursor c, BaseFragment fragment, ExpandableListView listView,
			ArrayList<LocationObj> location) {
		super(c, fragment.getActivity());
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.listView = listView;
		this.locationService = new SearchRepository(context);

		Bundle bundleLoader = new Bundle();
		bundleLoader.putBoolean("group", true);
		// Loader 115 always carries the group rows; child loaders use group positions as ids,
		// which onLoadFinished and onLoaderReset use to tell the two kinds apart.
		fragment.getLoaderManager().initLoader(115, bundleLoader, this);
		this.selectedLocations = location;
		checkedLocations = new ArrayList<LocationObj>();
		checkedLocations.addAll(selectedLocations);
		listView.setOnGroupClickListener(groupClickListener);
		int grayColor = ContextCompat.getColor(context, R.color.grey_999999);
		upArrow = ContextCompat.getDrawable(context, R.drawable.up_arrow);
		// Both arrow drawables are tinted gray once here and reused by setArrowImage for every
		// row.
		upArrow.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
		downArrow = ContextCompat.getDrawable(context, R.drawable.down_arrow);
		downArrow.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		// A bundle without the group key counts as group mode.
		groupMode = arg1.getBoolean("group", true);

		if (groupMode) {
			// In group mode only id 115 builds a loader: rows of type S, with higher isCustomGroup
			// values first.
			if (id == 115) {
				return new CursorLoader(context,
						RecruiterProviderUris.resdexLocationApplication,
						null, "type = ?", new String[]{"S"}, "isCustomGroup DESC");
			}

		} else {
			int grpId = arg1.getInt("grp_id");
			String baseParent = arg1.getString("groud_id");
			// A loader is built only when its id equals the group position stored in its own
			// bundle; any other id falls through to null.
			if (id == grpId) {
				boolean isMatchFound=false;
				// While a search is active, first check whether the group itself matches the text.
				if ( !TextUtils.isEmpty(searchText)) {
					// quotes are doubled so the search text stays inside the SQL literal
					String escapedText = searchText.replace("'", "''");
					// The three patterns match a name that starts with the text, has it right
					// after a space, or has it right after a slash; for the text ab they match
					// abc, x abc and x/abc.
					String searchQuery1 = "SELECT * FROM resdexlocation WHERE (name like '"
							+ escapedText + "%" + "' or name like '% " + escapedText + "%" + "' or name" + " like '%/" + escapedText +
							"%" + "' ) AND location_id='"+baseParent+"' AND type='S'";
					// The temporary cursor is used only for its row count and is closed right
					// after.
					Cursor temp = locationService.rawQueryWritable(searchQuery1);
					if(temp!=null && temp.getCount()> 0){
						isMatchFound=true;
					}
					if(temp!=null){
						temp.close();
					}
				}

				// A group that matches by its own name shows all of its children unfiltered.
				if(isMatchFound){
					return new CursorLoader(context,
							RecruiterProviderUris.resdexLocationApplication,
							null, "type = ? and parent = ?", new String[] {"L",baseParent}, null);
				}
				// Otherwise only children whose names fit one of the same three patterns are
				// loaded, with the patterns passed as selection arguments; with no search text,
				// every child of the group is loaded.
				if (!TextUtils.isEmpty(searchText)) {
					String[] selectionArgs = new String[]{"L",baseParent,searchText + "%",
							"% " + searchText + "%", "%/" + searchText + "%" };

					String query = "type = ? and parent = ?" + " and  (" + "name" + " like ? or " +
							"name" + " like ? or " + "name" + " like ? )";
					return new CursorLoader(context, RecruiterProviderUris.resdexLocationApplication, null, query, selectionArgs, null);

				} else {
					return new CursorLoader(context, RecruiterProviderUris.resdexLocationApplication, null, "type = ? and parent = ?",
							new String[]{"L",baseParent}, null);
				}
			}
		}

		// Null is returned for any id and bundle that match none of the branches above.
		return null;
	}

	/**
	 * Clears the group cursor for loader 115, otherwise a child cursor. A child loader is
	 * identified by its id, which is the group position.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		if (arg0.getId() == 115) {
			swapGroupCursor(null);
		} else {
			swapChildCursor(arg0.getId(), null);
		}
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean arg2, ViewGroup parent) {
		// Each group row gets a holder with its check box, label and arrow; only the check box
		// gets the parent click handling.
		View view = LayoutInflater.from(context).inflate(R.layout.parent_locations, parent,
				false);
		ParentViewHolder holder = new ParentViewHolder();
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_parent_loc);
		holder.checkBox.setOnClickListener(parentClickListener);
		holder.label = (TextView) view.findViewById(R.id.textView_parent_loc);
		holder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		view.setTag(holder);
		return view;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Returns null at once. The children arrive later, when the loader started here finishes
		// and onLoadFinished swaps them in for this group position. If the fragment is not added,
		// no loader starts and the group stays without children.
		if (fragment.isAdded()) {
			// create a loader register it & set a tag in loader
			// such that the id is associated with this group cursor

			Bundle bundle = new Bundle();
			bundle.putInt("grp_id", groupCursor.getPosition());
			bundle.putString("groud_id", AppUtils.getStringColumn(groupCursor, "location_id"));
			bundle.putBoolean("group", false);
			// restartLoader creates a new loader with this bundle each time, so the child query
			// uses the current searchText; initLoader would keep an existing loader for this id
			// along with its old arguments.
			fragment.getLoaderManager().restartLoader(groupCursor.getPosition(), bundle, this);
		}
		return null;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		// Saved before querying so the child loaders and bindGroupView see the same text.
		searchText = constraint.toString();

		String searchQuery = null;
		if (TextUtils.isEmpty(constraint)) {
			// without a constraint every group row is returned
			searchQuery = " SELECT * FROM resdexlocation WHERE type like 'S%'";
		} else {
			// here the returned query will tell what the parent group id
			// wanted for the given child search string
			String escapedText = searchText.replace("'", "''");
			// Selects groups whose location_id is the parent of any row with a matching name, so a
			// group appears when any row under it matches.
			searchQuery = " SELECT * FROM resdexlocation WHERE location_id"
					+ " IN  ( " + "SELECT parent from resdexlocation where "
					+ "name like '" + escapedText + "%" + "' or name like '% " +
					escapedText + "%" + "' or name like '%/" + escapedText + "%" + "')";
		}
		Cursor groupFilteredCursor = locationService.rawQueryWritable(searchQuery);
		return groupFilteredCursor;
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean arg2, ViewGroup arg3) {
		View view = LayoutInflater.from(context).inflate(R.layout.child_locations, arg3, false);
		// The whole child row takes the click; its check box is redrawn by the rebind that the
		// click triggers.
		view.setOnClickListener(childClickListener);
		ChildViewHolder viewHolder = new ChildViewHolder();
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_child_loc);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		ParentViewHolder parentHold = (ParentViewHolder) view.getTag();
		String parentName = AppUtils.getStringColumn(cursor, "name");
		parentHold.label.setText(parentName);
		String id = AppUtils.getStringColumn(cursor, "location_id");
		LocationObj tempBriefObject = new LocationObj(id, parentName, null, null);
		// The group's LocationObj carries only id and name. It is stored on the check box, with
		// the group position under a second key, for parentClickListener.
		parentHold.checkBox.setTag(R.id.checkbox_parent_loc, tempBriefObject);
		parentHold.checkBox.setTag(R.id.textView_parent_loc, cursor.getPosition());
		// Groups whose name contains Any hide the expand arrow.
		if(parentName.contains("Any")){
			parentHold.arrow.setVisibility(View.GONE);
		}else{
			parentHold.arrow.setVisibility(View.VISIBLE);
		}
		boolean checked = checkedLocations.contains(tempBriefObject);
		parentHold.checkBox.setChecked(checked);
		setRowBackground(view,checked);
		// While a search is active, each collapsed group is expanded so that its matching children
		// are loaded and shown.
		if(!TextUtils.isEmpty(searchText) && !isExpanded){
			listView.expandGroup(cursor.getPosition());
		}
		// Collapsed groups show the down arrow and expanded ones the up arrow, the same pairing
		// that groupClickListener uses.
		setArrowImage(parentHold.arrow,!isExpanded);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean arg3) {
		ChildViewHolder childHold = (ChildViewHolder) view.getTag();
		childHold.checkBox.setText(AppUtils.getStringColumn(cursor, "name"));
		String id = AppUtils.getStringColumn(cursor, "location_id");
		String name = AppUtils.getStringColumn(cursor, "name");
		String parent = AppUtils.getStringColumn(cursor, "parent");
		String parent_name = AppUtils.getStringColumn(cursor, "parent_name");
		// parent and parent_name is used while removing , here if it was married to child only then to remove its parent also we need this information
		LocationObj tempBriefObject = new LocationObj(id, name, parent, parent_name);
		view.setTag(R.id.checkbox_child_loc, tempBriefObject);
		// The child cursor's row count is the group's number of children, which childClickListener
		// passes to LocationMatcher.
		view.setTag(R.id.loc_ll_child, cursor.getCount());

		// children of the last clicked parent follow that parent's new check state
		if (parent.equals(selectedParentId)) {
			if (checkState == CheckState.SELECTED) {
				childHold.checkBox.setChecked(true);
				setRowBackground(childHold.checkBox,true);
				LocationObj any_location = tempBriefObject;
				// Children bound while their parent is being selected are added to the selection
				// here, without duplicates.
				if(!selectedLocations.contains(any_location)){
					selectedLocations.add(any_location);
				}
			} else if(checkState == CheckState.UNSELECTED) {
				setRowBackground(childHold.checkBox,false);
				childHold.checkBox.setChecked(false);
				selectedLocations.remove(tempBriefObject);
			}
		} else {
			// For every other child, the check box reflects membership in selectedLocations.
			boolean isAllSelected = selectedLocations.contains(tempBriefObject);
			childHold.checkBox.setChecked(isAllSelected);
			setRowBackground(childHold.checkBox,isAllSelected);
		}
	}

	public SQLiteDatabase getDatabase(){
		// Used by LocationChildrenTask on its background thread to read children directly, without
		// a loader.
		return RecruiterDatabaseHelper.getInstance(context).getWritableDatabase();
	}


	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		// Loader 115 fills the groups; any other id is the group position whose children have
		// arrived.
		if (arg0.getId() == 115) {
			swapGroupCursor(arg1);
		} else {
			swapChildCursor(arg0.getId(), arg1);
		}
	}

	public static class ParentViewHolder {
		CheckBox checkBox;
		TextView label;
		ImageView arrow;
	}

	public static class ChildViewHolder {
		CheckBox checkBox;
	}

	private View.OnClickListener childClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			LocationObj tag = (LocationObj) view.getTag(R.id.checkbox_child_loc);
			int parentCount = (Integer) view.getTag(R.id.loc_ll_child);
			// A child tap ends the parent-driven mode, so later binds read each child's state from
			// selectedLocations.
			selectedParentId = null;
			checkState = CheckState.NONE;
			selectedParentId = null;
			// Selecting a child may complete its group: when LocationMatcher reports that the
			// selection reaches the group's child count, the parent is marked as checked.
			if(!selectedLocations.contains(tag)){
				selectedLocations.add(tag);

				LocationMatcher locMatcher = new LocationMatcher(tag.parentId);

				if(locMatcher.reachesMatchCount(selectedLocations, parentCount)){
					LocationObj parentObj = new LocationObj(tag.parentId, tag.parentName, null, null);
					if(!checkedLocations.contains(parentObj)){
						checkedLocations.add(parentObj);
					}
				}
			}else{
				// Deselecting a child unchecks its parent and drops the parent from both lists,
				// then drops the child itself.
				LocationObj parentObj = new LocationObj(tag.parentId, tag.parentName, null, null);
				selectedLocations.remove(parentObj);
				checkedLocations.remove(parentObj);
				selectedLocations.remove(tag);
			}

			notifyDataSetChanged(false);
		}
	};

	private View.OnClickListener parentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View cbView) {
			LocationObj mol = (LocationObj) cbView.getTag(R.id.checkbox_parent_loc);
			CheckBox newcb = (CheckBox) cbView;
		    int parentPosition = (Integer) cbView.getTag(R.id.textView_parent_loc);
			// The parent's state before the tap decides the toggle: unchecked becomes SELECTED,
			// and checked becomes UNSELECTED.
			boolean isChecked = checkedLocations.contains(mol);
			if(!isChecked ){
				newcb.setChecked(true);
				checkedLocations.add(mol);
				checkState= CheckState.SELECTED;
			} else {
				checkState = CheckState.UNSELECTED;
				newcb.setChecked(false);
				checkedLocations.remove(mol);
			}

			// Records the tapped parent so bindChildView forces its children to the new state, and
			// expands the group so those children get bound.
			selectedParentId = mol.id;
			listView.expandGroup(parentPosition, true);

			notifyDataSetChanged(false);

			// isChecked holds the old state, so the task adds every child when the parent was
			// unchecked and removes them when it was checked.
			new LocationChildrenTask(mol,isChecked).execute();
		}
	};

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			ImageView img = (ImageView) v.findViewById(R.id.iv_arrow);
			// Read before the list toggles the group, so an expanded group is about to collapse
			// and gets the down arrow. Returning false lets the list expand or collapse as usual.
			boolean isExpand = parent.isGroupExpanded(groupPosition);
			setArrowImage(img,isExpand);
			return false;
		}
	};

	/**
	 * Loads all children of a parent on a background thread, then adds them to or removes them
	 * from selectedLocations on the main thread. For example, tapping an unchecked parent with
	 * three children gives checked false, so all three are added where missing. A parent with no
	 * children is added or removed itself.
	 */
	private class LocationChildrenTask extends AsyncTask <Void,Void,Void>{
		LocationObj location;
		ArrayList<LocationObj> children;
		boolean checked;
		LocationChildrenTask(LocationObj location , boolean checked){
			this.location = location;
			this.children = new ArrayList<LocationObj>();
			this.checked = checked;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the children of type L whose parent is this location's id.
			SQLiteDatabase  db = getDatabase();
			Cursor cursor = db.query("resdexlocation", null, "type = ? and parent = ?", new String[] {"L",location.id},
					null, null, null);
			// The cursor is closed on both branches, whether it has rows or not.
			if(cursor!=null && cursor.getCount()>0){
				while(cursor.moveToNext()){
					String id = AppUtils.getStringColumn(cursor, "location_id");
					String name = AppUtils.getStringColumn(cursor, "name");
					String parent = AppUtils.getStringColumn(cursor, "parent");
					String parent_name = AppUtils.getStringColumn(cursor, "parent_name");
					LocationObj tempBriefObject = new LocationObj(id, name, parent, parent_name);
					children.add(tempBriefObject);
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(children.size()==0){
				if(!checked){
					if(!selectedLocations.contains(location))
						selectedLocations.add(location);
				}else{
					if(selectedLocations.contains(location))
						selectedLocations.remove(location);
				}

			}else{
				for(LocationObj child : children){
					if(!checked){
						if(!selectedLocations.contains(child)){
							selectedLocations.add(child);
						}
					}else{
						if(selectedLocations.contains(child)){
							selectedLocations.remove(child);
						}
					}
				}
			}
		}
	}

	/**
	 * Selected rows get the plain color_f6 background; others get the expandable item drawable.
	 */
	private void setRowBackground(View view, boolean isSelected){
		if(isSelected){
			view.setBackgroundResource(R.color.color_f6);
		}else{
			view.setBackgroundResource(R.drawable.expandable_item_background);
		}
	}

	/**
	 * True gives the down arrow and false the up arrow; bindGroupView passes true for a collapsed
	 * group.
	 */
	private void setArrowImage(ImageView imageView , boolean expand){
		if(expand){
			imageView.setImageDrawable(downArrow);
		}else{
			imageView.setImageDrawable(upArrow);
		}
	}
}
