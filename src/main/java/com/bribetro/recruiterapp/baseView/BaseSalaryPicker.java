/*
 * Shows a dialog with two NumberPickers for choosing a minimum and maximum salary band, a currency
 * switch that changes the unit labels, and an "include zero salary" checkbox. onCreateDialog loads
 * the band labels, builds the dialog through initDialog and initPicker, then applies any preset
 * values from the arguments. ValueChangeListener and invalidateCheckbox share the
 * zeroSalarySelected flag, so the checkbox is greyed out while the full range is chosen and gets
 * its earlier state back when the range narrows. The select button's click goes to onSelect, which
 * subclasses implement.
 */
package com.bribetro.recruiterapp.baseView;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.PickerDialogFragment;

public abstract class BaseSalaryPicker extends PickerDialogFragment implements OnSelectPickerListener {

    protected RelativeLayout rlSalaryHeader;
    protected NumberPicker npMin;
    protected NumberPicker npMax;
    protected CheckBox cbIncludeZeroSal;
    protected Switch aSwitchInrUsd;
    private TextView tvSalaryMin;
    private TextView tvSalaryMax;
    /**
     * Labels shown by the pickers; each picker's value is an index into one of these arrays.
     */
    protected String[] minSalary;
    protected String[] maxSalary;
    /**
     * User's zero-salary choice, kept while invalidateCheckbox has the visible checkbox forced
     * off.
     */
    private boolean zeroSalarySelected = false;

    private void initDialog(final Dialog dialog) {
        // The dialog must be shown before setDialogLayoutParams applies its layout parameters.
        dialog.setContentView(R.layout.dialog_salary_picker);
        dialog.show();
        setDialogLayoutParams();

        rlSalaryHeader = dialog.findViewById(R.id.dialog_salary_title);
        tvSalaryMin = dialog.findViewById(R.id.tv_salary_min);
        tvSalaryMax = dialog.findViewById(R.id.tv_salary_max);
        cbIncludeZeroSal = dialog.findViewById(R.id.cb_include_zero_sal);
        aSwitchInrUsd = dialog.findViewById(R.id.button_switch_salary);

        cbIncludeZeroSal.setOnCheckedChangeListener(new CheckBoxListener());
        aSwitchInrUsd.setOnCheckedChangeListener(new SwitchStateListener());

        initPicker(dialog);
        final ImageButton buttonSelectSalary = dialog.findViewById(R.id.button_select_salary);
        buttonSelectSalary.setOnClickListener(new ClickListener());
    }

    /**
     * Needs minSalary and maxSalary to be loaded already, which is why onCreateDialog reads them
     * before calling initDialog.
     */
    private void initPicker(final Dialog dialog) {
        npMin = dialog.findViewById(R.id.salary_picker_min);
        npMax = dialog.findViewById(R.id.salary_picker_max);
        //removing color on selection
        setDividerColor(npMin, Color.TRANSPARENT);
        setDividerColor(npMax, Color.TRANSPARENT);

        // White text is set on both pickers.
        setNumberPickerTextColor(npMin, Color.WHITE);
        setNumberPickerTextColor(npMax, Color.WHITE);

        npMin.setMinValue(0);
        // Index range 0..length-1 matches the displayed array, so every index has a label.
        npMin.setMaxValue(minSalary.length - 1);

        npMax.setMinValue(0);
        npMax.setMaxValue(maxSalary.length - 1);
        // The maximum picker starts at its last index, so the default choice is the full range.
        npMax.setValue(maxSalary.length - 1);

        npMin.setDisplayedValues(minSalary);
        npMax.setDisplayedValues(maxSalary);

        // Keeps the picker's inner text field from taking focus, so values change only by
        // scrolling.
        npMin.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npMax.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        ValueChangeListener valueChangeListener = new ValueChangeListener();
        npMin.setOnValueChangedListener(valueChangeListener);
        npMax.setOnValueChangedListener(valueChangeListener);
    }

    /**
     * Index 0 to the last index means the full range. The listener is detached first so that
     * setChecked(false) does not overwrite zeroSalarySelected. Example: the box is checked and the
     * user scrolls to the full range, so true is saved and the box shows unchecked and dimmed.
     * Moving the minimum to index 1 then checks it again.
     */
    private void invalidateCheckbox(int min, int max) {
        if (max == maxSalary.length - 1 && min == 0) {
            cbIncludeZeroSal.setOnCheckedChangeListener(null);
            zeroSalarySelected = cbIncludeZeroSal.isChecked();
            cbIncludeZeroSal.setChecked(false);
            cbIncludeZeroSal.setClickable(false);
            cbIncludeZeroSal.setAlpha(0.2f);
            cbIncludeZeroSal.setOnCheckedChangeListener(new CheckBoxListener());
        } else {
            cbIncludeZeroSal.setAlpha(1f);
            cbIncludeZeroSal.setChecked(zeroSalarySelected);
            cbIncludeZeroSal.setClickable(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources res = getActivity().getResources();
        minSalary = res.getStringArray(R.array.salary_min_array);
        maxSalary = res.getStringArray(R.array.salary_max_array);
        // The string arrays are loaded before this point because initPicker sizes the pickers from
        // them.
        final Dialog dialog = new Dialog(getActivity());
        setDialogProperties(dialog);
        initDialog(dialog);

        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            boolean isHideHeader = mArgs.getBoolean("HIDE SALARY HEADER", false);
            rlSalaryHeader.setVisibility(isHideHeader ? View.GONE : View.VISIBLE);

            // getInt gives 0 for a missing key, so the index only moves when the caller passes it.
            // A negative value in either key leaves both pickers at their defaults.
            int minSalary = mArgs.getInt("MINIMUM_SALARY");
            int maxSalary = mArgs.getInt("MAXIMUM_SALARY");
            String salaryType = mArgs.getString("SALARY TYPE");

            boolean isIncludeZeroSalaryCandidate = mArgs.getBoolean("INCLUDE ZERO SALARY");
            if (minSalary >= 0 && maxSalary >= 0) {
                npMin.setValue(minSalary);
                npMax.setValue(maxSalary);
            }

            if (!TextUtils.isEmpty(salaryType) && aSwitchInrUsd != null) {
                // The switch is checked only for the USD type. The labels are then set to
                // thousands for USD and lakhs for any other type.
                aSwitchInrUsd.setChecked(salaryType.equals(getString(R.string.usd_text)));
                tvSalaryMin.setText(getString(salaryType.equals(getString(R.string.usd_text)) ? R.string.min_th : R.string.min_lac));
                tvSalaryMax.setText(getString(salaryType.equals(getString(R.string.usd_text)) ? R.string.max_th : R.string.max_lac));
            }

            if (cbIncludeZeroSal != null)
                cbIncludeZeroSal.setChecked(isIncludeZeroSalaryCandidate);
        }

        // maxSalary here is the array field again, since the local int of that name ended with the
        // block above.
        int min = npMin.getValue();
        int max = npMax.getValue();
        if (min == 0 && max == maxSalary.length - 1) {
            invalidateCheckbox(min, max);
        }

        return dialog;
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onSelect(v);
        }
    }

    private class SwitchStateListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked means USD, so the labels read thousands; unchecked, they read lakhs.
            tvSalaryMin.setText(getString(isChecked ? R.string.min_th : R.string.min_lac));
            tvSalaryMax.setText(getString(isChecked ? R.string.max_th : R.string.max_lac));
        }
    }

    private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            zeroSalarySelected = isChecked;
        }
    }

    private class ValueChangeListener implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            switch (picker.getId()) {
                case R.id.salary_picker_min:
                    int max = npMax.getValue();
                    invalidateCheckbox(newVal, max);

                    // When the new minimum index passes the current maximum, the minimum picker is
                    // set to one past the maximum index.
                    if (max < newVal) {
                        npMin.setValue(max + 1);
                    }
                    break;
                case R.id.salary_picker_max:
                    int min = npMin.getValue();
                    invalidateCheckbox(min, newVal);

                    // When the new maximum index falls below the current minimum, the maximum
                    // picker is set to one below the minimum index.
                    if (min > newVal) {
                        npMax.setValue(min - 1);
                    }
                    break;
            }
        }
    }
}
