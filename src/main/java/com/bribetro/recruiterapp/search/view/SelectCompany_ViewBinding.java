/*
 * Connects SelectCompany's annotated fields and click handlers to the inflated layout, then undoes
 * both on unbind. The constructor finds each required view by id, casts it to the field's type and
 * stores it in the target; for click-bound views it also keeps a private reference and sets a
 * DebouncingOnClickListener that calls one of the target's onViewClicked methods. unbind nulls the
 * target fields, detaches every listener it set, and may run only once. SelectCompany gets this
 * object from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.bribetro.recruiterapp.search.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

/**
 * Keeps the target plus one reference per click-bound view, so unbind can remove exactly the
 * listeners the constructor added.
 */
public class SelectCompany_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null state to detect a
   * second call.
   */
  private SelectCompany target;

  /**
   * Each view field below holds a view that received a click listener, so it can still be detached
   * after the matching target field has been nulled.
   */
  private View viewSearchCompany;

  private View viewRecentCurrentLoc;

  private View viewSelectedCount;

  private View viewShowExcludeCompany;

  private View viewPreferredLocation;

  private View viewSearchPreferredLocation;

  private View viewSelectLoc;

  /**
   * This view's listener calls the no-argument onViewClicked rather than the one taking a View.
   */
  private View viewNoticePeriod;

  /**
   * The three spinner-company views and the three exclude ones each get a listener that ends in
   * performClick on their spinner.
   */
  private View viewSpinnerCompanyLl;

  private View viewSpinnerCompanyTv;

  private View viewSpinnerCompanyImg;

  private View viewSpinnerExcludeCompanyLl;

  private View viewSpinnerExcludeCompanyTv;

  private View viewSpinnerExcludeCompanyImg;

  /**
   * source is the root inflated in onCreateView. findRequiredView fails with the quoted
   * description if an id is absent, and castView fails if the view has another class, so the
   * layout must contain every id below with the matching type.
   */
  public SelectCompany_ViewBinding(final SelectCompany target, View source) {
    this.target = target;

    // Reused for each click-bound lookup before being copied into its own field.
    View view;
    // Click-bound views take findRequiredView and then castView, because the untyped view is also
    // needed for the listener; views without listeners use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.tv_search_company, "field 'tvSearchCompany' and method 'onViewClicked'");
    target.tvSearchCompany = Utils.castView(view, R.id.tv_search_company, "field 'tvSearchCompany'", TextView.class);
    viewSearchCompany = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a quick double tap from
    // starting BrowseCompany twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no cast is needed.
    target.lineCurrentLoc = Utils.findRequiredView(source, R.id.line_current_loc, "field 'lineCurrentLoc'");
    // This label gets a listener even though onViewClicked has no case for its id, so its taps end
    // in the default branch; the same holds for tv_selected_count and tv_preferred_location.
    view = Utils.findRequiredView(source, R.id.tv_recent_current_loc, "field 'tvRecentCurrentLoc' and method 'onViewClicked'");
    target.tvRecentCurrentLoc = Utils.castView(view, R.id.tv_recent_current_loc, "field 'tvRecentCurrentLoc'", TextView.class);
    viewRecentCurrentLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected_count, "field 'tvSelectedCount' and method 'onViewClicked'");
    target.tvSelectedCount = Utils.castView(view, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    viewSelectedCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Layout and list views looked up and typed in one call, with no listener.
    target.llButtonFilter = Utils.findRequiredViewAsType(source, R.id.ll_button_filter, "field 'llButtonFilter'", LinearLayout.class);
    target.recycleSelectedCompany = Utils.findRequiredViewAsType(source, R.id.recycle_selected_company, "field 'recycleSelectedCompany'", RecyclerView.class);
    target.recentCurrentCompany = Utils.findRequiredViewAsType(source, R.id.recent_current_company, "field 'recentCurrentCompany'", RelativeLayout.class);
    // A tap here reveals the exclude section through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_show_exclude_company, "field 'tvShowExcludeCompany' and method 'onViewClicked'");
    target.tvShowExcludeCompany = Utils.castView(view, R.id.tv_show_exclude_company, "field 'tvShowExcludeCompany'", TextView.class);
    viewShowExcludeCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPreferredAndCurrentLoc = Utils.findRequiredViewAsType(source, R.id.cb_preferred_and_current_loc, "field 'cbPreferredAndCurrentLoc'", CheckBox.class);
    target.llCbPreferredAndCurrentLoc = Utils.findRequiredViewAsType(source, R.id.ll_cb_preferred_and_current_loc, "field 'llCbPreferredAndCurrentLoc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_preferred_location, "field 'tvPreferredLocation' and method 'onViewClicked'");
    target.tvPreferredLocation = Utils.castView(view, R.id.tv_preferred_location, "field 'tvPreferredLocation'", TextView.class);
    viewPreferredLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A tap here opens the exclude-list browser with the flag true.
    view = Utils.findRequiredView(source, R.id.tv_search_preferred_location, "field 'tvSearchPreferredLocation' and method 'onViewClicked'");
    target.tvSearchPreferredLocation = Utils.castView(view, R.id.tv_search_preferred_location, "field 'tvSearchPreferredLocation'", TextView.class);
    viewSearchPreferredLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linePreferredLoc = Utils.findRequiredView(source, R.id.line_preferred_loc, "field 'linePreferredLoc'");
    target.tvRecentPreferredLoc = Utils.findRequiredViewAsType(source, R.id.tv_recent_preferred_loc, "field 'tvRecentPreferredLoc'", TextView.class);
    target.tvSelectedPrefCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_pref_count, "field 'tvSelectedPrefCount'", TextView.class);
    target.llButtonFilterPref = Utils.findRequiredViewAsType(source, R.id.ll_button_filter_pref, "field 'llButtonFilterPref'", LinearLayout.class);
    target.recycleSelectedPrefCompany = Utils.findRequiredViewAsType(source, R.id.recycle_selected_pref_company, "field 'recycleSelectedPrefCompany'", RecyclerView.class);
    target.recentPreferredLocations = Utils.findRequiredViewAsType(source, R.id.recent_preferred_locations, "field 'recentPreferredLocations'", RelativeLayout.class);
    // The select button sends the filter to searchListener and pops the screen, so debouncing also
    // keeps a quick double tap from sending it twice.
    view = Utils.findRequiredView(source, R.id.button_select_loc, "field 'buttonSelectLoc' and method 'onViewClicked'");
    target.buttonSelectLoc = Utils.castView(view, R.id.button_select_loc, "field 'buttonSelectLoc'", Button.class);
    viewSelectLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The only binding that calls the no-argument onViewClicked overload, which opens the
    // notice-period picker.
    view = Utils.findRequiredView(source, R.id.tv_notice_period, "field 'tvNoticePeriod' and method 'onViewClicked'");
    target.tvNoticePeriod = Utils.castView(view, R.id.tv_notice_period, "field 'tvNoticePeriod'", TextView.class);
    viewNoticePeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvSelectedNotice = Utils.findRequiredViewAsType(source, R.id.selected_notice_period, "field 'tvSelectedNotice'", TextView.class);
    // The spinners get no click listener here; their item selection is wired in
    // SelectCompany.onViewCreated with setOnItemSelectedListener.
    target.spinnerCompany = Utils.findRequiredViewAsType(source, R.id.spinner_company, "field 'spinnerCompany'", Spinner.class);
    // Row, label and arrow for the include spinner each get a listener, so the whole row acts as
    // one tap target.
    view = Utils.findRequiredView(source, R.id.ll_spinner_company, "field 'spinnerCompanyll' and method 'onViewClicked'");
    target.spinnerCompanyll = Utils.castView(view, R.id.ll_spinner_company, "field 'spinnerCompanyll'", LinearLayout.class);
    viewSpinnerCompanyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spinner_company, "field 'spinnerCompanyTv' and method 'onViewClicked'");
    target.spinnerCompanyTv = Utils.castView(view, R.id.tv_spinner_company, "field 'spinnerCompanyTv'", TextView.class);
    viewSpinnerCompanyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_spinner_company, "field 'spinnerCompanyImg' and method 'onViewClicked'");
    target.spinnerCompanyImg = Utils.castView(view, R.id.img_spinner_company, "field 'spinnerCompanyImg'", ImageView.class);
    viewSpinnerCompanyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The exclude spinner and its three surrounding views repeat the include pattern.
    target.spinnerExcludeCompany = Utils.findRequiredViewAsType(source, R.id.spinner_exclude_company, "field 'spinnerExcludeCompany'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ll_spinner_exclude_company, "field 'spinnerExcludeCompanyll' and method 'onViewClicked'");
    target.spinnerExcludeCompanyll = Utils.castView(view, R.id.ll_spinner_exclude_company, "field 'spinnerExcludeCompanyll'", LinearLayout.class);
    viewSpinnerExcludeCompanyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spinner_exclude_company, "field 'spinnerExcludeCompanyTv' and method 'onViewClicked'");
    target.spinnerExcludeCompanyTv = Utils.castView(view, R.id.tv_spinner_exclude_company, "field 'spinnerExcludeCompanyTv'", TextView.class);
    viewSpinnerExcludeCompanyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_spinner_exclude_company, "field 'spinnerExcludeCompanyImg' and method 'onViewClicked'");
    target.spinnerExcludeCompanyImg = Utils.castView(view, R.id.img_spinner_exclude_company, "field 'spinnerExcludeCompanyImg'", ImageView.class);
    viewSpinnerExcludeCompanyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the target's view fields first, then detaches and drops each stored listener view, so
   * neither object keeps a reference to the old view hierarchy. Example: a second call finds
   * target already null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SelectCompany target = this.target;
    // Makes unbind single-use; SelectCompany calls it once in onDestroyView, after checking that
    // the unbinder is non-null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // After these assignments SelectCompany's view fields are null, which its onSelectionChanged
    // checks before touching the count labels.
    target.tvSearchCompany = null;
    target.lineCurrentLoc = null;
    target.tvRecentCurrentLoc = null;
    target.tvSelectedCount = null;
    target.llButtonFilter = null;
    target.recycleSelectedCompany = null;
    target.recentCurrentCompany = null;
    target.tvShowExcludeCompany = null;
    target.cbPreferredAndCurrentLoc = null;
    target.llCbPreferredAndCurrentLoc = null;
    target.tvPreferredLocation = null;
    target.tvSearchPreferredLocation = null;
    target.linePreferredLoc = null;
    target.tvRecentPreferredLoc = null;
    target.tvSelectedPrefCount = null;
    target.llButtonFilterPref = null;
    target.recycleSelectedPrefCompany = null;
    target.recentPreferredLocations = null;
    target.buttonSelectLoc = null;
    target.tvNoticePeriod = null;
    target.tvSelectedNotice = null;
    target.spinnerCompany = null;
    target.spinnerCompanyll = null;
    target.spinnerCompanyTv = null;
    target.spinnerCompanyImg = null;
    target.spinnerExcludeCompany = null;
    target.spinnerExcludeCompanyll = null;
    target.spinnerExcludeCompanyTv = null;
    target.spinnerExcludeCompanyImg = null;

    // Listeners are removed through the stored references because the target's fields are already
    // null at this point.
    viewSearchCompany.setOnClickListener(null);
    viewSearchCompany = null;
    viewRecentCurrentLoc.setOnClickListener(null);
    viewRecentCurrentLoc = null;
    viewSelectedCount.setOnClickListener(null);
    viewSelectedCount = null;
    viewShowExcludeCompany.setOnClickListener(null);
    viewShowExcludeCompany = null;
    viewPreferredLocation.setOnClickListener(null);
    viewPreferredLocation = null;
    viewSearchPreferredLocation.setOnClickListener(null);
    viewSearchPreferredLocation = null;
    viewSelectLoc.setOnClickListener(null);
    viewSelectLoc = null;
    viewNoticePeriod.setOnClickListener(null);
    viewNoticePeriod = null;
    viewSpinnerCompanyLl.setOnClickListener(null);
    viewSpinnerCompanyLl = null;
    viewSpinnerCompanyTv.setOnClickListener(null);
    viewSpinnerCompanyTv = null;
    viewSpinnerCompanyImg.setOnClickListener(null);
    viewSpinnerCompanyImg = null;
    viewSpinnerExcludeCompanyLl.setOnClickListener(null);
    viewSpinnerExcludeCompanyLl = null;
    viewSpinnerExcludeCompanyTv.setOnClickListener(null);
    viewSpinnerExcludeCompanyTv = null;
    viewSpinnerExcludeCompanyImg.setOnClickListener(null);
    viewSpinnerExcludeCompanyImg = null;
  }
}
