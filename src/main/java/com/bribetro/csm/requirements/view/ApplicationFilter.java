/*
 * A fragment screen that edits a list filter and hands the result back to the fragment that opened
 * it. onCreate reads a FilterInput from the arguments as originalFilter and builds currentFilter
 * from it, and every edit goes to currentFilter. Tapping a filter row opens a SingleFilterScreen
 * or MultiFilterScreen with this fragment as target and a request code from 1 to 9.
 * onActivityResult then replaces the matching value and label lists. Switches, star ratings and
 * the unrated checkbox are kept in views or in starRATING until Done, when applyAndReturn writes
 * them into currentFilter, delivers it to the target fragment and pops this screen. The fragment
 * depends on lifecycle order: arguments are read in onCreate, views are bound in onCreateView, and
 * they are filled in onViewCreated.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.csm.requirements.vo.FilterInput;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;

/**
 * Needs arguments holding a serializable "application_filter" and a "requirement_id" string, and a
 * target fragment that receives the finished filter.
 */
public class ApplicationFilter extends BaseFragment {

    @BindView(R.id.button_switch_only_added_by_me)
    Switch addedByMe;
    @BindView(R.id.button_switch_show_only_premium)
    Switch showOnlyPremium;
    @BindView(R.id.tv_more_filter)
    TextView tvMoreFilter;
    @BindView(R.id.cv_more_filter)
    CardView moreFiltersView;

    /**
     * Only its facet field is written after onCreate, each time a child filter screen is opened.
     */
    private FilterInput originalFilter;
    /**
     * The working filter that each screen action edits and that Done sends back to the target
     * fragment.
     */
    private FilterInput currentFilter;
    private Unbinder unbinder;
    /**
     * Both drawables stay null until setupViews tints them, so the more-filters toggle relies on
     * setupViews having run first.
     */
    private Drawable plusDrawable;
    private Drawable minusDrawable;
    @BindView(R.id.ll_filter_source)
    LinearLayout llFilterSource;
    @BindView(R.id.tv_source_filter)
    TextView tvSourceFilter;
    @BindView(R.id.tv_experience_filter)
    TextView tvExpTitle;
    @BindView(R.id.tv_status_filter)
    TextView tvStatusTitle;
    @BindView(R.id.tv_ctc_filter)
    TextView tvCTCTitle;
    @BindView(R.id.tv_location_filter)
    TextView tvLocationTitle;
    @BindView(R.id.tv_select_company)
    TextView tvSelectCompany;
    @BindView(R.id.tv_select_industry)
    TextView tvSelectIndustry;
    @BindView(R.id.tv_select_fa)
    TextView tvSelectFA;
    @BindView(R.id.tv_select_role)
    TextView tvSelectRole;
    @BindView(R.id.tv_rating_one)
    TextView tvRatingOne;
    @BindView(R.id.tv_rating_two)
    TextView tvRatingTwo;
    @BindView(R.id.tv_rating_three)
    TextView tvRatingThree;
    @BindView(R.id.tv_rating_four)
    TextView tvRatingFour;
    @BindView(R.id.tv_rating_five)
    TextView tvRatingFive;
    @BindView(R.id.cb_unrated_profiles)
    CheckBox showUnratedProfiles;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Held on the fragment rather than the view, so setupViews can rebuild the panel as it was if
     * the view is created again for the same instance.
     */
    private boolean moreFiltersExpanded = false;

    /**
     * Only non-empty label lists replace a row's text, so an empty list leaves the layout's
     * default text. For example, a city list of ["Pune", "Delhi"] is shown as "Pune,Delhi", joined
     * with a bare comma.
     */
    private void updateFilterTexts() {
        if (currentFilter.currCtcTextList.size()>0)
            tvCTCTitle.setText(TextUtils.join(",",currentFilter.currCtcTextList));
        if (currentFilter.currStatusTextList.size()>0)
            tvStatusTitle.setText(TextUtils.join(",",currentFilter.currStatusTextList));
        if (currentFilter.currExpTextList.size()>0)
            tvExpTitle.setText(TextUtils.join(",",currentFilter.currExpTextList));
        if (currentFilter.currCityTextList.size()>0)
            tvLocationTitle.setText(TextUtils.join(",",currentFilter.currCityTextList));
        if (currentFilter.currEmployerTextList.size()>0)
            tvSelectCompany.setText(TextUtils.join(",",currentFilter.currEmployerTextList));
        if (currentFilter.currIndustryTextList.size()>0)
            tvSelectIndustry.setText(TextUtils.join(",",currentFilter.currIndustryTextList));
        if (currentFilter.currFATextList.size()>0)
            tvSelectFA.setText(TextUtils.join(",",currentFilter.currFATextList));
        if (currentFilter.currRoleTextList.size()>0)
            tvSelectRole.setText(TextUtils.join(",",currentFilter.currRoleTextList));
        if (currentFilter.currSourceTextList.size()>0)
            tvSourceFilter.setText(TextUtils.join(",",currentFilter.currSourceTextList));
    }

    /**
     * The checked states are set before the listener is attached, so filling in a saved value does
     * not log an event. The listener only logs, and the switch values reach currentFilter only at
     * Done.
     */
    private void initSwitches(){
        addedByMe.setChecked(currentFilter.isAddedByMe);
        showOnlyPremium.setChecked(currentFilter.isPremium);
        addedByMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsTracker.logUserEvent("ApplicationFilter", "SwitchOn", "CreatedByMe");
                }
            }
        });
    }

    /**
     * Order matters here. setFilterDrawables resets every star to unrated before
     * highlightSelectedRatings paints the selected ones, and the label texts are written last.
     */
    private void setupViews(View view) {
        setFilterDrawables();
        highlightSelectedRatings();
        initAdditionalViews();
        initSwitches();
        updateUnratedCheckbox();
        // The toggle drawables are rebuilt on each view creation, so the more-filters row gets the
        // icon that matches moreFiltersExpanded.
        minusDrawable = AppUtils.getTintedDrawable(R.color.black_333333, R.drawable.minus_icon, getContext());
        plusDrawable = AppUtils.getTintedDrawable(R.color.black_333333, R.drawable.plus_icon, getContext());
        if (moreFiltersExpanded) {
            tvMoreFilter.setCompoundDrawablesWithIntrinsicBounds(minusDrawable, null, null, null);
            moreFiltersView.setVisibility(View.VISIBLE);
        } else {
            tvMoreFilter.setCompoundDrawablesWithIntrinsicBounds(plusDrawable, null, null, null);
            moreFiltersView.setVisibility(View.GONE);
        }
        updateFilterTexts();
    }

    private void initAdditionalViews() {
        // Intentionally empty.
    }

    /**
     * Copies the switch state into the filter. It is called only from applyAndReturn.
     */
    private void saveAddedByMe() {
        currentFilter.isAddedByMe = addedByMe.isChecked();
    }

    private void savePremiumOnly() {
        currentFilter.isPremium = showOnlyPremium.isChecked();
    }

    /**
     * Inside starRATING the value 0 mirrors the unrated checkbox. For example, checked with
     * starRATING [4] gives [4, 0], and unchecked with [4, 0] gives [4]. The contains checks keep 0
     * from being added twice.
     */
    private void saveUnratedProfiles() {
        if (showUnratedProfiles.isChecked() && !currentFilter.starRATING.contains(0))
            currentFilter.starRATING.add(0);
        else if (!showUnratedProfiles.isChecked() && currentFilter.starRATING.contains(0)) {
            // The Integer cast makes this remove the value 0, not the element at position 0, which
            // a list's remove(int) would do.
            currentFilter.starRATING.remove((Integer)0);
        }
    }

    /**
     * Shows the checkbox as checked exactly when 0 is in starRATING.
     */
    private void updateUnratedCheckbox() {
        showUnratedProfiles.setChecked(currentFilter.starRATING.contains(0));
    }

    private void saveAdditionalFilters() {
        // Intentionally empty.
    }

    /**
     * Entries outside 1 to 5, such as the unrated 0, have no matching view and are skipped.
     */
    private void highlightSelectedRatings() {
        for ( Integer rating : currentFilter.starRATING) {
            TextView tv = getRatingView(rating);
            if (tv != null) {
                tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_lt_green));
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null, ResourcesCompat.getDrawable(getResources(),R.drawable.star_rate,null));
            }
        }
    }
    /**
     * The panel has only just been made visible, so positions are not known until the next layout
     * pass. The listener waits for that pass.
     */
    private void scrollToMoreFilters() {
        final ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before scrolling so it runs only once. Older
                        // API levels only offer the removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            observer.removeGlobalOnLayoutListener(this);
                        } else {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                        // getTop is measured inside tvMoreFilter's parent view.
                        scrollView.scrollTo(0, (int) tvMoreFilter.getTop());
                    }
                });
    }

    /**
     * The save steps must run before putExtra so the intent carries the latest switch and checkbox
     * state. The result goes straight to the target fragment's onActivityResult with request code
     * 2 and RESULT_OK, so a target fragment must have been set on this screen.
     */
    private void applyAndReturn() {
        Intent returnIntent = new Intent();
        saveAddedByMe();
        savePremiumOnly();
        saveAdditionalFilters();
        saveUnratedProfiles();
        returnIntent.putExtra("filter_input",currentFilter);
        getTargetFragment().onActivityResult(2, Activity.RESULT_OK,returnIntent);
        popBackstack();

    }

    /**
     * The int overload takes resource ids in left, top, right, bottom order, and 0 means no
     * drawable on that side.
     */
    private void setFilterDrawables() {
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status, 0, R.drawable.arrow_right, 0);
        tvCTCTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.salary, 0, R.drawable.arrow_right, 0);
        tvExpTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.experience, 0, R.drawable.arrow_right, 0);
        tvLocationTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location, 0, R.drawable.arrow_right, 0);
        tvSelectCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        tvSelectIndustry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        tvSelectFA.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        tvSelectRole.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        tvSourceFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status, 0, R.drawable.arrow_right, 0);

        // All five stars start unrated here. Selected ones are repainted afterwards by
        // highlightSelectedRatings.
        tvRatingOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.star_no_rate);
        tvRatingTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.star_no_rate);
        tvRatingThree.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.star_no_rate);
        tvRatingFour.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.star_no_rate);
        tvRatingFive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.star_no_rate);
    }

    /**
     * No screen name is given to the base fragment.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK a child screen must supply both lists, and code 1 also needs
            // "sub_selected_list", because addAll throws on a null list.
            ArrayList<String> selectedValues = data.getStringArrayListExtra("selected_list");
            ArrayList<String> selectedValueText = data.getStringArrayListExtra("selected_text_list");
            switch (requestCode) {
                case 1:
                    // Only the status screen, opened with code 1, returns a second sub-status
                    // list.
                    ArrayList<String> subStatusValues = data.getStringArrayListExtra("sub_selected_list");
                    currentFilter.currStatusTextList.clear();
                    currentFilter.currSTATUS.clear();
                    currentFilter.currSUBSTATUS.clear();
                    currentFilter.currSTATUS.addAll(selectedValues);
                    currentFilter.currSUBSTATUS.addAll(subStatusValues);
                    currentFilter.currStatusTextList.addAll(selectedValueText);
                    break;
                case 2:
                    currentFilter.currCITY.clear();
                    currentFilter.currCITY.addAll(selectedValues);
                    currentFilter.currCityTextList.clear();
                    currentFilter.currCityTextList.addAll(selectedValueText);
                    break;
                case 3:
                    currentFilter.currEMPLOYER.clear();
                    currentFilter.currEMPLOYER.addAll(selectedValues);
                    currentFilter.currEmployerTextList.clear();
                    currentFilter.currEmployerTextList.addAll(selectedValueText);
                    break;
                case 4:
                    currentFilter.indID.clear();
                    currentFilter.indID.addAll(selectedValues);
                    currentFilter.currIndustryTextList.clear();
                    currentFilter.currIndustryTextList.addAll(selectedValueText);
                    break;
                case 5:
                    currentFilter.faID.clear();
                    currentFilter.faID.addAll(selectedValues);
                    currentFilter.currFATextList.clear();
                    currentFilter.currFATextList.addAll(selectedValueText);
                    break;
                case 6:
                    currentFilter.role.clear();
                    currentFilter.role.addAll(selectedValues);
                    currentFilter.currRoleTextList.clear();
                    currentFilter.currRoleTextList.addAll(selectedValueText);
                    break;
                case 7:
                    currentFilter.ctc.clear();
                    currentFilter.ctc.addAll(selectedValues);
                    currentFilter.currCtcTextList.clear();
                    currentFilter.currCtcTextList.addAll(selectedValueText);
                    break;
                case 8:
                    currentFilter.exp.clear();
                    currentFilter.exp.addAll(selectedValues);
                    currentFilter.currExpTextList.clear();
                    currentFilter.currExpTextList.addAll(selectedValueText);
                    break;
                case 9:
                    currentFilter.filterSource.clear();
                    currentFilter.filterSource.addAll(selectedValues);
                    currentFilter.currSourceTextList.clear();
                    currentFilter.currSourceTextList.addAll(selectedValueText);
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled child screen leaves currentFilter unchanged and only shows a short
            // message.
            Toast.makeText(getContext(), "No Filter available", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each filter is bound to both its title view and its value view, so tapping either one opens
     * the same child screen.
     */
    @OnClick({R.id.btn_filter_done,R.id.cv_filter_status,R.id.tv_status_title,
            R.id.tv_location_filter,R.id.tv_location_title,
            R.id.tv_select_company,R.id.tv_company_title,
            R.id.tv_select_industry,R.id.tv_industry_title,R.id.tv_more_filter,
            R.id.tv_select_fa,R.id.tv_fa_title,R.id.tv_select_role,R.id.tv_role,
            R.id.tv_ctc_title,R.id.tv_ctc_filter,R.id.tv_experience_title,R.id.tv_experience_filter,
            R.id.ll_filter_source,
            // Ratings
            R.id.tv_rating_one, R.id.tv_rating_two,
            R.id.tv_rating_three, R.id.tv_rating_four, R.id.tv_rating_five

    })
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_filter_done:
                applyAndReturn();
                AnalyticsTracker.logUserEvent("ApplicationFilter","click","Done");
                break;
            case R.id.cv_filter_status:
            case R.id.tv_status_title:
                // Each list is passed as a new ArrayList, so the child screen gets separate lists
                // and currentFilter changes only through onActivityResult.
                openMultiFilter("Select Status", "CURR_STATUS", new ArrayList<>(currentFilter.currSTATUS),
                                new ArrayList<>(currentFilter.currSUBSTATUS),new ArrayList<>(currentFilter.currStatusTextList),1);
                break;
            case R.id.tv_location_title:
            case R.id.tv_location_filter:
                openSingleFilter("Select Location", "CURR_CITY", new ArrayList<>(currentFilter.currCITY),new ArrayList<>(currentFilter.currCityTextList),2);
                break;

            case R.id.tv_select_company:
            case R.id.tv_company_title:
                openSingleFilter("Select Company", "EMPLOYER_KEYS", new ArrayList<>(currentFilter.currEMPLOYER),new ArrayList<>(currentFilter.currEmployerTextList),3);
                break;

            case R.id.tv_select_industry:
            case R.id.tv_industry_title:
                openSingleFilter("Select Industry", "IND_ID", new ArrayList<>(currentFilter.indID),new ArrayList<>(currentFilter.currIndustryTextList),4);
                break;
            case R.id.tv_select_fa:
            case R.id.tv_fa_title:
                openSingleFilter("Select Functional Area", "FA_ID", new ArrayList<>(currentFilter.faID),new ArrayList<>(currentFilter.currFATextList),5);
                break;
            case R.id.tv_select_role:
            case R.id.tv_role:
                openSingleFilter("Select Role", "ROLE", new ArrayList<>(currentFilter.role),new ArrayList<>(currentFilter.currRoleTextList),6);
                break;
            case R.id.tv_ctc_filter:
            case R.id.tv_ctc_title:
                openSingleFilter("Select CTC Range", "CTC_LACS", new ArrayList<>(currentFilter.ctc),new ArrayList<>(currentFilter.currCtcTextList),7);
                break;
            case R.id.tv_experience_filter:
            case R.id.tv_experience_title:
                openSingleFilter("Select Experience Range", "TOTALEXPYEAR", new ArrayList<>(currentFilter.exp),new ArrayList<>(currentFilter.currExpTextList),8);
                break;
            case R.id.ll_filter_source:
                // The source row uses code 9 in onActivityResult, which fills filterSource and its
                // labels.
                openSingleFilter("Select Source", "CVSUBSOURCE_MOBILE", new ArrayList<>(currentFilter.filterSource),new ArrayList<>(currentFilter.currSourceTextList), 9);
                break;
            // Each star's displayed number is the rating value that toggleRating reads from it.
            case R.id.tv_rating_one:
                toggleRating(tvRatingOne);
                break;
            case R.id.tv_rating_two:
                toggleRating(tvRatingTwo);
                break;
            case R.id.tv_rating_three:
                toggleRating(tvRatingThree);
                break;
            case R.id.tv_rating_four:
                toggleRating(tvRatingFour);
                break;
            case R.id.tv_rating_five:
                toggleRating(tvRatingFive);
                break;
            // The toggle checks the panel's real visibility rather than moreFiltersExpanded, and
            // only opening it scrolls the panel into view.
            case R.id.tv_more_filter:
                if (moreFiltersView.getVisibility() == View.VISIBLE) {
                    moreFiltersExpanded = false;
                    moreFiltersView.setVisibility(View.GONE);
                    tvMoreFilter.setCompoundDrawablesWithIntrinsicBounds(plusDrawable, null, null, null);
                }else{
                    moreFiltersExpanded = true;
                    moreFiltersView.setVisibility(View.VISIBLE);
                    tvMoreFilter.setCompoundDrawablesWithIntrinsicBounds(minusDrawable, null, null, null);
                    scrollToMoreFilters();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold "application_filter", since every later step reads currentFilter.
        originalFilter = (FilterInput) getArguments().getSerializable("application_filter");
        currentFilter = new FilterInput(originalFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.application_filter_screen,null);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the activity toolbar again, since onViewCreated hid it while this screen was on
        // top.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        if (unbinder!=null)
            unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Going back with the up arrow pops the screen without calling applyAndReturn, so the
            // target fragment receives none of the edits.
            case android.R.id.home:{
                popBackstack();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity toolbar is hidden and this layout's own toolbar becomes the support action
        // bar, with a back arrow as the up indicator.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();
        ab.setTitle(getString(R.string.filter_applies));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.back);
        // Without this, the fragment would not get the home-button callback in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        setupViews(view);
        AnalyticsTracker.logUserEvent("ApplicationFilter","visited","visited");
    }

    /**
     * Maps ratings 1 to 5 to their star views and returns null for any other value. Unboxing the
     * switch value means a null rating would throw.
     */
    private TextView getRatingView(Integer rating) {
        switch (rating) {
            case 1:
                return tvRatingOne;
            case 2:
                return tvRatingTwo;
            case 3:
                return tvRatingThree;
            case 4:
                return tvRatingFour;
            case 5:
                return tvRatingFive;
        }
        return null;
    }

    /**
     * The rating value is parsed from the view's text, so each star's label must be a plain
     * integer. For example, tapping "3" when starRATING is [3, 0] dims that star and leaves [0].
     * Tapping it again lights the star and gives [0, 3].
     */
    public void toggleRating(TextView ratingView) {
        if (currentFilter.starRATING.contains(Integer.valueOf(ratingView.getText().toString()))) {
            ratingView.setTextColor(ContextCompat.getColor(getActivity(),R.color.keyword_text_color));
            ratingView.setCompoundDrawablesWithIntrinsicBounds(null,null,null, ResourcesCompat.getDrawable(getResources(),R.drawable.star_no_rate,null));
            currentFilter.starRATING.remove(Integer.valueOf(ratingView.getText().toString()));
        }else {
            ratingView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_lt_green));
            ratingView.setCompoundDrawablesWithIntrinsicBounds(null,null,null, ResourcesCompat.getDrawable(getResources(),R.drawable.star_rate,null));
            currentFilter.starRATING.add(Integer.valueOf(ratingView.getText().toString()));
        }
    }

    /**
     * The facet key is written to both filters before currentFilter goes into the bundle, so the
     * child screen receives it. callbackIndex becomes the request code that onActivityResult
     * switches on, and "requirement_id" is passed through from this screen's own arguments.
     */
    private void openSingleFilter(String title,String facet,ArrayList<String> selected, ArrayList<String> selectedText ,int callbackIndex){
        originalFilter.facet = facet;
        currentFilter.facet= facet;
        SingleFilterScreen singleFilterScreen = new SingleFilterScreen();
        singleFilterScreen.setTargetFragment(this,callbackIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("application_filter",currentFilter);
        bundle.putString("requirement_id",getArguments().getString("requirement_id"));
        bundle.putString("filter_title",title);
        bundle.putStringArrayList("selected_list",selected);
        bundle.putStringArrayList("selected_text_list",selectedText);
        singleFilterScreen.setArguments(bundle);
        startFragment(singleFilterScreen, "Multi_filter");
    }

    /**
     * Works like openSingleFilter but also passes a sub-selection list. It is used only for
     * status, with code 1.
     */
    private void openMultiFilter(String title,String facet,ArrayList<String> selected, ArrayList<String> selectedSub , ArrayList<String> selectedText,int callbackIndex){
        originalFilter.facet = facet;
        currentFilter.facet= facet;
        MultiFilterScreen multiFilterScreen = new MultiFilterScreen();
        multiFilterScreen.setTargetFragment(this,callbackIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("application_filter",currentFilter);
        bundle.putString("requirement_id",getArguments().getString("requirement_id"));
        bundle.putString("filter_title",title);
        bundle.putStringArrayList("selected_list",selected);
        bundle.putStringArrayList("sub_selected_list",selectedSub);
        bundle.putStringArrayList("selected_text_list",selectedText);
        multiFilterScreen.setArguments(bundle);
        startFragment(multiFilterScreen, "Multi_filter");
    }
}
