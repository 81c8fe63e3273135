package com.bribetro.csm.requirements.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Base binder of the two filter-list screens. FilterListScreen binds no view of its own, so it
 * only holds the target until unbind; the subclasses' binders add their views on top.
 */
public class FilterListScreen_ViewBinding implements Unbinder {
  private FilterListScreen target;

  @UiThread
  public FilterListScreen_ViewBinding(FilterListScreen target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    FilterListScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
