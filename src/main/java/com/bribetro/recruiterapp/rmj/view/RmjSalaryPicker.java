/*
 * Salary dialog that reads both wheels and the currency switch into a FilterCandidates, reports it
 * with type 1 and closes. A checked switch means USD, so values go into thousands; unchecked means
 * INR, so values go into lacs.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseSalaryPicker;
import com.bribetro.recruiterapp.rmj.vo.FilterCandidates;
import com.bribetro.recruiterapp.search.vo.Salary;

public class RmjSalaryPicker extends BaseSalaryPicker
{
	private FilterResultListener listener;

	protected void setListener(FilterResultListener listener)
	{
		if(listener != null)
			this.listener = listener;
	}

	@Override
	public void onSelect(View v)
	{
		FilterCandidates filterCandidates = new FilterCandidates();
		filterCandidates.minSalary = new Salary();
		filterCandidates.maxSalary = new Salary();
		int min = npMin.getValue();

		// Index 0 on the minimum wheel means no minimum, so both fields stay empty.
		if(min == 0)
		{
			filterCandidates.minSalary.lacs = "";
			filterCandidates.minSalary.thousands = "";
		}
		else
		{
			// Only one of lacs or thousands gets the value and the other stays empty, decided by
			// the switch.
			filterCandidates.minSalary.lacs = aSwitchInrUsd.isChecked() ? "" : minSalary[min];
			filterCandidates.minSalary.thousands = aSwitchInrUsd.isChecked() ? minSalary[min] : "";
		}

		int max = npMax.getValue();
		// The last index on the maximum wheel means no maximum.
		if(max == maxSalary.length - 1)
		{
			filterCandidates.maxSalary.lacs = "";
			filterCandidates.maxSalary.thousands = "";
		}
		else
		{
			filterCandidates.maxSalary.lacs = aSwitchInrUsd.isChecked() ? "" : maxSalary[max];
			filterCandidates.maxSalary.thousands = aSwitchInrUsd.isChecked() ? maxSalary[max] : "";
		}

		// Wheel positions travel with the values, and SelectJobDetails copies them into the
		// preview.
		filterCandidates.minSalary.salIndex = min;
		filterCandidates.maxSalary.salIndex = max;

		filterCandidates.salaryType = getString(aSwitchInrUsd.isChecked() ? R.string.usd_text : R.string.inr);
		filterCandidates.includeZeroSalary = cbIncludeZeroSal.isChecked();
		// The listener must be set through setListener first, or this call throws.
		listener.onFilterSelected(filterCandidates, 1);
		dismiss();
	}
}
