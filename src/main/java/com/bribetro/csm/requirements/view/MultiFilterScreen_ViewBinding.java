/*
 * Binds the multi-filter screen's expandable list field and routes the done button, through a
 * debouncing click listener, to onClick. The parent binding is set up first in the constructor and
 * released last in unbind, after this class has cleared its own field, listener and target. A
 * second unbind throws IllegalStateException.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class MultiFilterScreen_ViewBinding extends FilterListScreen_ViewBinding {
  /**
   * Each binding level holds its own target reference and clears it in its own unbind.
   */
  private MultiFilterScreen target3;

  private View doneButton;

  @UiThread
  public MultiFilterScreen_ViewBinding(final MultiFilterScreen target, View source) {
    super(target, source);

    this.target3 = target;

    target.elMultifilter = Utils.findRequiredViewAsType(source, R.id.el_multifilter, "field 'elMultifilter'", ExpandableListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_filter_done, "method 'onClick'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MultiFilterScreen target = this.target3;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.elMultifilter = null;

    doneButton.setOnClickListener(null);
    doneButton = null;

    super.unbind();
  }
}
