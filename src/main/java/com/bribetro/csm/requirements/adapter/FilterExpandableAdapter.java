/*
 * Backs a two-level expandable list of filter facets. Each top-level Value is a group, and that
 * value's sub-status values are its children. A group with no sub-values is drawn as a checkbox
 * whose state comes from selectedParentIds. A group with sub-values shows a plus or minus icon
 * that follows its expanded state. Children always show a checkbox whose state comes from
 * selectedChildIds. Both id lists are the caller's objects and are only read here, so a change
 * appears only once rows are redrawn. Group rows cache their views in GroupViewHolder, and both
 * kinds of row expose their data object and icon view through keyed tags.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.csm.requirements.vo.SubValue;
import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterExpandableAdapter implements ExpandableListAdapter {

    private final ArrayList<String> selectedParentIds;
    private final ArrayList<String> selectedChildIds;
    private final FiltersData filtersData;
    private final LayoutInflater inflater;
    /**
     * The expand and collapse icons are tinted through AppUtils. The two checkbox drawables are
     * loaded once and shared by every row that uses them.
     */
    private final Drawable expandIcon, collapseIcon, checkedIcon, uncheckedIcon;

    public FilterExpandableAdapter(Context context, FiltersData filtersData, ArrayList<String> selectedParentIds,
                                   ArrayList<String> selectedChildIds) {
        this.selectedParentIds = selectedParentIds;
        this.selectedChildIds = selectedChildIds;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filtersData = filtersData;
        this.collapseIcon = AppUtils.getTintedDrawable(R.color.black_333333, R.drawable.minus, context);
        this.expandIcon = AppUtils.getTintedDrawable(R.color.black_333333, R.drawable.plus, context);
        this.checkedIcon = context.getResources().getDrawable(R.drawable.checkbox_selected_new);
        this.uncheckedIcon = context.getResources().getDrawable(R.drawable.checkbox_new);
    }

    /**
     * The observer is not stored. Changes to the data or to the selections therefore reach the
     * screen only when the list itself redraws its rows.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        // One group per top-level facet value.
        return filtersData.getFacetItems().getValues().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null or empty sub-value list yields zero children, so a group like that cannot expand.
        // For example, a group with three sub-values yields three child rows.
        List<SubValue> items = filtersData.getFacetItems().getValues().get(groupPosition).getSubStatus().getValues();
        if (items != null && items.size() > 0)
            return items.size();
        return 0;
    }

    @Override
    public Value getGroup(int groupPosition) {
        return filtersData.getFacetItems().getValues().get(groupPosition);
    }

    @Override
    public SubValue getChild(int groupPosition, int childPosition) {
        // Returns null for a group without sub-values. The list asks only for positions below
        // getChildrenCount, which is zero for such groups.
        List<SubValue> items = filtersData.getFacetItems().getValues().get(groupPosition).getSubStatus().getValues();
        if (items != null && items.size() > 0)
            return items.get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids, child ids and combined ids are all 0, and hasStableIds reports false to
        // match.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder viewHolder;
        // A new row builds its holder once. A recycled row reads the holder back from the untagged
        // slot, which is set again at the end of every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_parent, null);
            viewHolder = new GroupViewHolder(convertView);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        Value value = getGroup(groupPosition);
        String displayText = value.getDisplayText();

        // groups without sub values act as checkboxes, the others as expandable headers
        if (value.getSubStatus().getValues() == null || value.getSubStatus().getValues().isEmpty()) {

            viewHolder.titleView.setText(displayText);
            // Checked when this group's id is in the parent selection list.
            if (selectedParentIds.contains(value.getId()))
                viewHolder.arrowView.setImageDrawable(checkedIcon);
            else
                viewHolder.arrowView.setImageDrawable(uncheckedIcon);
        } else {
            viewHolder.titleView.setText(displayText);

            // isExpanded comes from the list widget. An open group shows the minus icon and a
            // closed group shows the plus icon.
            if (isExpanded)
                viewHolder.arrowView.setImageDrawable(collapseIcon);
            else
                viewHolder.arrowView.setImageDrawable(expandIcon);
        }
        // The count view is not kept in the holder, so it is looked up on every bind.
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_filter_parent_number);
        tvNumber.setText(String.valueOf(value.getCount()));

        // The holder goes in the untagged slot for reuse, while the Value and the icon view go
        // under view-id keys for code that handles the row.
        convertView.setTag(viewHolder);
        convertView.setTag(R.id.tv_filter_parent_title, value);
        convertView.setTag(R.id.iv_expand, viewHolder.arrowView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            // Child rows use the same filter_child layout and view ids as FilterChildAdapter, so
            // the same tags are available to handlers of either list.
            convertView = inflater.inflate(R.layout.filter_child, null);
        }

        SubValue subValue = getChild(groupPosition, childPosition);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_filter_child_title);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_filter_child_number);
        ImageView ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);

        // Child checkbox state is read from the child selection list only, independent of whether
        // the parent id is selected.
        if (selectedChildIds.contains(subValue.getId()))
            ivExpand.setImageDrawable(checkedIcon);
        else
            ivExpand.setImageDrawable(uncheckedIcon);

        tvTitle.setText(subValue.getDisplayText());
        tvNumber.setText(String.valueOf(subValue.getCount()));

        convertView.setTag(R.id.tv_filter_child_title, subValue);
        convertView.setTag(R.id.iv_expand, ivExpand);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when there are no groups.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Holds the title and icon views of a group row, looked up once when the row is inflated.
     */
    static class GroupViewHolder {
        TextView titleView;
        ImageView arrowView;

        public GroupViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_filter_parent_title);
            TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_filter_parent_number);
            arrowView = (ImageView) convertView.findViewById(R.id.iv_expand);
        }
    }

}
