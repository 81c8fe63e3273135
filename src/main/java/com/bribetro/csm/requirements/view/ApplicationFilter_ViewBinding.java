/*
 * Connects ApplicationFilter to its inflated layout. The constructor looks each id up in source,
 * stores typed views in the target's fields and, for every clickable row, sets a debouncing
 * listener that forwards the tapped view to target.onClick and keeps that view in a private field.
 * unbind undoes both halves and may run only once; after it the target's fields are null and the
 * views no longer point at the target.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

/**
 * Binds ApplicationFilter's views and routes the taps on its filter rows, ratings and done button
 * to onClick.
 */
public class ApplicationFilter_ViewBinding implements Unbinder {
  /**
   * The bound ApplicationFilter; it is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private ApplicationFilter target;
  /**
   * Each of these fields holds a view that got a listener, kept so unbind can remove it; several
   * of these views, such as the done button and the title rows, have no field on the target.
   */
  private View viewBtnFilterDone;
  private View viewCvFilterStatus;
  private View viewTvStatusTitle;
  private View viewTvLocationFilter;
  private View viewTvLocationTitle;
  private View viewTvSelectCompany;
  private View viewTvCompanyTitle;
  private View viewTvSelectIndustry;
  private View viewTvIndustryTitle;
  private View viewTvMoreFilter;
  private View viewTvSelectFa;
  private View viewTvFaTitle;
  private View viewTvSelectRole;
  private View viewTvRole;
  private View viewTvCtcTitle;
  private View viewTvCtcFilter;
  private View viewTvExperienceTitle;
  private View viewTvExperienceFilter;
  private View viewLlFilterSource;
  private View viewTvRatingOne;
  private View viewTvRatingTwo;
  private View viewTvRatingThree;
  private View viewTvRatingFour;
  private View viewTvRatingFive;

  /**
   * Must run on the main thread after the layout holding every id below has been inflated into
   * source; any missing id throws before the target is fully bound.
   */
  @UiThread
  public ApplicationFilter_ViewBinding(final ApplicationFilter target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // or the view is not a Switch.
    target.addedByMe = Utils.findRequiredViewAsType(source, R.id.button_switch_only_added_by_me, "field 'addedByMe'", Switch.class);
    target.showOnlyPremium = Utils.findRequiredViewAsType(source, R.id.button_switch_show_only_premium, "field 'showOnlyPremium'", Switch.class);
    // A view that has both a field and a click handler takes two steps, a find and then a cast,
    // and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_more_filter, "field 'tvMoreFilter' and method 'onClick'");
    target.tvMoreFilter = Utils.castView(view, R.id.tv_more_filter, "field 'tvMoreFilter'", TextView.class);
    viewTvMoreFilter = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has run its posted re-enable, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row shares this one onClick, which receives the tapped view; only that view's id
        // separates the rows.
        target.onClick(p0);
      }
    });
    // moreFiltersView is stored as a CardView with no listener; tvMoreFilter above is the
    // clickable view.
    target.moreFiltersView = Utils.findRequiredViewAsType(source, R.id.cv_more_filter, "field 'moreFiltersView'", CardView.class);
    // The source row is bound as a LinearLayout, so the tap target is the whole row rather than
    // one text view.
    view = Utils.findRequiredView(source, R.id.ll_filter_source, "field 'llFilterSource' and method 'onClick'");
    target.llFilterSource = Utils.castView(view, R.id.ll_filter_source, "field 'llFilterSource'", LinearLayout.class);
    viewLlFilterSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvSourceFilter is stored without a listener of its own.
    target.tvSourceFilter = Utils.findRequiredViewAsType(source, R.id.tv_source_filter, "field 'tvSourceFilter'", TextView.class);
    // The field tvExpTitle holds the tv_experience_filter view; tv_experience_title is wired
    // further down, with a listener and no field.
    view = Utils.findRequiredView(source, R.id.tv_experience_filter, "field 'tvExpTitle' and method 'onClick'");
    target.tvExpTitle = Utils.castView(view, R.id.tv_experience_filter, "field 'tvExpTitle'", TextView.class);
    viewTvExperienceFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_status_filter gets a field but no listener; status taps arrive through cv_filter_status
    // and tv_status_title below.
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_filter, "field 'tvStatusTitle'", TextView.class);
    // As with experience, tvCTCTitle holds the tv_ctc_filter view, and tv_ctc_title is wired below
    // without a field.
    view = Utils.findRequiredView(source, R.id.tv_ctc_filter, "field 'tvCTCTitle' and method 'onClick'");
    target.tvCTCTitle = Utils.castView(view, R.id.tv_ctc_filter, "field 'tvCTCTitle'", TextView.class);
    viewTvCtcFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLocationTitle likewise holds tv_location_filter; both it and tv_location_title report to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_location_filter, "field 'tvLocationTitle' and method 'onClick'");
    target.tvLocationTitle = Utils.castView(view, R.id.tv_location_filter, "field 'tvLocationTitle'", TextView.class);
    viewTvLocationFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The company, industry, FA and role selectors follow the same find, cast and listen pattern.
    view = Utils.findRequiredView(source, R.id.tv_select_company, "field 'tvSelectCompany' and method 'onClick'");
    target.tvSelectCompany = Utils.castView(view, R.id.tv_select_company, "field 'tvSelectCompany'", TextView.class);
    viewTvSelectCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_industry, "field 'tvSelectIndustry' and method 'onClick'");
    target.tvSelectIndustry = Utils.castView(view, R.id.tv_select_industry, "field 'tvSelectIndustry'", TextView.class);
    viewTvSelectIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_fa, "field 'tvSelectFA' and method 'onClick'");
    target.tvSelectFA = Utils.castView(view, R.id.tv_select_fa, "field 'tvSelectFA'", TextView.class);
    viewTvSelectFa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_role, "field 'tvSelectRole' and method 'onClick'");
    target.tvSelectRole = Utils.castView(view, R.id.tv_select_role, "field 'tvSelectRole'", TextView.class);
    viewTvSelectRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five rating views are separate targets of the same onClick, so which rating was tapped
    // comes only from the view id.
    view = Utils.findRequiredView(source, R.id.tv_rating_one, "field 'tvRatingOne' and method 'onClick'");
    target.tvRatingOne = Utils.castView(view, R.id.tv_rating_one, "field 'tvRatingOne'", TextView.class);
    viewTvRatingOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvRatingTwo, like the other ratings, keeps its view both on the target and in
    // viewTvRatingTwo, and unbind clears both.
    view = Utils.findRequiredView(source, R.id.tv_rating_two, "field 'tvRatingTwo' and method 'onClick'");
    target.tvRatingTwo = Utils.castView(view, R.id.tv_rating_two, "field 'tvRatingTwo'", TextView.class);
    viewTvRatingTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rating_three, "field 'tvRatingThree' and method 'onClick'");
    target.tvRatingThree = Utils.castView(view, R.id.tv_rating_three, "field 'tvRatingThree'", TextView.class);
    viewTvRatingThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rating_four, "field 'tvRatingFour' and method 'onClick'");
    target.tvRatingFour = Utils.castView(view, R.id.tv_rating_four, "field 'tvRatingFour'", TextView.class);
    viewTvRatingFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rating_five, "field 'tvRatingFive' and method 'onClick'");
    target.tvRatingFive = Utils.castView(view, R.id.tv_rating_five, "field 'tvRatingFive'", TextView.class);
    viewTvRatingFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unrated-profiles checkbox and the scroll view are only stored; no click passes through
    // this binding for them.
    target.showUnratedProfiles = Utils.findRequiredViewAsType(source, R.id.cb_unrated_profiles, "field 'showUnratedProfiles'", CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The done button has no field on the target, so viewBtnFilterDone is the only reference this
    // binding keeps to it.
    view = Utils.findRequiredView(source, R.id.btn_filter_done, "method 'onClick'");
    viewBtnFilterDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, each view is bound for its click alone, with a description that names only the
    // method.
    view = Utils.findRequiredView(source, R.id.cv_filter_status, "method 'onClick'");
    viewCvFilterStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_title, "method 'onClick'");
    viewTvStatusTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location_title, "method 'onClick'");
    viewTvLocationTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The company, industry, FA, role, CTC and experience titles below repeat this pattern, each a
    // separate view from its selector or filter above.
    view = Utils.findRequiredView(source, R.id.tv_company_title, "method 'onClick'");
    viewTvCompanyTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_industry_title, "method 'onClick'");
    viewTvIndustryTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fa_title, "method 'onClick'");
    viewTvFaTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_role is a separate view from tv_select_role above; both are wired to onClick.
    view = Utils.findRequiredView(source, R.id.tv_role, "method 'onClick'");
    viewTvRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ctc_title, "method 'onClick'");
    viewTvCtcTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last binding; if any earlier lookup threw, none of these listeners were set.
    view = Utils.findRequiredView(source, R.id.tv_experience_title, "method 'onClick'");
    viewTvExperienceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the target's fields below can still be
    // nulled.
    ApplicationFilter target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above fails on any later call.
    this.target = null;

    // Nulling the target's view fields lets the views be collected even while the
    // ApplicationFilter object lives on.
    target.addedByMe = null;
    target.showOnlyPremium = null;
    target.tvMoreFilter = null;
    target.moreFiltersView = null;
    target.llFilterSource = null;
    target.tvSourceFilter = null;
    target.tvExpTitle = null;
    target.tvStatusTitle = null;
    target.tvCTCTitle = null;
    target.tvLocationTitle = null;
    target.tvSelectCompany = null;
    target.tvSelectIndustry = null;
    target.tvSelectFA = null;
    target.tvSelectRole = null;
    target.tvRatingOne = null;
    target.tvRatingTwo = null;
    target.tvRatingThree = null;
    target.tvRatingFour = null;
    target.tvRatingFive = null;
    target.showUnratedProfiles = null;
    target.scrollView = null;

    // Each listener captures target, so removing it stops the views from keeping the
    // ApplicationFilter reachable.
    viewBtnFilterDone.setOnClickListener(null);
    viewBtnFilterDone = null;
    // viewCvFilterStatus and the title views had no target field, so this is the only place their
    // listeners are removed.
    viewCvFilterStatus.setOnClickListener(null);
    viewCvFilterStatus = null;
    viewTvStatusTitle.setOnClickListener(null);
    viewTvStatusTitle = null;
    viewTvLocationFilter.setOnClickListener(null);
    viewTvLocationFilter = null;
    viewTvLocationTitle.setOnClickListener(null);
    viewTvLocationTitle = null;
    viewTvSelectCompany.setOnClickListener(null);
    viewTvSelectCompany = null;
    viewTvCompanyTitle.setOnClickListener(null);
    viewTvCompanyTitle = null;
    viewTvSelectIndustry.setOnClickListener(null);
    viewTvSelectIndustry = null;
    viewTvIndustryTitle.setOnClickListener(null);
    viewTvIndustryTitle = null;
    viewTvMoreFilter.setOnClickListener(null);
    viewTvMoreFilter = null;
    viewTvSelectFa.setOnClickListener(null);
    viewTvSelectFa = null;
    viewTvFaTitle.setOnClickListener(null);
    viewTvFaTitle = null;
    viewTvSelectRole.setOnClickListener(null);
    viewTvSelectRole = null;
    viewTvRole.setOnClickListener(null);
    viewTvRole = null;
    viewTvCtcTitle.setOnClickListener(null);
    viewTvCtcTitle = null;
    viewTvCtcFilter.setOnClickListener(null);
    viewTvCtcFilter = null;
    viewTvExperienceTitle.setOnClickListener(null);
    viewTvExperienceTitle = null;
    viewTvExperienceFilter.setOnClickListener(null);
    viewTvExperienceFilter = null;
    viewLlFilterSource.setOnClickListener(null);
    viewLlFilterSource = null;
    // The rating listeners come off last; after this, nothing in the layout calls into target.
    viewTvRatingOne.setOnClickListener(null);
    viewTvRatingOne = null;
    viewTvRatingTwo.setOnClickListener(null);
    viewTvRatingTwo = null;
    viewTvRatingThree.setOnClickListener(null);
    viewTvRatingThree = null;
    viewTvRatingFour.setOnClickListener(null);
    viewTvRatingFour = null;
    viewTvRatingFive.setOnClickListener(null);
    // After this line, the binding holds no views and no target.
    viewTvRatingFive = null;
  }
}
