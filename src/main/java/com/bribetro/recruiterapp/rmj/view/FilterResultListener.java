/*
 * Callback through which the pickers return chosen filter values and a type code.
 */
package com.bribetro.recruiterapp.rmj.view;

import com.bribetro.recruiterapp.rmj.vo.FilterCandidates;

public interface FilterResultListener
{
	void onFilterSelected(FilterCandidates filterCandidates, int type);
}
