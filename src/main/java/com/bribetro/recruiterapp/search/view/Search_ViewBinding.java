/*
 * ButterKnife binding for Search. It stores the company text view on the fragment and routes taps
 * on eight search rows to the same setSearchParam method, passing the tapped view. The rows are
 * company, education, experience, location, salary, industry, display and functional area. Each
 * row view is kept in its own field so unbind can later detach its listener. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind clears the bound field and all
 * eight listeners, and throws if it is called again.
 */
package com.bribetro.recruiterapp.search.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class Search_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so it is non-null only while the bindings are live.
   */
  private Search target;

  private View viewCompany;
  private View viewEducation;
  private View viewExp;
  private View viewLoc;
  private View viewSalary;
  private View viewIndustry;
  private View viewDisplay;
  private View viewFunctionalArea;

  @UiThread
  public Search_ViewBinding(final Search target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted description, if the id is absent from the inflated
    // layout.
    target.searchCompany = Utils.findRequiredViewAsType(source, R.id.search_company, "field 'searchCompany'", TextView.class);
    // The same steps repeat for each row: find the view, keep it for unbind, and attach a
    // debounced listener that forwards the clicked view.
    view = Utils.findRequiredView(source, R.id.search_ll_company, "method 'setSearchParam'");
    viewCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every row calls the same method with the tapped view as its argument, so that one method
        // handles all eight rows.
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_education, "method 'setSearchParam'");
    viewEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_exp, "method 'setSearchParam'");
    viewExp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_loc, "method 'setSearchParam'");
    viewLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_salary, "method 'setSearchParam'");
    viewSalary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_industry, "method 'setSearchParam'");
    viewIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_display, "method 'setSearchParam'");
    viewDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ll_fuctional_area, "method 'setSearchParam'");
    viewFunctionalArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setSearchParam(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Search target = this.target;
    // target is cleared on the next line, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // searchCompany is the only view this binding assigns to the fragment, so it is the only field
    // cleared.
    target.searchCompany = null;

    // Each listener is removed and its view reference dropped, so the row views no longer hold the
    // fragment through their listeners.
    viewCompany.setOnClickListener(null);
    viewCompany = null;
    viewEducation.setOnClickListener(null);
    viewEducation = null;
    viewExp.setOnClickListener(null);
    viewExp = null;
    viewLoc.setOnClickListener(null);
    viewLoc = null;
    viewSalary.setOnClickListener(null);
    viewSalary = null;
    viewIndustry.setOnClickListener(null);
    viewIndustry = null;
    viewDisplay.setOnClickListener(null);
    viewDisplay = null;
    viewFunctionalArea.setOnClickListener(null);
    viewFunctionalArea = null;
  }
}
