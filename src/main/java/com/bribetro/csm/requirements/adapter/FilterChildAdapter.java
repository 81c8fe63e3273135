/*
 * Shows a flat list of filter values in a list widget, one row per facet value, with its display
 * text, its count and a checked or unchecked checkbox icon. A row is checked when its value's id
 * is in the selected-ids list passed to the constructor. The adapter keeps that same list object
 * and only reads it, so changes the caller makes show up the next time rows are drawn.
 * setFiltersData replaces the backing data. Each row view also stores its Value and icon view as
 * keyed tags, so code that receives the row view can read them back.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.R;

import java.util.ArrayList;

public class FilterChildAdapter extends BaseAdapter {

    private final Drawable checkedIcon;
    private final Drawable uncheckedIcon;
    /**
     * Only read here, through contains in getView; adding or removing ids has no visible effect
     * until the list redraws its rows.
     */
    private final ArrayList<String> selectedIds;
    private FiltersData filtersData;
    private final LayoutInflater inflater;

    public FilterChildAdapter(Context context, FiltersData filtersData, ArrayList<String> selectedIds) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filtersData = filtersData;
        this.selectedIds = selectedIds;
        this.checkedIcon = ContextCompat.getDrawable(context, R.drawable.checkbox_selected_new);
        this.uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.checkbox_new);
    }

    /**
     * This does not notify the list, so the caller must trigger a redraw for the new values to
     * appear.
     */
    public void setFiltersData(FiltersData filtersData) {
        this.filtersData = filtersData;
    }

    @Override
    public int getCount() {
        // With facetItems unset the list shows zero rows; otherwise there is one row per facet
        // value, so five values give five rows.
        return filtersData.facetItems == null ? 0 : filtersData.getFacetItems().getValues().size();
    }

    @Override
    public Value getItem(int position) {
        return filtersData.getFacetItems().getValues().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its contents are rebound. A new row is inflated
        // without a parent, so the layout's root layout parameters are not resolved against the
        // list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_child, null);
        }

        Value child = getItem(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_filter_child_title);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_filter_child_number);
        ImageView ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);

        if (selectedIds.contains(child.getId())) {
            ivExpand.setImageDrawable(checkedIcon);
        } else {
            ivExpand.setImageDrawable(uncheckedIcon);
        }

        tvTitle.setText(child.getDisplayText());
        tvNumber.setText(String.valueOf(child.getCount()));

        // The tags are keyed by view ids so they do not collide with each other or with the
        // untagged slot, and a row handler can read the bound Value and its icon view.
        convertView.setTag(R.id.tv_filter_child_title, child);
        convertView.setTag(R.id.iv_expand, ivExpand);

        return convertView;
    }
}
