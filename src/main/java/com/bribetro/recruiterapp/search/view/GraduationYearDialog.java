/*
 * Lets the user choose a graduation year range with two NumberPickers that list every year from
 * 1980 to four years after the current one. onCreateDialog builds the year list, sets the layout
 * and pickers, then applies saved picker indices and the course type from the arguments. The
 * change listener keeps the minimum index no greater than the maximum. On submit, the chosen years
 * and indices go into the ug, pg or ppg Course of a new SearchPojo, chosen by course type 0, 1 or
 * 2, which is passed to the listener from setResultListener before the dialog closes.
 */
package com.bribetro.recruiterapp.search.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.EducationPojo;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.Calendar;

public class GraduationYearDialog extends PickerDialogFragment {

  private NumberPicker minYearPicker, maxYearPicker;
  private String years[];
  private int courseType;
  private SearchResultCallback resultListener;

  private void initDialog (Dialog dialog) {
    dialog.setContentView(R.layout.dialog_graduation_picker);
    dialog.show();
    setDialogLayoutParams();
    initPicker(dialog);
    ImageButton selectButton = dialog.findViewById(R.id.button_select_years);
    selectButton.setOnClickListener(new SubmitClickListener());
  }

  private void initPicker (Dialog dialog) {
    minYearPicker = dialog.findViewById(R.id.year_picker_min);
    maxYearPicker = dialog.findViewById(R.id.year_picker_max);
    setDividerColor(minYearPicker, 0);
    setDividerColor(maxYearPicker, 0);
    setNumberPickerTextColor(minYearPicker, Color.WHITE);
    setNumberPickerTextColor(maxYearPicker, Color.WHITE);

    minYearPicker.setMinValue(0);
    // Picker values are indices into years, and setDisplayedValues shows the matching year
    // strings.
    minYearPicker.setMaxValue(years.length - 1);

    maxYearPicker.setMinValue(0);
    maxYearPicker.setMaxValue(years.length - 1);
    // The maximum picker starts at the last index, so the default range covers every year.
    maxYearPicker.setValue(years.length - 1);

    minYearPicker.setDisplayedValues(years);
    maxYearPicker.setDisplayedValues(years);

    minYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    maxYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    minYearPicker.setOnValueChangedListener(new PickerChangeListener());
    maxYearPicker.setOnValueChangedListener(new PickerChangeListener());
  }

  private void populateYears () {
    int endYear = Calendar.getInstance().get(Calendar.YEAR) + 4;
    // Holds endYear − 1979 entries, so both 1980 and endYear are included, with index i showing
    // year 1980 + i.
    years = new String[endYear - 1979];
    for (int i = 0; i < years.length; i++)
      years[i] = "" + (1980 + i);
  }

  @Override
  public Dialog onCreateDialog (Bundle savedInstanceState) {
    populateYears();
    Dialog dialog = new Dialog(getActivity());
    setDialogProperties(dialog);
    // initDialog creates the pickers, so it must run before the saved indices are applied below.
    initDialog(dialog);
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      // The stored values are indices, not years. Bundle.getInt returns 0 for a missing key, and a
      // negative value keeps the default full range.
      int minYearIndex = bundle.getInt("MINIMUM_YEAR");
      int maxYearIndex = bundle.getInt("MAXIMUM_YEAR");
      courseType = bundle.getInt("COURSE");
      if (minYearIndex >= 0 && maxYearIndex >= 0) {
        minYearPicker.setValue(minYearIndex);
        maxYearPicker.setValue(maxYearIndex);
      }
    }
    return dialog;
  }

  @Override
  public void onViewCreated (View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    PerfLogger.log("Select Year Of Graduation Dialog Visible", true);
  }

  public void setResultListener (SearchResultCallback resultListener) {
    // A null argument is ignored, so any listener set earlier is kept. One must be set before the
    // select button is pressed.
    if (resultListener != null)
      this.resultListener = resultListener;
  }

  private class PickerChangeListener implements NumberPicker.OnValueChangeListener {

    @Override
    public void onValueChange (NumberPicker picker, int oldVal, int newVal) {
      // For example, with the maximum at index 5, moving the minimum to 8 moves the maximum to 8
      // as well, and the reverse also holds.
      switch (picker.getId()) {
        case R.id.year_picker_min:
          if (maxYearPicker.getValue() < newVal)
            maxYearPicker.setValue(newVal);
          break;
        case R.id.year_picker_max:
          if (minYearPicker.getValue() > newVal)
            minYearPicker.setValue(newVal);
          break;
        default:
          break;
      }
    }
  }

  private class SubmitClickListener implements View.OnClickListener {

    @Override
    public void onClick (View view) {
      SearchPojo pojo = new SearchPojo();
      pojo.educationPojo = new EducationPojo();

      // For a course type other than 0, 1 or 2, no Course is filled, but the empty pojo is still
      // sent.
      switch (courseType) {
        case 0:
          pojo.educationPojo.ug = new Course();
          pojo.educationPojo.ug.fromYear = years[minYearPicker.getValue()];
          pojo.educationPojo.ug.toYear = years[maxYearPicker.getValue()];
          pojo.educationPojo.ug.minYearsIndex = minYearPicker.getValue();
          pojo.educationPojo.ug.maxYearsIndex = maxYearPicker.getValue();
          break;
        case 1:
          pojo.educationPojo.pg = new Course();
          pojo.educationPojo.pg.fromYear = years[minYearPicker.getValue()];
          pojo.educationPojo.pg.toYear = years[maxYearPicker.getValue()];
          pojo.educationPojo.pg.minYearsIndex = minYearPicker.getValue();
          pojo.educationPojo.pg.maxYearsIndex = maxYearPicker.getValue();
          break;
        case 2:
          pojo.educationPojo.ppg = new Course();
          pojo.educationPojo.ppg.fromYear = years[minYearPicker.getValue()];
          pojo.educationPojo.ppg.toYear = years[maxYearPicker.getValue()];
          pojo.educationPojo.ppg.minYearsIndex = minYearPicker.getValue();
          pojo.educationPojo.ppg.maxYearsIndex = maxYearPicker.getValue();
          break;
        default:
          break;
      }
      resultListener.onSearchResult(pojo);
      dismiss();
    }
  }
}
