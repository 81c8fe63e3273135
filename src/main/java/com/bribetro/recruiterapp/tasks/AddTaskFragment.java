package com.bribetro.recruiterapp.tasks;

import androidx.fragment.app.Fragment;

/**
 * Task screen of a call reminder. Its host hears through {@link OnTaskActionListener} whether a
 * task was added or cancelled.
 */
public class AddTaskFragment extends Fragment {

    /**
     * Told once the reminder task is saved, or when it is given up.
     */
    public interface OnTaskActionListener {

        void onTaskAdded();

        void onTaskCancelled();
    }
}
