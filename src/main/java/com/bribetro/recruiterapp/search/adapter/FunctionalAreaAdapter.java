/*
 * Feeds an ExpandableListView of functional areas and their roles from the functionalArea content
 * provider, and keeps track of what the user has picked. The top-level rows (type F) come from one
 * loader started in the constructor. Each group's children come from a second loader whose id is
 * the group position; getChildrenCursor starts it and onLoadFinished delivers its cursor. Clicks
 * on child rows go through toggleChild, which updates selectedIds, selectedAreaMap, selectedNames
 * and roleCounts together and reports each change to the FaSelectionListener. A group named "any"
 * acts as a single checkbox that wipes every other choice, and publishSelection hands the
 * collected state to a SearchResultCallback.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.SearchResultCallback;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.BaseCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FunctionalAreaAdapter extends BaseCursorAdapter implements LoaderCallbacks<Cursor> {

    private Context      context;

    /**
     * Selected ids
     */
    private HashSet<String> selectedIds;

    /**
     * Maps each selected area child's id (type A) to the id of its parent group; removeAreaEntry
     * searches it by value rather than by key.
     */
    private HashMap<String, String>  selectedAreaMap;

    /**
     * Display names of the selected roles and of the "any" group; entries are removed by their
     * text, so removal depends on the checkbox label matching what was added.
     */
    private ArrayList<String>        selectedNames;

    /**
     * selected RoleCount
     */
    private HashMap<String, Integer> roleCounts;

    /**
     * custom expand/collapse Icon
     */
    private Drawable plusIcon;
    private Drawable minusIcon;

    /**
     * Location id of the group named "any", set whenever that group is bound; a click on the group
     * with this id toggles selection instead of expanding the group.
     */
    private String lastParentId;

    /**
     * Title of the "any" group, removed from selectedNames when a specific item is picked.
     */
    private String lastParentName;

    private SearchRepository   fareaService;

    private ExpandableListView expandableListView;

    /**
     * listener for selection updates
     */
    private FaSelectionListener listener;
    private boolean groupMode = true;
    private BaseFragment fragment;
    /**
     * Prefix set by runQuery; when non-empty it narrows each child query by name and makes
     * bindGroupView auto-expand groups.
     */
    private String searchText = null;
    /**
     * Group positions already auto-expanded for the current search; runQuery clears it whenever
     * the text changes.
     */
    private HashSet<Integer> searchExpanded = new HashSet<Integer>();
    // Negative, so it never equals a group position used as a child loader id.
    private static final int GROUP_LOADER_ID = -1;

    /**
     * Copies the selected ids and the area map into new collections, but keeps the caller's
     * selectedNames list (when non-empty) and roleCounts map (when non-null) by reference, so
     * changes made here also show in the caller's objects. Both expand icons get a grey SRC_ATOP
     * tint. The group loader starts last, so top-level rows arrive later through onLoadFinished.
     */
    public FunctionalAreaAdapter(Cursor cursor, BaseFragment fragment, ExpandableListView explist, ArrayList<String> selectedList, ArrayList<String> selectedNames,
            HashMap<String, Integer> selectedRoleCount, HashMap<String, String> faAreaId) {
        super(cursor,fragment.getActivity());
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.expandableListView = explist;
        if (selectedList != null && selectedList.size() > 0) {
            this.selectedIds = new HashSet<String>(selectedList);
        } else {
            this.selectedIds = new HashSet<String>();
        }
        if (faAreaId != null && faAreaId.size() > 0) {
            this.selectedAreaMap = new HashMap<String, String>(faAreaId);
        } else {
            this.selectedAreaMap = new HashMap<String, String>();
        }
        if(selectedNames != null && selectedNames.size() > 0) {
            this.selectedNames = selectedNames;
        } else {
            this.selectedNames = new ArrayList<>();
        }
        if (selectedRoleCount != null) {
            this.roleCounts = selectedRoleCount;
        } else {
            this.roleCounts = new HashMap<>();
        }
        int color = ContextCompat.getColor(context, R.color.grey_999999);
        plusIcon = ContextCompat.getDrawable(context, R.drawable.plus);
        plusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        minusIcon = ContextCompat.getDrawable(context, R.drawable.minus);
        minusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.fareaService = new SearchRepository(context);
        Bundle args = new Bundle();
        args.putBoolean("group",true);
        // GROUP_LOADER_ID with group=true is the only combination onCreateLoader answers with the
        // top-level area query.
        fragment.getLoaderManager().initLoader(GROUP_LOADER_ID, args, this);
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        // Children are not returned directly. A loader with the group position as its id is
        // restarted, so a changed searchText takes effect, and its cursor comes back through
        // onLoadFinished and then setChildrenCursor. Returning null leaves the group empty until
        // then. Nothing is started while the fragment is not added.
        if(fragment.isAdded()){
            Bundle args = new Bundle();
            args.putInt("grp_id", groupCursor.getPosition());
            args.putString("groud_id", AppUtils.getStringColumn(groupCursor, "location_id"));
            args.putBoolean("group",false);
            fragment.getLoaderManager().restartLoader(groupCursor.getPosition(), args, this);
        }
        return null;
    }

    /**
     * Builds either the group query (rows of type F) or the child query (rows whose parent equals
     * the group's location_id), and returns null when the id does not match the kind requested.
     * For example, with searchText "man" the child selection becomes parent = ? and name LIKE ?
     * with args {groupId, "man%"}, which is a prefix match on name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Records which kind of loader was requested last.
        groupMode = args.getBoolean("group",true);
        Loader<Cursor> loaderResult = null;
        if(groupMode){
            if (id == GROUP_LOADER_ID) {
                String[] projection = null;
                String where = "type = ?";
                String[] selectionArgs = {"F"};
                loaderResult = new CursorLoader(context, RecruiterProviderUris.functionalArea, projection, where,
                        selectionArgs, null);
            }
        } else {
            int groupId = args.getInt("grp_id");
            String groudID = args.getString("groud_id");
            if (id == groupId) {
                String[] projection = null;
                String where = "parent = ?";
                String[] selectionArgs;
                if(!TextUtils.isEmpty(searchText)){
                    selectionArgs = new String[]{groudID, searchText+"%"};
                    where = where + " and  " + "name" + " LIKE ?";
                } else {
                    selectionArgs = new String[]{groudID};
                }
                loaderResult = new CursorLoader(context, RecruiterProviderUris.functionalArea, projection, where,
                        selectionArgs, null);
            }

        }
        return loaderResult;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader.getId() == GROUP_LOADER_ID)
        {
            changeCursor(null);
        } else {
            setChildrenCursor(loader.getId(), null);
        }
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        searchText = constraint.toString();
        searchExpanded.clear();
        // quotes are doubled so the text stays inside the SQL string literal
        String escaped = constraint.toString().replace("'", "''");
        String selectionSQL = " select * from farea where type ='F' and "
                + "name" + " LIKE '" + escaped
                + "%' or location_id in ( select parent from farea where type ='R' and "
                + "name" + " LIKE '" + escaped
                + "%' )";
        Cursor cursor = fareaService.rawQueryWithPrecount(selectionSQL);
        return cursor;
    }

    @Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ParentViewHolder parentViewHolder = new ParentViewHolder();
        View vp = layoutInflater.inflate(R.layout.parent_fa, parent, false);
        parentViewHolder.parentTitle = (TextView) vp.findViewById(R.id.tv_parent_fa);
        parentViewHolder.expandIcon = (ImageView) vp.findViewById(R.id.iv_expand_fa);
        parentViewHolder.totalCount = (TextView)vp.findViewById(R.id.tv_parent_fa_total);
        vp.setTag(parentViewHolder);
        return vp;
    }

    /**
     * Finds the first area entry whose parent group is the given id, removes it and reports it to
     * the listener as type A. The loop stops right after the removal, so the changed key set is
     * not iterated further.
     */
    private void removeAreaEntry(String id) {
    	for(String faAreaId : selectedAreaMap.keySet()) {
    		if(selectedAreaMap.containsKey(faAreaId) && selectedAreaMap.get(faAreaId).equals(id)){
				selectedAreaMap.remove(faAreaId);
				listener.updateSelection(faAreaId, "A");
				break;
    		}
    	}
    }
    
    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View vc = layoutInflater.inflate(R.layout.child_fa, parent, false);
        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.checkBox = (CheckBox) vc.findViewById(R.id.checkbox_child_fa);
        childViewHolder.titleText = (TextView) vc.findViewById(R.id.textViewRoleGroup);
        vc.setTag(childViewHolder);
        return vc;
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isAnyExpanded) {
        String name = AppUtils.getStringColumn(cursor, "name");

        ParentViewHolder parentViewHolder = (ParentViewHolder) view.getTag();
        parentViewHolder.parentTitle.setText(name);
        if (isAnyExpanded) {
            parentViewHolder.expandIcon.setImageDrawable(minusIcon);
        } else {
            parentViewHolder.expandIcon.setImageDrawable(plusIcon);
        }
        String locationId = AppUtils.getStringColumn(cursor, "location_id");
        if (roleCounts.containsKey(locationId) && roleCounts.get(locationId) != null && roleCounts.get(locationId) > 0) {
            view.setBackgroundResource(R.color.color_f6);
            parentViewHolder.totalCount.setVisibility(View.VISIBLE);
            parentViewHolder.totalCount.setText(""+ String.valueOf(roleCounts.get(locationId)));
        } else {
            view.setBackgroundResource(android.R.color.white);
            parentViewHolder.totalCount.setVisibility(View.GONE);
            parentViewHolder.totalCount.setText("");
        }
        // The group named "any" (in any letter case) is drawn as a checkbox instead. Its id and
        // name are remembered for toggleChild and the click handler, and its icon and title are
        // stored as tags so toggleParent can change them without the holder.
        if (parentViewHolder.parentTitle.getText().toString().equalsIgnoreCase("any")) {
            lastParentId = locationId;
            lastParentName = parentViewHolder.parentTitle.getText().toString();
            view.setTag(R.id.iv_expand_fa, parentViewHolder.expandIcon);
            view.setTag(R.id.tv_parent_fa, parentViewHolder.parentTitle);
            if (selectedIds.contains(locationId)) {
                parentViewHolder.expandIcon.setImageResource(R.drawable.checkbox_selected_new);
                parentViewHolder.parentTitle.setPadding(
                        context.getResources().getDimensionPixelOffset(R.dimen.fa_tv_padding_left), 0, 0, 0);
                parentViewHolder.expandIcon.setPadding(
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_x_child), 0, 0, 0);
                view.setBackgroundResource(R.color.color_f6);
            } else {
                parentViewHolder.expandIcon.setImageResource(R.drawable.checkbox_new);
                parentViewHolder.parentTitle.setPadding(0, 0, 0, 0);
                parentViewHolder.expandIcon.setPadding(0, 0, 0, 0);
                view.setBackgroundResource(android.R.color.white);
            }
        }

        int groupPosition = cursor.getPosition();
        view.setTag(R.id.checkbox_parent_fa, locationId);
        view.setTag(R.string.position, groupPosition);
        view.setOnClickListener(childClickListener);

        // Expands groups during a search so matching children are visible. Each group is expanded
        // only once per search, so the user can still collapse it.
        if(!TextUtils.isEmpty(searchText) && !isAnyExpanded && searchExpanded.add(groupPosition)) {
            expandableListView.expandGroup(groupPosition);
        }
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean inLastChild) {
        String type = AppUtils.getStringColumn(cursor, "type");
        String parent = AppUtils.getStringColumn(cursor, "parent");
        ChildViewHolder childViewHolder = (ChildViewHolder) view.getTag();
        if("R".equals(type) || "A".equals(type)) {
            childViewHolder.checkBox.setVisibility(View.VISIBLE);
            childViewHolder.titleText.setVisibility(View.GONE);
            childViewHolder.checkBox.setText(AppUtils.getStringColumn(cursor, "name"));
            String locationId = AppUtils.getStringColumn(cursor, "location_id");
            view.setTag(R.id.checkbox_child_fa, locationId);
            view.setTag(R.id.fa_ll_child, childViewHolder.checkBox);
            view.setTag(R.string.functional_area, parent);
            view.setTag(R.string.fa_type, type);
            if("A".equals(type)) {
                childViewHolder.checkBox.setChecked(selectedAreaMap.containsKey(locationId));
            } else {
                childViewHolder.checkBox.setChecked(selectedIds.contains(locationId));
            }
            if(childViewHolder.checkBox.isChecked()) {
                childViewHolder.checkBox.setBackgroundResource(R.color.color_f6);
            } else {
                childViewHolder.checkBox.setBackgroundResource(android.R.color.white);
            }
            view.setOnClickListener(childClickListener);
        } else {
            childViewHolder.titleText.setVisibility(View.VISIBLE);
            childViewHolder.checkBox.setVisibility(View.GONE);
            childViewHolder.titleText.setText(AppUtils.getStringColumn(cursor, "name"));
            view.setOnClickListener(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == GROUP_LOADER_ID) {
            changeCursor(data);
        } else {
            setChildrenCursor(loader.getId(),data);
        }
    }

    /**
     * Shared by group rows and child rows, and dispatched by the clicked view's id. A group whose
     * tagged id equals lastParentId (the "any" group) toggles its selection; any other group
     * expands or collapses.
     */
    private View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fa_ll_parent:
                    int groupPosition = (Integer) v.getTag(R.string.position);
                    String parentId = v.getTag(R.id.checkbox_parent_fa).toString();
                    if (parentId.equals(lastParentId)) {
                        toggleParent(v);
                    } else {
                        if (!expandableListView.isGroupExpanded(groupPosition)) {
                            expandableListView.expandGroup(groupPosition, true);
                        } else {
                            expandableListView.collapseGroup(groupPosition);
                        }
                        notifyDataSetChanged(false);
                    }
                    break;
                case R.id.fa_ll_child:
                    AnalyticsTracker.logClickCount("FaItemClickAction");
                    toggleChild(v);
                    break;
            }
        }
    };

    /**
     * Flips one role or area row and keeps the four selection collections in step. An area (type
     * A) toggles every role under its parent group through selectArea or deselectArea. A role
     * toggles only itself, and deselecting a role also drops the area entry of its parent group.
     */
    private void toggleChild(View v) {
        String areaId = v.getTag(R.id.checkbox_child_fa).toString();
        CheckBox checkBox = (CheckBox) v.getTag(R.id.fa_ll_child);
        String parentAreaId = v.getTag(R.string.functional_area).toString();
        String faType = v.getTag(R.string.fa_type).toString();
        /**
         * If any of the checkbox is selected De-selected the any for
         * the functional area
         */
        if (!selectedIds.contains(areaId)) {
            // For an area click this check tests the area id, which is kept in selectedAreaMap
            // rather than selectedIds, so it passes on both select and deselect.
            if (lastParentId != null && lastParentName != null && selectedIds.contains(lastParentId)) {
                selectedIds.remove(lastParentId);
                selectedNames.remove(lastParentName);
                listener.updateSelection(lastParentId, "F");
                notifyDataSetChanged(false);
            }
        }

        if("A".equals(faType)) {
        	// Area is being Clicked
            if (!selectedAreaMap.containsKey(areaId)) {
                // Example: group P has roles r1 and r2, r1 is already picked, and roleCounts holds
                // P=1. Selecting P's area calls selectRole for both roles, skips r1 and adds r2,
                // leaving P=2, and then records the area under P.
                selectArea(parentAreaId);
            	selectedAreaMap.put(areaId, parentAreaId);
            	listener.insertSelection(areaId, faType, parentAreaId);
            	checkBox.setChecked(true);
            	checkBox.setBackgroundResource(R.color.color_f6);
            } else{
                deselectArea(parentAreaId);
                selectedIds.remove(areaId);
                selectedAreaMap.remove(areaId);
                listener.updateSelection(areaId, faType);
                checkBox.setChecked(false);
                checkBox.setBackgroundResource(android.R.color.white);
            }
        } else {
        	// Role is being clicked
	        if (!selectedIds.contains(areaId)) {
	            selectRole(parentAreaId, areaId);
	            selectedNames.add(checkBox.getText().toString());
	            checkBox.setChecked(true);
	            checkBox.setBackgroundResource(R.color.color_f6);
	        } else {
	            deselectRole(parentAreaId, areaId);
	            removeAreaEntry(parentAreaId);
	            selectedNames.remove(checkBox.getText().toString());
	            checkBox.setChecked(false);
	            checkBox.setBackgroundResource(android.R.color.white);
	        }
        }
        
        notifyDataSetChanged(false);
    }

    /**
     * Selecting "any" empties every other selection, both in the collections and through clearAll
     * on the listener, before adding only this id. Deselecting removes just that id. Views whose
     * title is not "any" are ignored.
     */
    private void toggleParent(View v) {
        String parentId = v.getTag(R.id.checkbox_parent_fa).toString();
        ImageView expandIcon = (ImageView) v.getTag(R.id.iv_expand_fa);
        TextView textView = (TextView) v.getTag(R.id.tv_parent_fa);
        if (textView.getText().toString().equalsIgnoreCase("any")) {
            if (!selectedIds.contains(parentId)) {
                expandIcon.setImageResource(R.drawable.checkbox_selected_new);
                selectedIds.clear();
                selectedNames.clear();
                selectedAreaMap.clear();
                roleCounts.clear();
                selectedIds.add(parentId);
                selectedNames.add(textView.getText().toString());
                listener.clearAll();
                listener.insertSelection(parentId, "F", null);
                notifyDataSetChanged(false);
            } else {
                expandIcon.setImageResource(R.drawable.checkbox_new);
                selectedIds.remove(parentId);
                selectedNames.remove(textView.getText().toString());
                listener.updateSelection(parentId, "F");
                v.setBackgroundResource(android.R.color.white);
            }
        }
    }

    /**
     * Unticks each role id that a new SearchRepository returns for the group; roles that are not
     * selected are skipped inside deselectRole.
     */
    private void deselectArea(String areaId) {
        for (String roleId : new SearchRepository(context).getRegionIds(areaId)) {
            deselectRole(areaId, roleId);
        }
    }

    /**
     * Acts only on selected roles, so repeated calls cannot lower the count twice. The count is
     * decremented only when the group already has an entry, and the entry is never removed, so it
     * can stay at 0.
     */
    private void deselectRole(String areaId, String roleId) {
        if (selectedIds.contains(roleId)) {

            if (roleCounts.containsKey(areaId)) {
                int count = roleCounts.get(areaId);
                roleCounts.put(areaId, (count - 1));
            }
            selectedIds.remove(roleId);
            listener.updateSelection(roleId, "R");
        }
    }

    /**
     * Ignores roles that are already selected. Otherwise it adds one to the group's count,
     * starting it at 1 when the group has no entry, and reports the role as type R.
     */
    private void selectRole(String areaId, String roleId) {
        if (!selectedIds.contains(roleId)) {

            if (roleCounts.containsKey(areaId)) {
                int count = roleCounts.get(areaId);
                roleCounts.put(areaId, count + 1);
            } else {
                roleCounts.put(areaId, 1);
            }
            selectedIds.add(roleId);
            listener.insertSelection(roleId, "R", null);
        }
    }

    /**
     * Selects each role id that a new SearchRepository returns for the group, through selectRole,
     * so counts grow only for newly added roles.
     */
    private void selectArea(String parentAreaId) {
        for (String area : new SearchRepository(context).getRegionIds(parentAreaId)) {
            selectRole(parentAreaId, area);
        }
    }

    /**
     * A null argument keeps the current listener. The toggle paths call the listener directly, so
     * one must be set before any row is clicked.
     */
    public void setListener(FaSelectionListener listener2) {
        if (listener2 != null) {
            listener = listener2;
        }
    }

    /**
     * Hands the adapter's own collections to the callback rather than copies, so later clicks keep
     * changing the published SearchPojo; selectedIds itself is not published. A null callback does
     * nothing.
     */
    public void publishSelection(SearchResultCallback callback) {
        if (callback != null) {
            SearchPojo pojo = new SearchPojo();
            pojo.fAreas = selectedNames;
            pojo.selectedRolesMap = roleCounts;
            pojo.faAllId = selectedAreaMap;
            callback.onSearchResult(pojo);
        }
    }

    public static class ParentViewHolder {
        TextView  parentTitle;
        ImageView expandIcon;
        TextView totalCount;
    }

    public static class ChildViewHolder {
        CheckBox checkBox;
        TextView titleText;

    }

    /**
     * Type codes passed in are F for the "any" group, R for a role and A for an area;
     * insertSelection receives a parent id only for areas.
     */
    public interface FaSelectionListener {
        /**
         * callback for selection
         */
        void insertSelection(String id, String type, String parent);

        /**
         * callback for deselection
         */
        void updateSelection(String id, String type);

        /**
         * callback on any selection to remove all
         */
        void clearAll();
    }

}
