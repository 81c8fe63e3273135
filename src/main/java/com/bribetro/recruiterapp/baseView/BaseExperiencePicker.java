/*
 * Shows a dialog with two linked number pickers for minimum and maximum experience, whose labels
 * come from the min_exp_array and max_exp_array resources. onCreateDialog loads the labels, builds
 * and shows the dialog, then applies preset indices from the arguments. A shared value-change
 * listener reacts when a change puts the minimum above the maximum. The select button passes the
 * clicked view to onSelect.
 */
package com.bribetro.recruiterapp.baseView;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.PickerDialogFragment;

public abstract class BaseExperiencePicker extends PickerDialogFragment
        implements OnSelectPickerListener {

    protected String[] minExp;
    protected String[] maxExp;
    protected NumberPicker npMin;
    protected NumberPicker npMax;


    private void initDialog(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_exp_picker);
        dialog.show();

        setDialogLayoutParams();

        initPicker(dialog);
        ImageButton selectMin = ((ImageButton) dialog.findViewById(R.id.button_select_exp));
        selectMin.setOnClickListener(new ClickListener());
    }
    private void initPicker(Dialog dialog) {

        npMin = (NumberPicker) dialog.findViewById(R.id.picker_min);
        npMax = (NumberPicker) dialog.findViewById(R.id.picker_max);

        setDividerColor(npMin, 0);
        setDividerColor(npMax, 0);

        setNumberPickerTextColor(npMin, Color.WHITE);
        setNumberPickerTextColor(npMax, Color.WHITE);

        // Picker values are indices into the label arrays, so the range is 0 to length - 1 and
        // each index shows the label at that position.
        npMin.setMaxValue(minExp.length - 1);
        npMin.setMinValue(0);

        npMax.setMaxValue(maxExp.length - 1);
        npMax.setMinValue(0);
        // The maximum starts at its last label and the minimum at index 0, giving the widest range
        // until arguments override them.
        npMax.setValue(maxExp.length - 1);



        npMin.setDisplayedValues(minExp);

        npMax.setDisplayedValues(maxExp);

        // Blocking focus on the inner edit field stops typed input, so values change only by
        // scrolling.
        npMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMax.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        npMin.setOnValueChangedListener(new ValueChangeListener());
        npMax.setOnValueChangedListener(new ValueChangeListener());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The label arrays must be loaded before initDialog, because initPicker uses their lengths
        // as the picker ranges.
        minExp = getActivity().getResources().getStringArray(R.array.min_exp_array);
        maxExp = getActivity().getResources().getStringArray(R.array.max_exp_array);

        Dialog dialog = new Dialog(getActivity());
        setDialogProperties(dialog);
        initDialog(dialog);

        //Fetch data from arguments(If Set)
        if (getArguments() != null) {
            Bundle args = getArguments();
            // Bundle.getInt gives 0 for a missing key, so arguments without these keys move both
            // pickers to index 0; for example 2 and 5 select the third minimum and sixth maximum
            // labels.
            int minValue = args.getInt("MINIMUM_EXPERIENCE");
            int maxValue = args.getInt("MAXIMUM_EXPERIENCE");

            // A negative value in either key leaves both pickers at their defaults.
            if (minValue >= 0 && maxValue >= 0) {
                //Set values to Respective components
                npMin.setValue(minValue);
                npMax.setValue(maxValue);
            }

        }

        return dialog;
    }


    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onSelect(v);
        }
    }


    private class ValueChangeListener implements NumberPicker.OnValueChangeListener {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Both pickers share this listener class, so the view id tells which one changed; a
            // change is corrected only when it leaves the minimum index above the maximum.
            int viewId = picker.getId();
            //Handle interrelationship between Min and Max NPs
            switch (viewId) {
                case R.id.picker_min:
                    int intValue = npMax.getValue();
                    if (intValue < newVal) {
                        npMin.setValue(intValue + 1);
                    }
                    break;
                case R.id.picker_max:
                    int value = npMin.getValue();
                    if (value > newVal) {
                        npMax.setValue(value - 1);
                    }
                    break;
            }
        }
    }

}
