/*
 * Generated ButterKnife binding for TasksFragment, created by ButterKnife.bind in onCreateView. It
 * finds the title and description TextViews by id and assigns them to the fragment's fields, and
 * unbind sets them back to null.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  public TasksFragment_ViewBinding(TasksFragment target, View source) {
    this.target = target;

    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_timing_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskTimingDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_timing_desc, "field 'tvTaskTimingDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.tvTaskTimingDesc = null;
  }
}
