/*
 * Fragment for editing a job's experience range, salary range and locations before preview. It
 * holds one PreviewRMJ whose jobDetails is seeded from the "fill_rmj" argument or created on the
 * first card click. Each card opens a picker; the results return through FilterSelectionListener
 * or LocationSelectionListener, which rewrite preview.jobDetails and refresh the matching text
 * view. Stored location ids without known names are resolved by a background task. The add button
 * passes the preview to previewListener and pops the back stack.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.rmj.vo.FillRMJ;
import com.bribetro.recruiterapp.rmj.vo.FilterCandidates;
import com.bribetro.recruiterapp.rmj.vo.PreviewRMJ;
import com.bribetro.recruiterapp.rmj.vo.RMJJobSummary;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.LocationListCallback;
import com.bribetro.recruiterapp.search.view.LocationBrowseFragment;
import com.bribetro.recruiterapp.search.vo.LocationObj;
import com.bribetro.recruiterapp.search.vo.Salary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectJobDetails extends BaseFragment
{
	/**
	 * These views are filled by ButterKnife in onViewCreated and are null before that.
	 */
	@BindView(R.id.tv_rmj_exp)
	TextView tvRMJExp;
	@BindView(R.id.tv_rmj_salary)
	TextView tvRMJSalary;
	@BindView(R.id.tv_rmj_location)
	TextView tvRMJLocations;
	/**
	 * Shared state that every picker result is written into; jobDetails can be null until
	 * arguments or a card click supply it.
	 */
	private PreviewRMJ preview = new PreviewRMJ();

	private PreviewRmjListener previewListener;
	/**
	 * Kept index-aligned with preview.jobDetails.location, and openLocationPicker pairs the two
	 * lists by position.
	 */
	private ArrayList<String> locationNames = new ArrayList<>();

	/**
	 * This is held in a field because LocationNamesTask keeps only a weak reference to it. The
	 * names replace locationNames, and the list text loses its brackets, so ["Pune", "Delhi"]
	 * shows as "Pune, Delhi".
	 */
	private LocationNamesCallback locationNamesCallback =  new LocationNamesCallback() // Callback receiving the names for the saved location ids
	{
		@Override
		public void onLocationNames(ArrayList<String> locations)
		{
			if(locations != null && locations.size() > 0)
			{
				locationNames = locations;
				String locations1 = locationNames.toString();
				int len = locations1.length();
				// A list's text is at least "[]", and an empty list trims to "", which the next
				// check skips.
				if(len > 1)
				{
					locations1 = locations1.substring(1, len - 1);
					if(!TextUtils.isEmpty(locations1))
						tvRMJLocations.setText(locations1);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(getArguments() != null)
		{
			// Without a fill_rmj argument, jobDetails stays null until a card click creates one.
			FillRMJ fillRmj = (FillRMJ) getArguments().getSerializable("fill_rmj");
			if(fillRmj != null)
				preview.jobDetails = new RMJJobSummary(fillRmj.rmjJobSummary);
		}
	}

	@Override
	protected int getLayout()
	{
		return R.layout.rmj_job_details;
	}

	@Override
	public String getScreenName()
	{
		return "Select Job Details";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setTitle(getString(R.string.add_job_details));
		// Binding must come before refreshDetails, because refreshDetails writes to the bound
		// views.
		ButterKnife.bind(this, view);

		if(preview != null)
			refreshDetails();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Drawable arrowDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.arrowwhite, null);
		arrowDrawable.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Rebuilds both the id list and the name list from scratch, so they stay aligned by index. The
	 * label joins names with a bare comma, so Pune then Delhi becomes "Pune,Delhi".
	 */
	private void updateLocations(ArrayList<LocationObj> locationObjs)
	{
		StringBuilder locationName = new StringBuilder();
		String name;
		int size = locationObjs.size();
		preview.jobDetails.location = new ArrayList<>();
		locationNames = new ArrayList<>();
		for(int i = 0; i < size; i++)
		{
			preview.jobDetails.location.add(locationObjs.get(i).id);
			name = locationObjs.get(i).name;
			locationNames.add(name);
			locationName.append(name);
			if(i != size - 1)
				locationName.append(",");
		}

		// This is checked because a selection can arrive when the view is not bound.
		if(tvRMJLocations != null)
			tvRMJLocations.setText(locationName.toString());
	}

	/**
	 * A null listener is ignored, so an earlier listener is kept; a listener must be set before
	 * the add button is pressed.
	 */
	protected void setPreviewListener(PreviewRmjListener listener)
	{
		if(listener != null)
			this.previewListener = listener;
	}

	/**
	 * Cached names are used first, and the fetch task starts only when ids exist without names.
	 * With no ids, the location text is left unchanged.
	 */
	private void refreshDetails()
	{
		if(preview.jobDetails != null)
		{
			showExperience();
			showSalary();
			if(preview.jobDetails.location != null && preview.jobDetails.location.size() > 0)
				if(locationNames != null && locationNames.size() > 0)
				{
					String locations = locationNames.toString();
					int len = locations.length();
					if(len > 1)
					{
						locations = locations.substring(1, len - 1);
						if(!TextUtils.isEmpty(locations))
							tvRMJLocations.setText(locations);
					}
				}
				else
					new LocationNamesTask(getActivity().getApplicationContext(), new WeakReference<>(locationNamesCallback)).execute(preview); // task to fetch the locations for given Ids
		}
	}

	/**
	 * The class is static and holds only a weak callback reference, so the fetch does not keep the
	 * fragment alive; if the callback is collected, the result is dropped.
	 */
	private static class LocationNamesTask extends AsyncTask<PreviewRMJ, Long, ArrayList<String>>
	{
		Context context;
		WeakReference<LocationNamesCallback> callbackRef;

		private LocationNamesTask(Context context, WeakReference<LocationNamesCallback> callback)
		{
			this.callbackRef = callback;
			this.context = context;
		}

		@Override
		protected ArrayList<String> doInBackground(PreviewRMJ... jobSummaries)
		{
			PreviewRMJ jobSummary = jobSummaries[0];
			SearchRepository repository = new SearchRepository(context);
			// Runs off the main thread and reads the ids of the preview that was passed to
			// execute.
			return repository.getLocationNamesFromResdex(jobSummary.jobDetails.location);
		}

		@Override
		protected void onPostExecute(ArrayList<String> names)
		{
			super.onPostExecute(names);
			// Runs on the main thread; the callback itself ignores null or empty name lists.
			if(callbackRef.get() != null)
				callbackRef.get().onLocationNames(names);
		}
	}

	private void showExperience()
	{
		if(preview.jobDetails != null)
		{
			// The placeholder string stays when both bounds are empty. For example, min "2" and
			// max "50" give "2 - 30+ yrs".
			String expText = getString(R.string.min_years_max_years);
			// "31" as minimum and "50" as maximum stand for the open-ended "30+" bound
			String minExp = "31".equals(preview.jobDetails.minExp) ? "30+" : preview.jobDetails.minExp;
			String maxExp = "50".equals(preview.jobDetails.maxExp) ? "30+" : preview.jobDetails.maxExp;

			if(!TextUtils.isEmpty(minExp) && !TextUtils.isEmpty(maxExp))
				expText = String.format("%s - %s yrs", minExp, maxExp);
			else if(!TextUtils.isEmpty(minExp))
				expText = String.format("Min %s yrs", minExp);
			else if(!TextUtils.isEmpty(maxExp))
				expText = String.format("Max %s yrs", maxExp);

			tvRMJExp.setText(expText);
		}
	}

	private void showSalary()
	{
		// Only the lacs fields are read, so a range stored in thousands leaves the placeholder.
		// For example, min "5" with an empty max gives "Min " followed by the Rs string, then "5
		// lacs".
		if(preview.jobDetails != null && preview.jobDetails.minSalary != null && preview.jobDetails.maxSalary != null)
		{
			String salText = getString(R.string.min_max_salary);
			if(!TextUtils.isEmpty(preview.jobDetails.minSalary.lacs) && !TextUtils.isEmpty(preview.jobDetails.maxSalary.lacs))
				salText = String.format("%s%s - %s lacs", getString(R.string.Rs), preview.jobDetails.minSalary.lacs, preview.jobDetails.maxSalary.lacs);
			else if(!TextUtils.isEmpty(preview.jobDetails.minSalary.lacs))
				salText = String.format("Min %s%s lacs", getString(R.string.Rs), preview.jobDetails.minSalary.lacs);
			else if(!TextUtils.isEmpty(preview.jobDetails.maxSalary.lacs))
				salText = String.format("Max %s%s lacs", getString(R.string.Rs), preview.jobDetails.maxSalary.lacs);
			tvRMJSalary.setText(salText);
		}
	}

	//Open Location Name List Fragment
	private void openLocationPicker()
	{
		// Pairs each id with the name at the same index; an id with no known name yet gets a null
		// name.
		LocationBrowseFragment locPickerFrag = new LocationBrowseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("LOCATION", getString(R.string.current_location));
		ArrayList<LocationObj> selectedLocations = new ArrayList<>();
		String id;
		// A null id list is treated as empty.
		int size = preview.jobDetails.location == null ? 0 : preview.jobDetails.location.size();
		for(int i = 0; i < size; i++)
		{
			id = preview.jobDetails.location.get(i);
			selectedLocations.add(new LocationObj(id, i < locationNames.size() ? locationNames.get(i) : null, null, null));
		}

		bundle.putParcelableArrayList("SELECTED_LOCATION", selectedLocations);
		bundle.putString("LOCATION TYPE", "LOCATION TYPE CURRENT");
		bundle.putBoolean("RMJ_LOCATION", true);

		locPickerFrag.setArguments(bundle);
		// The picked locations come back through LocationSelectionListener.
		locPickerFrag.setSelectionListener(new LocationSelectionListener());
		startFragment(locPickerFrag, "Job Details Location");
	}

	private class LocationSelectionListener implements LocationListCallback
	{
		@Override
		public void onLocationsSelected(ArrayList<LocationObj> locations)
		{
			// An empty or null selection clears the ids but leaves locationNames and the label as
			// they were.
			if(locations != null && locations.size() > 0)
				updateLocations(locations);
			else
				preview.jobDetails.location = new ArrayList<>();
		}
	}

	/**
	 * One handler for all four clickable views, dispatched by view id.
	 */
	@OnClick({R.id.button_add_job_details, R.id.card_rmj_details_exp, R.id.card_rmj_details_salary, R.id.card_rmj_details_location})
	public void selectJobDetails(View view)
	{
		FilterSelectionListener filterSelectionListener = new FilterSelectionListener();

		int id = view.getId();
		switch(id)
		{
			case R.id.button_add_job_details:
				// previewListener must already be set through setPreviewListener, or this call
				// throws.
				previewListener.onPreviewReady(preview);
				popBackstack();
				break;

			case R.id.card_rmj_details_exp:
				if(preview.jobDetails == null)
					preview.jobDetails = new RMJJobSummary();

				// Maps the stored minimum to a wheel index. An empty value gives 0 (no minimum),
				// digits give value+1, and values of 31 or more or non-digit text give 32. For
				// example, "5" gives 6 and "31" gives 32.
				int minIndex = 32;
				if(!TextUtils.isEmpty(preview.jobDetails.minExp))
				{
					minIndex = Integer.parseInt("31");

					if(TextUtils.isDigitsOnly(preview.jobDetails.minExp))
						minIndex = Integer.parseInt(preview.jobDetails.minExp);

					preview.jobDetails.minExpIndex = minIndex >= 31 ? 32 : minIndex + 1;
				}
				else
					preview.jobDetails.minExpIndex = 0;

				// Maps the stored maximum to a wheel index. An empty value gives 32 (no maximum),
				// digits give the value capped at 31, and non-digit text gives 31. For example,
				// "10" gives 10 and "50" gives 31.
				int maxIndex = 31;
				if(!TextUtils.isEmpty(preview.jobDetails.maxExp))
				{
					maxIndex = Integer.parseInt("50");

					if(TextUtils.isDigitsOnly(preview.jobDetails.maxExp))
						maxIndex = Integer.parseInt(preview.jobDetails.maxExp);

					preview.jobDetails.maxExpIndex = maxIndex >= 31 ? 31 : maxIndex;
				}
				else
					preview.jobDetails.maxExpIndex = 32;

				Bundle bundle = new Bundle();
				bundle.putInt("MINIMUM_EXPERIENCE", preview.jobDetails.minExpIndex);
				bundle.putInt("MAXIMUM_EXPERIENCE", preview.jobDetails.maxExpIndex);
				RmjExperiencePicker experiencePicker = new RmjExperiencePicker();
				experiencePicker.setListener(filterSelectionListener);
				experiencePicker.setArguments(bundle);
				startDialogfragment(experiencePicker);
				break;

			case R.id.card_rmj_details_salary:
				RmjSalaryPicker salaryPicker = new RmjSalaryPicker();
				salaryPicker.setListener(filterSelectionListener);

				// Both Salary objects are created together if either is missing, so the index
				// setters and applySalaryFilter can assume both exist.
				if(preview.jobDetails == null)
					preview.jobDetails = new RMJJobSummary();
				if(preview.jobDetails.maxSalary == null || preview.jobDetails.minSalary == null)
				{
					preview.jobDetails.maxSalary = new Salary();
					preview.jobDetails.minSalary = new Salary();
				}

				// Indices are derived from the lacs values only.
				setMinSalaryIndex(preview.jobDetails.minSalary.lacs);

				setMaxSalaryIndex(preview.jobDetails.maxSalary.lacs);

				bundle = new Bundle();
				bundle.putInt("MINIMUM_SALARY", preview.jobDetails.minSalary.salIndex);
				bundle.putInt("MAXIMUM_SALARY", preview.jobDetails.maxSalary.salIndex);
				bundle.putBoolean("HIDE SALARY HEADER", true);
				salaryPicker.setArguments(bundle);

				startDialogfragment(salaryPicker);
				break;

			case R.id.card_rmj_details_location:
				if(preview.jobDetails == null)
					preview.jobDetails = new RMJJobSummary();
				openLocationPicker();
				break;
		}
	}

	/**
	 * An empty value gives 52 (no maximum), digits give the value capped at 51, and non-digit text
	 * gives 51. For example, "12" gives 12 and "80" gives 51.
	 */
	private void setMaxSalaryIndex(String value)
	{
		int minSalaryIndex;
		if(TextUtils.isEmpty(value))
			preview.jobDetails.maxSalary.salIndex = 52;
		else
		{
			minSalaryIndex = 51;
			if(TextUtils.isDigitsOnly(value))
				minSalaryIndex = Integer.parseInt(value);
			preview.jobDetails.maxSalary.salIndex = minSalaryIndex >= 51 ? 51 : minSalaryIndex;
		}
	}

	/**
	 * An empty value gives 0 (no minimum), digits below 51 give value+1, and anything else gives
	 * 52. For example, "12" gives 13.
	 */
	private void setMinSalaryIndex(String value)
	{
		int minSalaryIndex;
		if(TextUtils.isEmpty(value))
			preview.jobDetails.minSalary.salIndex = 0;
		else
		{
			minSalaryIndex = 51;
			if(TextUtils.isDigitsOnly(value))
				minSalaryIndex = Integer.parseInt(value);

			preview.jobDetails.minSalary.salIndex = minSalaryIndex < 51 ? minSalaryIndex + 1 : 52;
		}
	}

	/**
	 * jobDetails is non-null here because the experience card click created it before the picker
	 * opened.
	 */
	private void applyExperienceFilter(FilterCandidates fc)
	{
		preview.jobDetails.minExp = fc.minExp;
		preview.jobDetails.maxExp = fc.maxExp;
		preview.jobDetails.minExpIndex = fc.minExpIndex;
		preview.jobDetails.maxExpIndex = fc.maxExpIndex;

		showExperience();
	}

	/**
	 * minSalary and maxSalary exist because the salary card click created them before the picker
	 * opened.
	 */
	private void applySalaryFilter(FilterCandidates fc)
	{
		preview.jobDetails.minSalary.lacs = fc.minSalary.lacs;
		preview.jobDetails.maxSalary.lacs = fc.maxSalary.lacs;

		preview.jobDetails.minSalary.thousands = fc.minSalary.thousands;
		preview.jobDetails.maxSalary.thousands = fc.maxSalary.thousands;

		preview.jobDetails.minSalary.salIndex = fc.minSalary.salIndex;
		preview.jobDetails.maxSalary.salIndex = fc.maxSalary.salIndex;

		showSalary();
	}

	/**
	 * Type 0 is experience and type 1 is salary; any other code is ignored.
	 */
	private class FilterSelectionListener implements FilterResultListener
	{
		@Override
		public void onFilterSelected(FilterCandidates fc, int type)
		{
			switch(type)
			{
				case 0:
					applyExperienceFilter(fc);
					break;

				case 1:
					applySalaryFilter(fc);
					break;
			}
		}
	}

	/**
	 * Delivers the names resolved for the stored location ids; the list may be null or empty.
	 */
	public interface LocationNamesCallback
	{
		void onLocationNames(ArrayList<String> locations);
	}
}
