/*
 * Runs the advanced candidate search form. Every chosen filter is kept in one SearchPojo, each
 * summary row opens its own picker screen or dialog, and the picker's result is copied back into
 * that pojo. setSearchParam records the tapped row in currentFilterType before opening the picker.
 * The FilterResultListener it hands over reads that field when the result arrives, to decide which
 * pojo fields to overwrite. Keywords arrive through the fragment arguments as four lists, show as
 * removable chips, and performSearch needs at least one before it joins them into the pojo and
 * starts the search. Summary texts refresh after SearchDataTask finishes loading, and experience
 * and salary texts also refresh as soon as their dialog returns.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.service.DrawerSyncTask;
import com.bribetro.recruiterapp.search.service.SearchDataTask;
import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.EducationPojo;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the click listener of the more-options toggle and as the listener of the gender
 * radio group.
 */
public class Search extends BaseSearchFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Filled by ButterKnife in onCreateView, so it is usable only between that call and
	 * onDestroyView; the other views below are looked up by hand in bindViews.
	 */
	@BindView(R.id.search_company)TextView searchCompany;
	private TextView experienceView;
	private TextView industryView;
	private TextView salaryView;
	private TextView displayView;
	private TextView locationView;
	private TextView functionalAreaView,educationView;
	private LinearLayout keywordContainer;
	private RadioGroup genderGroup;
	private TextSelectedListener keywordListener;
	/**
	 * The any, all and exclude keywords joined in that order by bindViews; it feeds the chip row
	 * and shrinks as chips are removed in onTextSelected.
	 */
	private ArrayList<String> displayedKeywords;

	/**
	 * While moreOptionsExpanded is true, updateMoreOptionsView hides the extra options and shows
	 * the plus icon, so the initial true starts the section hidden. keywordsLoaded decides whether
	 * removing a keyword redraws the capped chip row; onViewCreated sets it and onFilterChanged
	 * clears it.
	 */
	private boolean moreOptionsExpanded = true, keywordsLoaded;
	private SearchResultCallback filterListener;
	/**
	 * performSearch runs only while searchKeywords holds at least one entry; it and the three
	 * lists below are filled by restoreState from the fragment arguments.
	 */
	private ArrayList<String> searchKeywords;
	private ArrayList<String> anyKeywords2, allKeywords2, excludeKeywords2;
	/**
	 * Holds every filter of the form; pickers get its values in their arguments and
	 * FilterResultListener writes their results back. resetFilters swaps in a new instance, so a
	 * reference taken from this field earlier no longer reflects the form.
	 */
	public SearchPojo searchPojo2 = new SearchPojo();

	// 1 industry, 2 experience, 3 salary, 4 display, 5 location, 6 functional area, 7 education, 8 company
	private int currentFilterType;
	

	private View moreOptionsLayout;

	private TextView moreOptionView;

	private Drawable plusIcon, minusIcon;
	private Unbinder unbinder;

	public Search() {

	}

	/**
	 * Applies the flag to the screen: true hides the section and shows the plus icon, false shows
	 * it with the minus icon. onClick sets the flag from the current visibility first, which makes
	 * each tap flip the state.
	 */
	private void updateMoreOptionsView() {

		if (moreOptionsExpanded) {
			moreOptionsLayout.setVisibility(View.GONE);
			moreOptionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					plusIcon, null);
		} else {
			moreOptionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					minusIcon, null);
			moreOptionsLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no options menu declared, the framework does not call onCreateOptionsMenu for this
		// fragment unless another call turns the menu back on.
		setHasOptionsMenu(false);
	}

	@Override
	public boolean onBackPressed() {
		// Hands the current filters to the registered callback, if one is set, before leaving, and
		// always returns true.
		notifyFilterListener();
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stores "m" or "f" for the two gender buttons; rb_all_gender and any other id, including
		// -1 after the group is cleared, store an empty string.
		switch (checkedId) {
		default:
			searchPojo2.diversity = "";
			break;
		case R.id.rb_male:
			searchPojo2.diversity = "m";
			break;
		case R.id.rb_female:
			searchPojo2.diversity = "f";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_option_view) {
			// The flag is read from the layout's real visibility, so a visible section sets it to
			// true and is then hidden, and a hidden one sets it to false and is then shown.
			moreOptionsExpanded = moreOptionsLayout.getVisibility() == View.VISIBLE;
			updateMoreOptionsView();
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// restoreState needs all its keys in the arguments; without arguments the default pojo
		// stays and the keyword lists remain null.
		if (getArguments() != null) {
			restoreState(getArguments());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items that were already added, so the inflated menu's first item can be retitled
		// "Reset", drawn in white by a colour span that covers the whole title.
		menu.clear();
		inflater.inflate(R.menu.menu_search_filter, menu);
		MenuItem item = menu.getItem(0);
		String strItem = "Reset";
		SpannableString s = new SpannableString(strItem);
		s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
		item.setTitle(s);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
		View v = inflater.inflate(R.layout.search_view, container,false);
		// Each time the view is created, one click count and one view event are logged, and the
		// event carries the recruiter and company ids read from UserPreference.
		AnalyticsTracker.logClickCount("SearchForm");
		UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(getContext());
		UbaEvent ubaEvent = new UbaEvent();
		ubaEvent.setEventName("advSearchView");
		ubaEvent.setActionType("view");
		ubaEvent.setScreenName("SearchForm");
		ubaEvent.putStringProperty("recruiterId", UserPreference.getUserId(getContext()));
		ubaEvent.putStringProperty("companyId", UserPreference.getCompanyId(getContext()));
		userBehaviourTracker.trackEvent(ubaEvent);
		// Binding after inflation fills searchCompany and wires the @OnClick rows to
		// setSearchParam; the Unbinder is kept so onDestroyView can release the bindings.
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view that was destroyed before onCreateView finished binding.
		if(unbinder!=null){
			unbinder.unbind();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item id is not checked, so any selected item resets the form; the super call's
		// result is returned.
		resetFilters();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before bindViews so that removing a keyword redraws the capped chip row. The
		// education lists must exist before bindViews starts SearchDataTask and before any
		// education picker or count reads them.
		keywordsLoaded = true;
		PerfLogger.log("Search Form Visible", true);
		ensureEducationInitialized(searchPojo2);

		bindViews(view);

	}


	/**
	 * ButterKnife routes the eight summary rows here. Each case stores the row number in
	 * currentFilterType, copies the matching pojo values into a Bundle and attaches a new
	 * FilterResultListener. Experience and salary open as dialogs right away; every other picker
	 * is started at the end.
	 */
	@OnClick({R.id.search_ll_education,R.id.search_ll_exp,R.id.search_ll_salary,R.id.search_ll_industry,R.id.search_ll_company,R.id.search_ll_display,R.id.search_ll_loc,R.id.search_ll_fuctional_area})
	public void setSearchParam(View v) {
		BaseFragment searchFragment = null;
		boolean isDialog = false;
		String tag = null;
		switch (v.getId()) {
		case R.id.search_ll_company:
			// FilterResultListener reads currentFilterType when its result arrives, not when it is
			// created, so this value must stay in place until the picker reports back.
			currentFilterType = 8;
			SelectCompany selectcomp = new SelectCompany();
			selectcomp.setSearchListener(new FilterResultListener());
			if (searchPojo2 != null) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("search_company",
						searchPojo2.selectCompany);
				bundle.putStringArrayList("search_exclude_company",
						searchPojo2.excludeCompany);
				bundle.putStringArrayList("notice_period",
						searchPojo2.noticePeriod);
				selectcomp.setArguments(bundle);
			}
			searchFragment = selectcomp;
			break;

		case R.id.search_ll_industry:
			currentFilterType = 1;
			IndustryFragment industrySearchFragment = new IndustryFragment();
			Bundle extras = new Bundle();
			// A preselection is passed only when at least one industry is chosen; otherwise the
			// picker gets an empty bundle.
			if (searchPojo2.industries != null && searchPojo2.industries.size() > 0) {
				extras.putStringArrayList("SELECTED_INDUSTRIES", searchPojo2.industries);
			}
			industrySearchFragment.setArguments(extras);
			industrySearchFragment.setResultListener(new FilterResultListener());
			searchFragment = industrySearchFragment;
			tag = "industry";
			break;
		case R.id.search_ll_exp:
			currentFilterType = 2;
			ExperienceDialogFragment experiencePickerDialog = new ExperienceDialogFragment();
			experiencePickerDialog.setCallback(new FilterResultListener());


			// Turns the stored years into a picker index: an empty value gives 0, "5" gives 6, and
			// "31", any larger number or any non-digit text gives 32.
			if (!TextUtils.isEmpty(searchPojo2.minExp)) {
				int minExpIndex = Integer.parseInt("31");
				if (TextUtils.isDigitsOnly(searchPojo2.minExp)) {
					minExpIndex = Integer.parseInt(searchPojo2.minExp);
				}
				if (minExpIndex < 31)
					searchPojo2.minExpIndex = ++minExpIndex;
				else
					searchPojo2.minExpIndex = 32;
			} else {
				searchPojo2.minExpIndex = 0;
			}

			// The maximum keeps its own number below 31, so "10" gives 10; "50", any number from
			// 31 up, or any non-digit text gives 31, and an empty value gives 32.
			if (!TextUtils.isEmpty(searchPojo2.maxExp)) {
				int maxexIndex = Integer.parseInt("50");
				if (TextUtils.isDigitsOnly(searchPojo2.maxExp)) {
					maxexIndex = Integer.parseInt(searchPojo2.maxExp);
				}
				if (maxexIndex < 31)
					searchPojo2.maxExpIndex = maxexIndex;
				else
					searchPojo2.maxExpIndex = 31;
			} else {
				searchPojo2.maxExpIndex = 32;
			}

			Bundle args = new Bundle();
			args.putInt("MINIMUM_EXPERIENCE", searchPojo2.minExpIndex);
			args.putInt("MAXIMUM_EXPERIENCE", searchPojo2.maxExpIndex);
			experiencePickerDialog.setArguments(args);
			// Dialogs are shown here; isDialog set below keeps the startFragment call at the end
			// from running for them.
			startDialogfragment(experiencePickerDialog);
			tag = "exp";

			isDialog = true;
			break;

		case R.id.search_ll_salary:
			currentFilterType = 3;
			SalaryPickerDialog salaryPickerDialog = new SalaryPickerDialog();
			startDialogfragment(salaryPickerDialog);
			salaryPickerDialog.setListener(new FilterResultListener());

			// Both bounds are replaced when either one is missing, so the index setters below and
			// the salary case of FilterResultListener can use them without a null check.
			if (searchPojo2.minSalary == null || searchPojo2.maxSalary == null) {
				searchPojo2.minSalary = new Salary();
				searchPojo2.maxSalary = new Salary();
			}
			// Indexes are derived only when a salary type is set: the INR string resource selects
			// the lakh values, and any other type selects the thousand values.
			if (!TextUtils.isEmpty(searchPojo2.salaryType)) {
				if (getString(R.string.inr).equals(searchPojo2.salaryType)) {
					setMinSalaryIndex(searchPojo2.minSalary.lacs);
					setMaxSalaryIndex(searchPojo2.maxSalary.lacs);
				} else {
					setMinSalaryIndex(searchPojo2.minSalary.thousands);
					setMaxSalaryIndex(searchPojo2.maxSalary.thousands);
				}
			}
			Bundle arg = new Bundle();
			arg.putInt("MINIMUM_SALARY", searchPojo2.minSalary.salIndex);
			arg.putInt("MAXIMUM_SALARY", searchPojo2.maxSalary.salIndex);
			arg.putString("SALARY TYPE", searchPojo2.salaryType);
			arg.putBoolean("INCLUDE ZERO SALARY", searchPojo2.includeZeroSalary);
			salaryPickerDialog.setArguments(arg);
			isDialog = true;
			tag = "sal";
			break;
		case R.id.search_ll_display:
			currentFilterType = 4;
			SearchDisplayFragment displayFragment = new SearchDisplayFragment();

			// Every display and sort option travels under its own key, so the picker opens with
			// the current choices already selected.
			Bundle bundle = new Bundle();
			bundle.putBoolean("MOBILE_VERIFIED", searchPojo2.mobileNumberVerified);
			bundle.putBoolean("EMAIL_VERIFIED", searchPojo2.emailIdVerified);
			bundle.putBoolean("PREMIUM", searchPojo2.premiumResume);
			bundle.putBoolean("FEATURED", searchPojo2.featuredCandidates);
			bundle.putBoolean("NEW_REG", searchPojo2.newRegistration);
			bundle.putBoolean("ATTACH_RESUME", searchPojo2.resumeAttached);
			bundle.putBoolean("CONTACTED", searchPojo2.contactedBySMS);
			bundle.putString("RA_NAME", searchPojo2.resActiveIn);
			bundle.putString("RA_ID", searchPojo2.resActiveInId);
			bundle.putString("SORT_BY_ID", searchPojo2.sortType);
			bundle.putString("SORT_BY_VALUE", searchPojo2.sortTypeValue);
			displayFragment.setArguments(bundle);
			displayFragment.setSelectionCallback(
					new FilterResultListener());
			searchFragment = displayFragment;
			tag = "display";
			break;
		case R.id.search_ll_loc:
			currentFilterType = 5;
			LocationFragment locationSearchFragment = new LocationFragment();
			locationSearchFragment.setLocationListener(new FilterResultListener());
			Bundle locationArgs = new Bundle();
			// Both location lists are passed even when null, together with the query type flag.
			locationArgs.putParcelableArrayList("LOCATION CURRENT", searchPojo2.currentLocationsObj);
			locationArgs.putParcelableArrayList("LOCATION PREFERRED", searchPojo2.preferredLocationsObj);
			locationArgs.putBoolean("QUERY TYPE", searchPojo2.queryTypeLocation);
			locationSearchFragment.setArguments(locationArgs);
			searchFragment = locationSearchFragment;
			tag = "location";
			break;

		case R.id.search_ll_fuctional_area:
			currentFilterType = 6;
			FunctionalAreaFragment functionalAreaFragment = new FunctionalAreaFragment();
			Bundle areaBundle = new Bundle();
			// Role names, the role map and the child-to-parent map are passed only when at least
			// one functional area id is selected.
			if (searchPojo2.fAreasId != null && searchPojo2.fAreasId.size() > 0) {
				areaBundle.putStringArrayList("FA_IDS",searchPojo2.fAreasId);
				areaBundle.putStringArrayList("FA_ROLES",searchPojo2.fAreas);
				areaBundle.putSerializable("FA_ROLE_MAP",searchPojo2.selectedRolesMap);
				areaBundle.putSerializable("FA CHILD PARENT MAP", searchPojo2.faAllId);
			}
			functionalAreaFragment.setArguments(areaBundle);
			functionalAreaFragment.setSelectionListener(new FilterResultListener());
			searchFragment = functionalAreaFragment;
			tag = "fa";
			break;

		case R.id.search_ll_education:
			currentFilterType = 7;
			EducationFragment selectEducationFragment = new EducationFragment();
			Bundle educationArgs = new Bundle();
			putEducationArgs(educationArgs);
			selectEducationFragment.setResultListener(new FilterResultListener());
			selectEducationFragment.setArguments(educationArgs);
			searchFragment = selectEducationFragment;
			tag = "edu";
			break;
		}

		// Dialog cases are already showing; each other case pushes its fragment under the tag
		// chosen above.
		if (!isDialog) {
			startFragment(searchFragment, tag);
		}
	}

	/**
	 * Replaces the pojo with a fresh one, re-creates its education lists and restores every
	 * placeholder text. Checking the first radio button runs onCheckedChanged, which writes that
	 * button's diversity value into the new pojo. The keyword lists are left as they are.
	 */
	public void resetFilters() {
		searchPojo2 = new SearchPojo();
		ensureEducationInitialized(searchPojo2);
		searchCompany.setText(getString(R.string.select_company));
		experienceView.setText(getString(R.string.search_paranm_sel_exp));
		salaryView.setText(getString(R.string.search_param_sel_sal));
		displayView.setText(getString(R.string.search_param_sel_display));
		industryView.setText(getString(R.string.search_param_sel_industry));
		locationView.setText(getString(R.string.search_param_sel_location));
		functionalAreaView.setText(getString(R.string.search_param_sel_functional_area));
		educationView.setText(getString(R.string.search_param_sel_education));
		((RadioButton)genderGroup.getChildAt(0)).setChecked(true);
	}

	/**
	 * Starts the search only with at least one keyword. Before startSearch, the college names are
	 * handed to DrawerSyncTask, up to five current and five preferred locations are saved, and the
	 * keyword lists are joined into the pojo fields.
	 */
	public void performSearch() {
		if (searchKeywords.size() > 0) {
			executeCollegeLookup();
			AnalyticsTracker.logClickCount("ShowProfilesAction");
			saveRecentLocations();
			joinKeywordFields();
			startSearch(searchPojo2);
		} else {
			showError(getString(R.string.select_one_keyword));
		}
	}

	/**
	 * Writes each filter's summary text from the pojo. Each block skips its view when its data is
	 * missing, so a row keeps its placeholder. Also runs on a pojo restored from the arguments
	 * once SearchDataTask reports back.
	 */
	private void updateSummaryViews() {
		if(!TextUtils.isEmpty(searchPojo2.empKeywordInc)){
			searchCompany.setText(searchPojo2.empKeywordInc);
		}
		if ((searchPojo2.fAreasId != null) && (searchPojo2.fAreasId.size() > 0) && (functionalAreaView != null)) {
			// The list's text form is trimmed of its brackets, so [Sales, IT] shows as "Sales,
			// IT".
			String s = searchPojo2.fAreas.toString();
			String s2 = s.substring(1, s.length() - 1);
			functionalAreaView.setText(s2);
		}
		if (searchPojo2.industries != null && searchPojo2.industries.size() > 0) {
			if (industryView != null)
				industryView.setText(searchPojo2.industriesName);
		}
		// "31" as the minimum and "50" as the maximum both show as "30+"; for example min "2" and
		// max "50" show "2 - 30+ yrs", and min "4" with an empty max shows "Min 4 yrs".
		if (experienceView != null && searchPojo2.minExp!=null && searchPojo2.maxExp!=null) {
			String min = "31".equals(searchPojo2.minExp)? "30+" : searchPojo2.minExp;
			String max = "50".equals(searchPojo2.maxExp)?"30+":searchPojo2.maxExp;
			String selectedValue;
			if (min.length() > 0 && max.length() > 0) {
				selectedValue = min + " - " + max + " yrs";
			} else if (min.length() > 0) {
				selectedValue = "Min " + min + " yrs";
			} else if (searchPojo2.maxExp.length() > 0) {
				selectedValue = "Max " + max + " yrs";
			} else {
				selectedValue = "Select Experience";
			}
			experienceView.setText(selectedValue);
		}
		updateSalaryText();
		if(searchPojo2.resActiveIn!=null && displayView!=null)
			displayView.setText(searchPojo2.resActiveIn);
		// Counts the current and preferred location objects, each list counted only when its
		// matching string field is non-null; for example 2 current and 3 preferred show "5
		// cities", and a total of zero restores the placeholder.
		if(searchPojo2.currentLocations!=null || searchPojo2.preferredLocations!=null){
			int i = 0;
			if(searchPojo2.currentLocations!=null)
				i += searchPojo2.currentLocationsObj.size();
			if(searchPojo2.preferredLocations!=null)
				i += searchPojo2.preferredLocationsObj.size();
			if(i > 0){
				locationView.setText(i+" cities");
			}
			else
				locationView.setText(getString(R.string.search_param_sel_location));
		}
		// The count is recomputed first; the text changes only when at least one education field
		// is selected.
		updateEducationFieldCount();
		if (searchPojo2.educationFieldsCount > 0) {
				educationView.setText(searchPojo2.educationFieldsCount + " fields selected");
		}

	}

	/**
	 * Builds the salary summary from whichever unit matches the salary type: INR uses the lakh
	 * strings and the usd_text type uses the thousand strings. For example lakhs "3" and "8" give
	 * the Rs resource followed by "3 - 8 lacs", and only a minimum of "3" gives "Min" with "3
	 * lacs". Any other combination shows "Select Salary", and if a bound, the type or the view is
	 * null, the text is not changed.
	 */
	private void updateSalaryText() {
		if(salaryView == null || searchPojo2.minSalary==null || searchPojo2.maxSalary==null || searchPojo2.salaryType==null)
			return;
		String selectedValue = null;
		if(searchPojo2.minSalary.lacs != null && searchPojo2.maxSalary.lacs != null && getString(R.string.inr).equals(this.searchPojo2.salaryType)  ) {
			if (searchPojo2.minSalary.lacs.length() > 0 && searchPojo2.maxSalary.lacs.length() > 0){
				selectedValue = getString(R.string.Rs) + searchPojo2.minSalary.lacs + " - "+ searchPojo2.maxSalary.lacs + " lacs";
			}
			else if(searchPojo2.minSalary.lacs.length()>0){
				selectedValue = "Min " + getString(R.string.Rs) + searchPojo2.minSalary.lacs+" lacs";
			}
			else if(searchPojo2.maxSalary.lacs.length()>0){
				selectedValue = "Max " + getString(R.string.Rs) + searchPojo2.maxSalary.lacs+" lacs";
			}
			else
				selectedValue = "Select Salary";
		}
		else if(searchPojo2.minSalary.thousands != null && searchPojo2.maxSalary.thousands != null && getString(R.string.usd_text).equals(searchPojo2.salaryType)){
			if (searchPojo2.minSalary.thousands.length() > 0 && searchPojo2.maxSalary.thousands.length() > 0){
				selectedValue = getString(R.string.usd) + searchPojo2.minSalary.thousands + " - "+ searchPojo2.maxSalary.thousands + " th";
			}
			else if(searchPojo2.minSalary.thousands.length() > 0){
				selectedValue = "Min " + getString(R.string.usd) + searchPojo2.minSalary.thousands+" th";
			}
			else if(searchPojo2.maxSalary.thousands.length() > 0){
				selectedValue = "Max " + getString(R.string.usd) + searchPojo2.maxSalary.thousands+" th";
			}
			else
				selectedValue = "Select Salary";
		}
		else
			selectedValue = "Select Salary";
		salaryView.setText(selectedValue);
	}

	/**
	 * Shows at most three keywords plus a counter entry for the rest; with five keywords the list
	 * holds the first three and "+ 2 " followed by the keywords string. The container tag records
	 * whether that counter entry is present.
	 */
	private void updateKeywordChips() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0; i<Math.min(displayedKeywords.size(), 3); i++) {
			list.add(displayedKeywords.get(i));
		}
		int size = list.size();
		if(displayedKeywords.size()>3){
			String remainingval = "+ "+(displayedKeywords.size()-size)+" "+getString(R.string.keywords);
			list.add(remainingval);
			keywordContainer.setTag(R.id.layout_srp_key_fields,true);
		}else{
			keywordContainer.setTag(R.id.layout_srp_key_fields,false);
		}
		addDedupedKeywords(keywordContainer, list);
	}

	/**
	 * The count is the total size of the course, specialization and college collections of all
	 * three levels, set only when all nine are non-null. One more is added for each level whose
	 * from-year is filled in, so 2 UG courses, 1 UG college and a PG from-year give 4.
	 */
	private void updateEducationFieldCount() {

		if (searchPojo2.educationPojo.ug.courseMap != null && searchPojo2.educationPojo.ug.specializationMap != null &&
				searchPojo2.educationPojo.pg.courseMap != null && searchPojo2.educationPojo.pg.specializationMap != null &&
				searchPojo2.educationPojo.ppg.courseMap != null && searchPojo2.educationPojo.ppg.specializationMap != null &&
				searchPojo2.educationPojo.ug.collegeNames != null && searchPojo2.educationPojo.pg.collegeNames != null &&
				searchPojo2.educationPojo.ppg.collegeNames != null ) {

			searchPojo2.educationFieldsCount =  searchPojo2.educationPojo.ug.courseMap.size()+ searchPojo2.educationPojo.ug.specializationMap.size() +
					searchPojo2.educationPojo.pg.courseMap.size()+ searchPojo2.educationPojo.pg.specializationMap.size()+
					searchPojo2.educationPojo.ppg.courseMap.size()+ searchPojo2.educationPojo.ppg.specializationMap.size()+
					searchPojo2.educationPojo.ug.collegeNames.size()+ searchPojo2.educationPojo.pg.collegeNames.size()+
					searchPojo2.educationPojo.ppg.collegeNames.size();
		}

		if (!TextUtils.isEmpty(searchPojo2.educationPojo.ug.fromYear)) {
			searchPojo2.educationFieldsCount++;
		}

		if (!TextUtils.isEmpty(searchPojo2.educationPojo.pg.fromYear)) {
			searchPojo2.educationFieldsCount++;
		}

		if (!TextUtils.isEmpty(searchPojo2.educationPojo.ppg.fromYear)) {
			searchPojo2.educationFieldsCount++;
		}
	}

	private void onSearchPojoChanged(SearchPojo pojo) {
	
	}

	/**
	 * The maximum index keeps its number below 51, so "12" gives 12; 51 and up, or any non-digit
	 * text, gives 51, and an empty value gives 52.
	 */
	private void setMaxSalaryIndex(String max) {
		if (!TextUtils.isEmpty(max)) {
			int maxSalIndex = 51;
			if (TextUtils.isDigitsOnly(max)) {
				maxSalIndex = Integer.parseInt(max);
			}
			searchPojo2.maxSalary.salIndex = (maxSalIndex < 51) ? maxSalIndex: 51;
		} else {
			searchPojo2.maxSalary.salIndex = 52;
		}
	}

	/**
	 * The minimum index is one above its number below 51, so "12" gives 13; 51 and up, or any
	 * non-digit text, gives 52, and an empty value gives 0.
	 */
	private void setMinSalaryIndex(String min) {
		if (!TextUtils.isEmpty(min)) {
			int minSalIndex = 51;
			if (TextUtils.isDigitsOnly(min)) {
				minSalIndex = Integer.parseInt(min);
			}
			searchPojo2.minSalary.salIndex = (minSalIndex < 51) ? ++minSalIndex: 52;
		} else {
			searchPojo2.minSalary.salIndex = 0;
		}
	}

	/**
	 * Turns each keyword list into comma-separated text for the search request; the three lists
	 * must be non-null, which restoreState provides.
	 */
	private void joinKeywordFields() {
		searchPojo2.keywordsAny = joinList(anyKeywords2);
		searchPojo2.keywordsAll = joinList(allKeywords2);
		searchPojo2.keywordsExclude = joinList(excludeKeywords2);
	}
	
	private void notifyFilterListener() {
		if (filterListener != null) {
			filterListener.onSearchResult(searchPojo2);
		}
	}

	/**
	 * Removes the tapped keyword from every list that holds it (one occurrence each), so the
	 * chips, the keyword check in performSearch and the joined search fields all stay in step. The
	 * text is then passed on to the registered listener.
	 */
	@Override
	public void onTextSelected(String text) {
		if (displayedKeywords != null) {
			if (displayedKeywords.contains(text)) {
				displayedKeywords.remove(text);
			}
		}
		if (searchKeywords != null) {
			if (searchKeywords.contains(text)) {
				searchKeywords.remove(text);
			}
		}
		if (anyKeywords2 != null) {
			if (anyKeywords2.contains(text)) {
				anyKeywords2.remove(text);
			}
		}
		if (allKeywords2 != null) {
			if (allKeywords2.contains(text)) {
				allKeywords2.remove(text);
			}
		}

		if (excludeKeywords2 != null) {
			if (excludeKeywords2.contains(text)) {
				excludeKeywords2.remove(text);
			}
		}
		if (keywordListener != null) {
			keywordListener.onTextSelected(text);
		}
		// The chip row is redrawn with its three-item cap only while keywordsLoaded is set; after
		// onFilterChanged, the row is not redrawn here.
		if (keywordsLoaded) {
			keywordContainer.removeAllViews();
			updateKeywordChips();
		}
	}

	/**
	 * ArrayList's text form is "[a, b]", so cutting the first and last characters gives "a, b"; an
	 * empty list gives an empty string.
	 */
	private String joinList(ArrayList<String> list) {
		String joinedKeywords = list.toString();
		String substring = joinedKeywords.substring(1,joinedKeywords.length() - 1);
		return substring;
	}

	/**
	 * Takes the pojo under "SEARCH POJO" and copies the four keyword lists into new lists owned by
	 * this form. Each list key must be present, because copying a null list throws a
	 * NullPointerException.
	 */
	public void restoreState(Bundle bundle) {
		searchPojo2 = (SearchPojo) bundle.getSerializable("SEARCH POJO");
		searchKeywords = new ArrayList<>(bundle.getStringArrayList("search_keywords"));
		anyKeywords2 = new ArrayList<String>(bundle.getStringArrayList("any_keywords"));
		allKeywords2 = new ArrayList<String>(bundle.getStringArrayList("all_keywords"));
		excludeKeywords2 = new ArrayList<String>(bundle.getStringArrayList("exclude_keywords"));
	}

	/**
	 * Shows every displayed keyword with no cap and no counter entry, and clears keywordsLoaded so
	 * later removals do not redraw the row here.
	 */
	@Override
	public void onFilterChanged(String filterText, boolean b) {

		keywordsLoaded = false;
		keywordContainer.setTag(R.id.layout_srp_key_fields, false);
		keywordContainer.removeAllViews();
		addDedupedKeywords(keywordContainer, displayedKeywords);
	}

	/**
	 * A null argument is ignored, so the previous callback stays registered.
	 */
	public void setFilterListener(SearchResultCallback filterListener) {
		if (filterListener != null) {
			this.filterListener = filterListener;
		}
	}

	/**
	 * As with setFilterListener, a null argument keeps the listener already set.
	 */
	public void setKeywordListener(TextSelectedListener keywordListener) {
		if (keywordListener != null) {
			this.keywordListener = keywordListener;
		}
	}

	/**
	 * Result callback shared by all pickers. It copies only the fields of the filter named by
	 * currentFilterType into searchPojo2, so one picker's result never overwrites another filter.
	 */
	private class FilterResultListener implements SearchResultCallback {

		public FilterResultListener() {
		}

		@Override
		public void onSearchResult(SearchPojo pojo) {

			switch (currentFilterType) {
			case 7: // education
				copyEducation(pojo);
				break;
			case 6: // functional area
				searchPojo2.fAreas = pojo.fAreas;
				searchPojo2.fAreasId = pojo.fAreasId;
				searchPojo2.selectedRolesMap = pojo.selectedRolesMap;
				searchPojo2.faAllId = pojo.faAllId;
				break;
			case 8: // company
				applyCompanyFilter(pojo);
				break;

			case 4: // display
				searchPojo2.mobileNumberVerified = pojo.mobileNumberVerified;
	            searchPojo2.emailIdVerified = pojo.emailIdVerified;
	            searchPojo2.premiumResume = pojo.premiumResume;
	            searchPojo2.featuredCandidates = pojo.featuredCandidates;
	            searchPojo2.newRegistration = pojo.newRegistration;
	            searchPojo2.resumeAttached = pojo.resumeAttached;
	            searchPojo2.contactedBySMS = pojo.contactedBySMS;
	            searchPojo2.resActiveIn = pojo.resActiveIn;
	            searchPojo2.resActiveInId = pojo.resActiveInId;
	            searchPojo2.sortType = pojo.sortType;
	            searchPojo2.sortTypeValue=pojo.sortTypeValue;
			break;
			case 1: // industry
				searchPojo2.industries = pojo.industries;
				break;
			case 5: // location
				searchPojo2.currentLocations = pojo.currentLocations;
				searchPojo2.preferredLocations = pojo.preferredLocations;
				searchPojo2.currentLocationsObj = pojo.currentLocationsObj;
				searchPojo2.preferredLocationsObj = pojo.preferredLocationsObj;
				searchPojo2.queryTypeLocation = pojo.queryTypeLocation;
				break;
			case 2: // experience
				searchPojo2.minExp = pojo.minExp;
				searchPojo2.maxExp = pojo.maxExp;
				searchPojo2.minExpIndex = pojo.minExpIndex;
				searchPojo2.maxExpIndex = pojo.maxExpIndex;
				String min = "31".equals(searchPojo2.minExp)? "30+" : searchPojo2.minExp;
				String max = "50".equals(searchPojo2.maxExp)?"30+":searchPojo2.maxExp;
				String selectedValue;
				if (min.length() > 0 && max.length() > 0) {
					selectedValue = min + " - " + max + " yrs";
				} else if (min.length() > 0) {
					selectedValue = "Min " + min + " yrs";
				} else if (max.length() > 0) {
					selectedValue = "Max " + max + " yrs";
				} else {
					selectedValue = "Select Experience";
				}
				experienceView.setText(selectedValue);
				break;
			case 3: // salary
				// Values are copied into the existing Salary objects, which setSearchParam creates
				// before the salary dialog opens.
				searchPojo2.minSalary.lacs = pojo.minSalary.lacs;
				searchPojo2.maxSalary.lacs = pojo.maxSalary.lacs;
				searchPojo2.minSalary.thousands = pojo.minSalary.thousands;
				searchPojo2.maxSalary.thousands = pojo.maxSalary.thousands;
				searchPojo2.minSalary.salIndex = pojo.minSalary.salIndex;
				searchPojo2.maxSalary.salIndex = pojo.maxSalary.salIndex;
				searchPojo2.salaryType = pojo.salaryType;
				searchPojo2.includeZeroSalary = pojo.includeZeroSalary;
				updateSalaryText();
				break;
			}
		}
	}
	/**
	 * Chosen company names are joined with commas, so ["A", "B"] becomes "A,B". An empty selection
	 * clears the text but leaves the earlier srchEmpInc or srchEmpExc value unchanged. Both picker
	 * lists must be non-null.
	 */
	private void applyCompanyFilter(SearchPojo pojo) {
		if(pojo.selectCompany.size()>0){
			searchPojo2.empKeywordInc = TextUtils.join(",",pojo.selectCompany);
			searchPojo2.srchEmpInc = pojo.srchEmpInc;
		}
		else
			searchPojo2.empKeywordInc = "";
		if (pojo.excludeCompany.size() > 0) {
			searchPojo2.empKeywordExc = TextUtils.join(",",pojo.excludeCompany);
			searchPojo2.srchEmpExc = pojo.srchEmpExc;
		}
		else
			searchPojo2.empKeywordExc = "";
		onSearchPojoChanged(pojo);
	}
	/**
	 * Stores at most the first five current and five preferred locations, each list under its own
	 * key. A longer list is cut with subList and copied into a standalone ArrayList, because
	 * subList returns a view that is backed by the original list.
	 */
	private void saveRecentLocations() {
		try {
			if (searchPojo2.currentLocationsObj != null && searchPojo2.currentLocationsObj.size() > 0) {
				if (searchPojo2.currentLocationsObj.size() > 5) {
					ArrayList locationsCurr = new ArrayList(searchPojo2.currentLocationsObj.subList(0, 5));
					AppUtils.writeObjectToFile("RECENT CURRENT OBJ", locationsCurr, getActivity());
				} else {
					AppUtils.writeObjectToFile("RECENT CURRENT OBJ", searchPojo2.currentLocationsObj, getActivity());
				}
			}

			if (searchPojo2.preferredLocationsObj != null && searchPojo2.preferredLocationsObj.size() > 0) {
				if (searchPojo2.preferredLocationsObj.size() > 5) {
					ArrayList prefLocations = new ArrayList(searchPojo2.preferredLocationsObj.subList(0, 5));
					AppUtils.writeObjectToFile(
							"RECENT PREFERRED OBJ", prefLocations, getActivity());
				} else {
					AppUtils.writeObjectToFile(
							"RECENT PREFERRED OBJ", searchPojo2.preferredLocationsObj, getActivity());
				}
			}
		} catch (Exception e) {
			// A failed write is only printed, so performSearch goes on to start the search.
			e.printStackTrace();
		}
	}
	/**
	 * Creates only what is missing: the education holder, each of the UG, PG and PPG levels, and
	 * each level's id lists, maps and college list. Values already present stay as they are. The
	 * count, argument and lookup code that follows reads these without null checks.
	 */
	private void ensureEducationInitialized(SearchPojo pojo) {
		if (pojo.educationPojo == null) {
			pojo.educationPojo = new EducationPojo();
		}
		if (pojo.educationPojo.ug == null) {
			pojo.educationPojo.ug = new Course();
		}

		//ug
		Course ug = pojo.educationPojo.ug;
		if(ug.courseIds == null){
			ug.courseIds = new ArrayList<String>();
		}
		if(ug.courseMap == null){
			ug.courseMap = new HashMap<String, String>();
		}
		if(ug.collegeNames == null){
			ug.collegeNames = new ArrayList<String>();
		}
		if(ug.specializationIds == null){
			ug.specializationIds = new ArrayList<String>();
		}
		if(ug.specializationMap == null){
			ug.specializationMap = new HashMap<String, String>();
		}
		if(ug.courseSpecializationMap == null){
			ug.courseSpecializationMap = new HashMap<String, Integer>();
		}
		if(ug.childParentMap == null){
			ug.childParentMap = new HashMap<String,String>();
		}
		//end ug

		//pg
		if (pojo.educationPojo.pg == null) {
			pojo.educationPojo.pg = new Course();
		}
		Course pg = pojo.educationPojo.pg;
		if(pg.courseIds == null){
			pg.courseIds = new ArrayList<String>();
		}
		if(pg.courseMap == null){
			pg.courseMap = new HashMap<String, String>();
		}
		if(pg.collegeNames == null){
			pg.collegeNames = new ArrayList<String>();
		}
		if(pg.specializationIds == null){
			pg.specializationIds = new ArrayList<String>();
		}
		if(pg.specializationMap == null){
			pg.specializationMap = new HashMap<String, String>();
		}
		if(pg.courseSpecializationMap == null){
			pg.courseSpecializationMap = new HashMap<String, Integer>();
		}
		if(pg.childParentMap == null){
			pg.childParentMap = new HashMap<String,String>();
		}

		//end pg

		//ppg
		if (pojo.educationPojo.ppg == null) {
			pojo.educationPojo.ppg = new Course();
		}
		Course ppg = pojo.educationPojo.ppg;
		if(ppg.courseIds == null){
			ppg.courseIds = new ArrayList<String>();
		}
		if(ppg.courseMap == null){
			ppg.courseMap = new HashMap<String, String>();
		}
		if(ppg.collegeNames == null){
			ppg.collegeNames = new ArrayList<String>();
		}
		if(ppg.specializationIds == null){
			ppg.specializationIds = new ArrayList<String>();
		}
		if(ppg.specializationMap == null){
			ppg.specializationMap = new HashMap<String, String>();
		}
		if(ppg.courseSpecializationMap == null){
			ppg.courseSpecializationMap = new HashMap<String, Integer>();
		}
		if(ppg.childParentMap == null){
			ppg.childParentMap = new HashMap<String,String>();
		}
		//end ppg
	}

	/**
	 * Copies each level's college names into new lists, which stay independent of later changes to
	 * the pojo's lists. With no education holder, three empty lists are used. The level objects
	 * themselves must exist, which ensureEducationInitialized provides.
	 */
	private void executeCollegeLookup() {
		ArrayList<String> ugCollegeList,pgCollegeList,ppgCollegeList;
		if  (searchPojo2.educationPojo != null)  {

			if (searchPojo2.educationPojo.ug.collegeNames != null) {
				ugCollegeList = new ArrayList<String>(searchPojo2.educationPojo.ug.collegeNames);
			} else {
				ugCollegeList = new ArrayList<String>();
			}

			if (searchPojo2.educationPojo.pg.collegeNames != null) {
				pgCollegeList = new ArrayList<String>(searchPojo2.educationPojo.pg.collegeNames);
			} else {
				pgCollegeList = new ArrayList<String>();
			}

			if (searchPojo2.educationPojo.ppg.collegeNames != null) {
				ppgCollegeList = new ArrayList<String>(searchPojo2.educationPojo.ppg.collegeNames);
			} else {
				ppgCollegeList = new ArrayList<String>();
			}

		} else {
			ugCollegeList = new ArrayList<String>();
			pgCollegeList = new ArrayList<String>();
			ppgCollegeList = new ArrayList<String>();
		}
		 new DrawerSyncTask(getActivity(), ugCollegeList, pgCollegeList, ppgCollegeList).execute();
	}

	/**
	 * Writes every education selection of all three levels under its own key, including year
	 * values and indexes and the two level-to-level search relations, so EducationFragment opens
	 * with the current choices.
	 */
	private void putEducationArgs(Bundle bundle) {
		//ug
		bundle.putStringArrayList("COURSE ID UG", searchPojo2.educationPojo.ug.courseIds);
		bundle.putSerializable("COURSE MAP UG", searchPojo2.educationPojo.ug.courseMap);
		bundle.putStringArrayList("SPECIALIZATION ID UG", searchPojo2.educationPojo.ug.specializationIds);
		bundle.putSerializable("SPECIALIZATION MAP UG", searchPojo2.educationPojo.ug.specializationMap);
		bundle.putSerializable("SPECIALIZATION COURSE MAP UG", searchPojo2.educationPojo.ug.courseSpecializationMap);
		bundle.putSerializable("CHILD PARENT MAP UG", searchPojo2.educationPojo.ug.childParentMap);
		//end ug
		//pg
		bundle.putStringArrayList("COURSE ID PG", searchPojo2.educationPojo.pg.courseIds);
		bundle.putSerializable("COURSE MAP PG", searchPojo2.educationPojo.pg.courseMap);
		bundle.putStringArrayList("SPECIALIZATION ID PG", searchPojo2.educationPojo.pg.specializationIds);
		bundle.putSerializable("SPECIALIZATION MAP PG", searchPojo2.educationPojo.pg.specializationMap);
		bundle.putSerializable("SPECIALIZATION COURSE MAP PG", searchPojo2.educationPojo.pg.courseSpecializationMap);
		bundle.putSerializable("CHILD PARENT MAP PG", searchPojo2.educationPojo.pg.childParentMap);
		//end pg
		//ppg
		bundle.putStringArrayList("COURSE ID PPG", searchPojo2.educationPojo.ppg.courseIds);
		bundle.putSerializable("COURSE MAP PPG", searchPojo2.educationPojo.ppg.courseMap);
		bundle.putStringArrayList("SPECIALIZATION ID PPG", searchPojo2.educationPojo.ppg.specializationIds);
		bundle.putSerializable("SPECIALIZATION MAP PPG", searchPojo2.educationPojo.ppg.specializationMap);
		bundle.putSerializable("SPECIALIZATION COURSE MAP PPG", searchPojo2.educationPojo.ppg.courseSpecializationMap);
		bundle.putSerializable("CHILD PARENT MAP PPG", searchPojo2.educationPojo.ppg.childParentMap);
		//end ppg
		bundle.putStringArrayList("COLLEGE UG", searchPojo2.educationPojo.ug.collegeNames);
		bundle.putStringArrayList("COLLEGE PG", searchPojo2.educationPojo.pg.collegeNames);
		bundle.putStringArrayList("COLLEGE PPG", searchPojo2.educationPojo.ppg.collegeNames);
		bundle.putString("MINIMUM_YEAR_UG", searchPojo2.educationPojo.ug.fromYear);
		bundle.putString("MAXIMUM_YEAR_UG", searchPojo2.educationPojo.ug.toYear);
		bundle.putInt("MINIMUM_YEAR INDEX UG", searchPojo2.educationPojo.ug.minYearsIndex);
		bundle.putInt("MAXIMUM_YEAR INDEX UG", searchPojo2.educationPojo.ug.maxYearsIndex);

		bundle.putString("MINIMUM_YEAR_PG", searchPojo2.educationPojo.pg.fromYear);
		bundle.putString("MAXIMUM_YEAR_PG", searchPojo2.educationPojo.pg.toYear);
		bundle.putInt("MINIMUM_YEAR INDEX PG", searchPojo2.educationPojo.pg.minYearsIndex);
		bundle.putInt("MAXIMUM_YEAR INDEX PG", searchPojo2.educationPojo.pg.maxYearsIndex);

		bundle.putString("MINIMUM_YEAR_PPG", searchPojo2.educationPojo.ppg.fromYear);
		bundle.putString("MAXIMUM_YEAR_PPG", searchPojo2.educationPojo.ppg.toYear);
		bundle.putInt("MINIMUM_YEAR INDEX PPG", searchPojo2.educationPojo.ppg.minYearsIndex);
		bundle.putInt("MAXIMUM_YEAR INDEX PPG", searchPojo2.educationPojo.ppg.maxYearsIndex);

		bundle.putString("UG PG SEARCH RELATION", searchPojo2.educationPojo.ugPgSearchRelation);
		bundle.putString("PG PPG SEARCH RELATION", searchPojo2.educationPojo.pgPpgSearchRelation);
	}
	/**
	 * Looks up the summary views, builds the keyword chips when arguments were given, sets up the
	 * gender group and starts loading the search data. It then sets up the more-options toggle
	 * with its icons.
	 */
	private void bindViews(View v) {
		editable = false;
		keywordContainer = (LinearLayout) v.findViewById(R.id.layout_search_container);
		if (getArguments() != null) {

			// The base class keyword fields point at the same lists as this form, so a removal
			// through onTextSelected is seen by both.
			anyKeywords = anyKeywords2;
			allSelectedKeywords = allKeywords2;
			excludeKeywords = excludeKeywords2;
			displayedKeywords = new ArrayList<String>(anyKeywords);
			displayedKeywords.addAll(allKeywords2);
			displayedKeywords.addAll(excludeKeywords2);
			updateKeywordChips();
		}

		industryView = (TextView) v.findViewById(R.id.search_industry);
		experienceView = (TextView) v.findViewById(R.id.search_experince);
		salaryView = (TextView) v.findViewById(R.id.search_salary);
		displayView = (TextView) v.findViewById(R.id.search_display);
		locationView = (TextView) v.findViewById(R.id.search_location);
		functionalAreaView = (TextView) v.findViewById(R.id.search_functional_area);
		educationView = (TextView) v.findViewById(R.id.search_education);
		genderGroup = (RadioGroup) v.findViewById(R.id.rb_search_gender);
		// The listener is attached before check(), so the selection also goes through
		// onCheckedChanged. The button of the pojo's diversity is checked, so the value is kept;
		// any other value checks rb_all_gender, which sets it to "".
		genderGroup.setOnCheckedChangeListener(this);
		genderGroup.check("m".equals(searchPojo2.diversity) ? R.id.rb_male
				: "f".equals(searchPojo2.diversity) ? R.id.rb_female : R.id.rb_all_gender);
		// Started after the gender group is set up; the summary views the callback writes to are
		// already looked up by this point.
		fetchSearchData(v);
		moreOptionsLayout = getView().findViewById(R.id.ll_more_options);
		moreOptionView = (TextView) v.findViewById(R.id.more_option_view);

		plusIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.plus_icon, null);
		minusIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.minus_icon, null);
		moreOptionView.setOnClickListener(this);
		// The plus icon is set first, and updateMoreOptionsView then applies the starting flag,
		// which hides the section.
		moreOptionView.setCompoundDrawablesWithIntrinsicBounds(null, null, plusIcon,null);

		updateMoreOptionsView();
	}
	
	/**
	 * Copies the education picker's result into the pojo level by level. The lists and maps are
	 * shared with the picker's pojo, not copied. The picker's college lists must be non-null,
	 * because their text is read to build each level's institute name.
	 */
	private void copyEducation(SearchPojo pojo) {
		//ug
		searchPojo2.educationPojo.ug.courseIds = pojo.educationPojo.ug.courseIds;
		searchPojo2.educationPojo.ug.courseMap = pojo.educationPojo.ug.courseMap;
		searchPojo2.educationPojo.ug.specializationIds = pojo.educationPojo.ug.specializationIds;
		searchPojo2.educationPojo.ug.specializationMap = pojo.educationPojo.ug.specializationMap;
		searchPojo2.educationPojo.ug.courseSpecializationMap = pojo.educationPojo.ug.courseSpecializationMap;
		searchPojo2.educationPojo.ug.childParentMap = pojo.educationPojo.ug.childParentMap;
		//end ug

		//pg
		searchPojo2.educationPojo.pg.courseIds = pojo.educationPojo.pg.courseIds;
		searchPojo2.educationPojo.pg.courseMap = pojo.educationPojo.pg.courseMap;
		searchPojo2.educationPojo.pg.specializationIds = pojo.educationPojo.pg.specializationIds;
		searchPojo2.educationPojo.pg.specializationMap = pojo.educationPojo.pg.specializationMap;
		searchPojo2.educationPojo.pg.courseSpecializationMap = pojo.educationPojo.pg.courseSpecializationMap;
		searchPojo2.educationPojo.pg.childParentMap = pojo.educationPojo.pg.childParentMap;
		//end pg

		//ppg
		searchPojo2.educationPojo.ppg.courseIds = pojo.educationPojo.ppg.courseIds;
		searchPojo2.educationPojo.ppg.courseMap = pojo.educationPojo.ppg.courseMap;
		searchPojo2.educationPojo.ppg.specializationIds = pojo.educationPojo.ppg.specializationIds;
		searchPojo2.educationPojo.ppg.specializationMap = pojo.educationPojo.ppg.specializationMap;
		searchPojo2.educationPojo.ppg.courseSpecializationMap = pojo.educationPojo.ppg.courseSpecializationMap;
		searchPojo2.educationPojo.ppg.childParentMap = pojo.educationPojo.ppg.childParentMap;
		//end ppg
		String courseListug = pojo.educationPojo.ug.collegeNames.toString();
		String courseSpecializationListUg = courseListug.substring(1,courseListug.length()-1);
		String courseListpg = pojo.educationPojo.pg.collegeNames.toString();
		String courseSpecializationListPg = courseListpg.substring(1,courseListpg.length()-1);
		String courseListppg = pojo.educationPojo.ppg.collegeNames.toString();
		String courseSpecializationListPpg = courseListppg.substring(1,courseListppg.length()-1);
		searchPojo2.educationPojo.ug.collegeNames = pojo.educationPojo.ug.collegeNames;
		searchPojo2.educationPojo.pg.collegeNames = pojo.educationPojo.pg.collegeNames;
		searchPojo2.educationPojo.ppg.collegeNames = pojo.educationPojo.ppg.collegeNames;
		searchPojo2.educationPojo.ug.instituteName = courseSpecializationListUg;
		searchPojo2.educationPojo.pg.instituteName = courseSpecializationListPg;
		searchPojo2.educationPojo.ppg.instituteName = courseSpecializationListPpg;
		searchPojo2.educationPojo.ug.fromYear = pojo.educationPojo.ug.fromYear;
		searchPojo2.educationPojo.ug.toYear = pojo.educationPojo.ug.toYear;
		searchPojo2.educationPojo.ug.minYearsIndex = pojo.educationPojo.ug.minYearsIndex;
		searchPojo2.educationPojo.ug.maxYearsIndex = pojo.educationPojo.ug.maxYearsIndex;

		searchPojo2.educationPojo.pg.fromYear = pojo.educationPojo.pg.fromYear;
		searchPojo2.educationPojo.pg.toYear = pojo.educationPojo.pg.toYear;
		searchPojo2.educationPojo.pg.minYearsIndex = pojo.educationPojo.pg.minYearsIndex;
		searchPojo2.educationPojo.pg.maxYearsIndex = pojo.educationPojo.pg.maxYearsIndex;

		searchPojo2.educationPojo.ppg.fromYear = pojo.educationPojo.ppg.fromYear;
		searchPojo2.educationPojo.ppg.toYear = pojo.educationPojo.ppg.toYear;
		searchPojo2.educationPojo.ppg.minYearsIndex = pojo.educationPojo.ppg.minYearsIndex;
		searchPojo2.educationPojo.ppg.maxYearsIndex = pojo.educationPojo.ppg.maxYearsIndex;
		searchPojo2.educationPojo.ugPgSearchRelation = pojo.educationPojo.ugPgSearchRelation;
		searchPojo2.educationPojo.pgPpgSearchRelation = pojo.educationPojo.pgPpgSearchRelation;
	}

	/**
	 * A null view is skipped. The task gets the application context, and on completion
	 * ServiceResultCallback refreshes the summary rows.
	 */
	private void fetchSearchData(View v) {
		if (v == null) {
			return;
		}
		new SearchDataTask(getActivity().getApplicationContext(), searchPojo2, new ServiceResultCallback()).execute();
	}

	/**
	 * Receives the end of SearchDataTask and refreshes every summary row from the pojo the task
	 * was given.
	 */
	private class ServiceResultCallback implements SearchDataTask.OnSearchDataLoadedListener{

		@Override
		public void onSearchDataLoaded() {
			// The form may have been left while the data loaded; its views are gone then.
			if (getView() != null) updateSummaryViews();
		}
	}

}
