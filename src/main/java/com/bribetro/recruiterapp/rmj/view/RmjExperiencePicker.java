/*
 * Experience dialog that reads both wheels into a FilterCandidates, reports it with type 0 and
 * closes.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;

import com.bribetro.recruiterapp.baseView.BaseExperiencePicker;
import com.bribetro.recruiterapp.rmj.vo.FilterCandidates;

public class RmjExperiencePicker extends BaseExperiencePicker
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
		FilterCandidates fc = new FilterCandidates();
		int minValue = npMin.getValue();
		// Index 0 on the minimum wheel means no lower bound and is sent as an empty string; "30+"
		// is sent as "31".
		if(minValue == 0)
			fc.minExp = "";
		else
			fc.minExp = "30+".equals(minExp[minValue]) ? "31" : minExp[minValue];

		int maxValue = npMax.getValue();
		// The last index on the maximum wheel means no upper bound; "30+" is sent as "50".
		if(maxValue == maxExp.length - 1)
			fc.maxExp = "";
		else
			fc.maxExp = "30+".equals(maxExp[maxValue]) ? "50" : maxExp[maxValue];

		fc.minExpIndex = minValue;
		fc.maxExpIndex = maxValue;
		// setListener must have been given a non-null listener before a selection, or this call
		// throws.
		listener.onFilterSelected(fc, 0);
		dismiss();
	}
}
