/*
 * Shows a two-level, multi-select filter list and hands the chosen ids and texts back to the
 * fragment that opened it. When the filter data arrives through onFiltersFetched, the selections
 * passed in as arguments are loaded and handed to the adapter. The group and child click listeners
 * then toggle entries in those lists and swap the checkbox image on the clicked row. Top-level
 * ids, sub-level ids and one combined display-text list are kept apart. Pressing done delivers all
 * three to the target fragment with RESULT_OK and pops this screen, while missing facet data
 * delivers RESULT_CANCELED instead.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.csm.requirements.adapter.FilterExpandableAdapter;
import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.csm.requirements.vo.SubValue;
import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.R;

import java.util.ArrayList;
import java.util.List;

public class MultiFilterScreen extends FilterListScreen {

    @BindView(R.id.el_multifilter)
    ExpandableListView elMultifilter;

    private Unbinder unbinder;

    /**
     * These lists are null until onFiltersFetched fills them from the arguments. The click
     * listeners are attached in that same step, so any toggle works on loaded lists.
     */
    private ArrayList<String> selectedIds;
    /**
     * Display texts of both group and child picks go into this one list, while their ids are split
     * between selectedIds and selectedSubIds.
     */
    private ArrayList<String> selectedTexts;
    private ArrayList<String> selectedSubIds;

    @OnClick(R.id.btn_filter_done)
    public void onClick() {
        // The extra keys match the argument keys read in onFiltersFetched, so the caller can pass
        // the returned lists straight back in when it reopens this screen.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selected_list", selectedIds);
        intent.putStringArrayListExtra("sub_selected_list", selectedSubIds);
        intent.putStringArrayListExtra("selected_text_list", selectedTexts);
        // The result is delivered by calling the target fragment's onActivityResult directly, and
        // only then is the screen popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        popBackstack();
    }

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // The row's Value and its checkbox ImageView are read from view tags keyed by resource
            // ids, so the adapter's row views must carry both tags.
            Value value = (Value) v.getTag(R.id.tv_filter_parent_title);
            List<com.bribetro.csm.requirements.vo.SubValue> subValues =  value.getSubStatus().getValues();
            // only groups without children are selectable themselves
            if(subValues == null || subValues.size() == 0) {
                ImageView imageView = (ImageView)v.getTag(R.id.iv_expand);
                // Toggle example: if selectedIds holds "a" and the clicked row's id is "a", the id
                // is removed and the empty checkbox is shown. A second click adds it back and
                // shows the selected checkbox.
                if (selectedIds.contains(value.getId())) {
                    selectedIds.remove(value.getId());
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.checkbox_new));
                }else {
                    selectedIds.add(value.getId());
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.checkbox_selected_new));
                }

                // Text follows the id toggle above. Two values with the same display text each
                // keep their own entry in selectedTexts.
                if (selectedIds.contains(value.getId()))
                    selectedTexts.add(value.getDisplayText());
                else
                    selectedTexts.remove(value.getDisplayText());
            }
            // Returning false leaves the click unconsumed, so the list still does its default
            // expand or collapse for groups that have children.
            return false;
        }
    };

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            // Child rows toggle whatever their content; their ids go to selectedSubIds, but their
            // texts share selectedTexts with the group picks.
            com.bribetro.csm.requirements.vo.SubValue value = (com.bribetro.csm.requirements.vo.SubValue)v.getTag(R.id.tv_filter_child_title);
            ImageView imageView = (ImageView)v.getTag(R.id.iv_expand);
            if (selectedSubIds.contains(value.getId())) {
                selectedSubIds.remove(value.getId());
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.checkbox_new));
            }else {
                selectedSubIds.add(value.getId());
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.checkbox_selected_new));
            }
            // The same text bookkeeping as for groups applies: the text is appended after a
            // select, and after a deselect ArrayList.remove drops the first equal text.
            if (selectedSubIds.contains(value.getId()))
                selectedTexts.add(value.getDisplayText());
            else
                selectedTexts.remove(value.getDisplayText());
            return false;
        }
    };

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multi_filter_screen, null);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFiltersFetched(FiltersData filtersData) {

        if (filtersData.facetItems != null) {

            // The same list objects read from the arguments are passed to the adapter, so the
            // adapter and the click listeners hold references to the same lists.
            selectedIds = getArguments().getStringArrayList("selected_list");
            selectedTexts = getArguments().getStringArrayList("selected_text_list");
            selectedSubIds = getArguments().getStringArrayList("sub_selected_list");
            FilterExpandableAdapter adapter = new FilterExpandableAdapter(getActivity().getApplicationContext(), filtersData,
                    selectedIds, selectedSubIds);
            elMultifilter.setAdapter(adapter);
            elMultifilter.setOnGroupClickListener(groupClickListener);
            elMultifilter.setOnChildClickListener(childClickListener);
        } else {
            // With no facet items the screen closes at once, reporting RESULT_CANCELED with an
            // empty intent.
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            popBackstack();
        }
    }

}
