/*
 * Filter screen where the user toggles values of one facet and returns the chosen ids and display
 * texts to its target fragment. The starting selections come from the arguments, and row taps
 * change those lists in place. Done sends them with RESULT_OK and pops the screen. Values arrive
 * through onFiltersFetched and are added to the data already shown. A fetch without facet items
 * returns RESULT_CANCELED and pops instead.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.csm.requirements.adapter.FilterChildAdapter;
import com.bribetro.csm.requirements.vo.FiltersData;
import com.bribetro.csm.requirements.vo.Value;
import com.bribetro.recruiterapp.R;

import java.util.ArrayList;

public class SingleFilterScreen extends FilterListScreen
{

	@BindView(R.id.lv_single_filter)
	ListView lvSingleFilter;

	private Unbinder unbinder;

	/**
	 * The same list object is given to the adapter, so toggles here change the list it holds.
	 */
	private ArrayList<String> selectedIds;
	private ArrayList<String> selectedTexts;

	private FilterChildAdapter adapter;

	@OnClick({R.id.btn_filter_done})
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_filter_done)
		{
			Intent data = new Intent();
			data.putStringArrayListExtra("selected_list", selectedIds);
			data.putStringArrayListExtra("selected_text_list", selectedTexts);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, data);
			popBackstack();
		}

	}

	/**
	 * Replaced by the first fetched data when its facetItems is null. After that, later fetches
	 * are added to it.
	 */
	FiltersData filtersData = new FiltersData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.single_filter_screen, null);
		// The unbinder is kept so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (unbinder != null)
			unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		Bundle bundle = getArguments();

		selectedIds = bundle.getStringArrayList("selected_list");
		selectedTexts = bundle.getStringArrayList("selected_text_list");
		adapter = new FilterChildAdapter(getActivity().getApplicationContext(),
				filtersData, selectedIds);
		lvSingleFilter.setAdapter(adapter);
		lvSingleFilter.setOnScrollListener(scrollListener);
		lvSingleFilter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId)
			{
				// Each row view must carry its Value under R.id.tv_filter_child_title and its
				// check icon under R.id.iv_expand.
				Value value = (Value) itemView
						.getTag(R.id.tv_filter_child_title);
				ImageView check = (ImageView) itemView
						.getTag(R.id.iv_expand);
				// A selected id is unchecked and removed, and any other id is checked and added,
				// so an id is never listed twice.
				if (selectedIds.contains(value
						.getId()))
				{
					check.setImageDrawable(ContextCompat.getDrawable(getContext(),
							R.drawable.checkbox_new));
					selectedIds.remove(value.getId());
				} else
				{
					check.setImageDrawable(ContextCompat.getDrawable(getContext(),
							R.drawable.checkbox_selected_new));
					selectedIds.add(value.getId());
				}

				// Texts follow the id toggle above. Two values with the same display text
				// therefore each keep their own entry.
				if (!selectedIds.contains(value.getId()))
				{
					// remove(Object) drops only the first equal text, so with two selected "A"
					// values, unselecting one leaves one "A".
					selectedTexts.remove(value
							.getDisplayText());
				} else
				{
					selectedTexts.add(value
							.getDisplayText());
				}

			}
		});
	}

	@Override
	protected void onFiltersFetched(FiltersData filtersFetched)
	{

		// A null facetItems ends the screen as canceled, without changing the selection.
		if (filtersFetched.facetItems != null)
		{
			if (filtersData.facetItems != null)
			{
				// Values are added with no check for duplicates, and the adapter is then refreshed
				// with the combined data.
				filtersData.facetItems.getValues()
						.addAll(filtersFetched.facetItems.getValues());
			} else
			{
				filtersData = filtersFetched;
			}
			adapter.setFiltersData(filtersData);
			adapter.notifyDataSetChanged();
		} else
		{
			Intent data = new Intent();
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_CANCELED, data);
			popBackstack();
		}
	}

}
