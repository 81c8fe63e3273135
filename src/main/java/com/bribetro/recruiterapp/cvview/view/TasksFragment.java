/*
 * Shows one suggested task time, worked out from the current time and the integer "task_key"
 * argument, as a clock time plus a short description. ButterKnife binds the views in onCreateView,
 * setTaskTiming fills them in onViewCreated, and onDestroyView unbinds them.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;

import java.util.Calendar;

public class TasksFragment extends Fragment {
    @BindView(R.id.tv_task_timing_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task_timing_desc)
    TextView tvTaskTimingDesc;
    private Unbinder unbinder;

    /**
     * Positions 0 to 2 step by 15 minutes, and higher positions step by whole hours starting at
     * position 3. For example, 0 is 15 minutes ahead, 2 is 45 minutes, 3 is 1 hour and 5 is 3
     * hours. The time is formatted as a 12-hour clock with AM/PM.
     */
    private void setTaskTiming(int taskPosition) {
        String stringTime = "";
        String stringDesc = "";
        if (taskPosition > 2) {
            long time = Calendar.getInstance().getTimeInMillis() + ((taskPosition - 2) * (60 * 60 * 1000L));
            stringTime = (String) DateFormat.format("hh:mm aaa", time);
            stringDesc = "After " + (taskPosition - 2) + " hour";
        } else {
            long time = Calendar.getInstance().getTimeInMillis() + ((taskPosition + 1) * (15 * 60 * 1000L));
            stringTime = (String) DateFormat.format("hh:mm aaa", time);
            stringDesc = "After " + (taskPosition + 1) * 15 + " minutes";
        }
        tvTaskTitle.setText(stringTime);
        tvTaskTimingDesc.setText(stringDesc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tasks_timing_view, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment needs arguments containing task_key; without a Bundle, getArguments()
        // returns null and this line throws.
        int taskPosition = getArguments().getInt("task_key");
        setTaskTiming(taskPosition);
    }
}
