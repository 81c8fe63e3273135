/*
 * Turns the inherited min and max salary pickers, currency switch and zero-salary checkbox into a
 * new SearchPojo and passes it to the search callback before closing the dialog. The first min
 * index and the last max index mean an open bound and leave both amount fields empty. When the
 * switch is checked the picked amount goes into thousands and the type is USD; otherwise it goes
 * into lacs and the type is INR.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.View;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseSalaryPicker;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

public class SalaryPickerDialog extends BaseSalaryPicker {

    private SearchResultCallback listener;


    /**
     * A null argument is ignored, so a listener set earlier is kept.
     */
    public void setListener(SearchResultCallback listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.logScreenView("SalaryScreen", getActivity());
    }

    @Override
    public void onSelect(View v) {
        SearchPojo searchPojo = new SearchPojo();
        searchPojo.minSalary = new Salary();
        searchPojo.maxSalary = new Salary();

        int min = npMin.getValue();
        // Index 0 of the min picker means no lower bound, so both fields are blank.
        if (min == 0) {
            searchPojo.minSalary.lacs = "";
            searchPojo.minSalary.thousands = "";
        } else {
            // Example: switch off and min index 3 gives lacs = minSalary[3] and thousands = "".
            searchPojo.minSalary.lacs = (aSwitchInrUsd.isChecked()) ? "" : minSalary[min];
            searchPojo.minSalary.thousands = (aSwitchInrUsd.isChecked()) ? minSalary[min] : "";
        }

        int max = npMax.getValue();
        // The last max index means no upper bound, so both fields are blank.
        if (max == maxSalary.length - 1) {
            searchPojo.maxSalary.lacs = "";
            searchPojo.maxSalary.thousands = "";
        } else {
            searchPojo.maxSalary.lacs = (aSwitchInrUsd.isChecked()) ? "" : maxSalary[max];
            searchPojo.maxSalary.thousands = (aSwitchInrUsd.isChecked()) ? maxSalary[max] : "";
        }

        // Picker indices are stored even when the amount fields are blank.
        searchPojo.minSalary.salIndex = min;
        searchPojo.maxSalary.salIndex = max;
        searchPojo.includeZeroSalary = cbIncludeZeroSal.isChecked();

        searchPojo.salaryType = (aSwitchInrUsd.isChecked())
                ? getString(R.string.usd_text)
                : getString(R.string.inr);

        // The pojo is built fresh here, so it carries only salary fields.
        listener.onSearchResult(searchPojo);
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Select Salary Dialog Visible", true);
    }
}
