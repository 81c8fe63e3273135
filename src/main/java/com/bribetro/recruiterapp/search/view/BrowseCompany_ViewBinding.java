/*
 * ButterKnife view binding for BrowseCompany. The constructor looks up the location field, the
 * confirm button and the company list in the inflated view and stores them on the fragment. It
 * also wires the button to onViewClicked through a debouncing listener. unbind clears those fields
 * and the listener, and may run only once.
 */
package com.bribetro.recruiterapp.search.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class BrowseCompany_ViewBinding implements Unbinder {
  private BrowseCompany target;

  /**
   * The button is kept here so unbind can detach its click listener.
   */
  private View viewButtonSelectedLoc;

  @UiThread
  public BrowseCompany_ViewBinding(final BrowseCompany target, View source) {
    this.target = target;

    View view;
    target.etBrowseCurrentLocation = Utils.findRequiredViewAsType(source, R.id.et_browse_current_location, "field 'etBrowseCurrentLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_selected_loc, "field 'buttonSelectedLoc' and method 'onViewClicked'");
    target.buttonSelectedLoc = Utils.castView(view, R.id.button_selected_loc, "field 'buttonSelectedLoc'", Button.class);
    viewButtonSelectedLoc = view;
    // The debouncing listener drops repeat taps that arrive before the first one has been handled,
    // so onViewClicked is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.recyclerViewCompany = Utils.findRequiredViewAsType(source, R.id.recycler_view_company, "field 'recyclerViewCompany'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseCompany target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBrowseCurrentLocation = null;
    target.buttonSelectedLoc = null;
    target.recyclerViewCompany = null;

    viewButtonSelectedLoc.setOnClickListener(null);
    viewButtonSelectedLoc = null;
  }
}
