/*
 * Dialog that picks an interview date and then a time, and returns the result to its target
 * fragment. The calendar opens at the "interview_time" argument and allows no day before today.
 * Choosing a day opens a TimePickerDialog set to the current time. Setting the time builds a
 * Calendar from the chosen date and time, sends the millis and formatted text to the target's
 * onActivityResult, and dismisses the dialog.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.TimePicker;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.PickerDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InterviewTimePickerDialog extends PickerDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        View v = inflater.inflate(R.layout.calendar_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
        CalendarView cal = (CalendarView)view.findViewById(R.id.calendarView);
        // The width is the window's decor width minus 20 raw pixels, not dp.
        cal.getLayoutParams().width = getActivity().getWindow().getDecorView().getWidth() - 20;
        // One second is subtracted so the current day stays selectable.
        cal.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        cal.setDate(getArguments().getLong("interview_time"));
        
        cal.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            
            @Override
            public void onSelectedDayChange(CalendarView calendar, final int year, final int month,
                    final int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                TimePickerDialog dialog = new TimePickerDialog(getActivity(),R.style.MyAlertDialogStyle,
                        new TimePickerDialog.OnTimeSetListener() {
                    
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                   
                        Intent data = new Intent();
                        Calendar c = Calendar.getInstance();
                        // Only the fields up to the minute are set, so the seconds and millis of
                        // the current moment stay in the result.
                        c.set(year, month, dayOfMonth, hour, min);
                        data.putExtra("interview_time", c.getTimeInMillis());
                        // Formats as day, full month name, two-digit year and a 12-hour time, e.g.
                        // hour 14 and minute 5 give "2:05 PM".
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yy, h:mm a");
                        data.putExtra("interview_time_text", sdf.format(c.getTime()));
                        // The request code is always 1, not getTargetRequestCode(), and a target
                        // fragment must have been set.
                        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, data);
                        dismiss();
                    }
                }, hour, minute, true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        });
    }

}
