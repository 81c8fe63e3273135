/*
 * Shows a screen where the user picks one requirement source filter and toggles a switch for their
 * own requirements, then reports the choice back through a listener when Done is pressed. A
 * background task loads two id maps through RequirementsDao and then reruns setupViews, which
 * reads the starting switch state and filter id from the fragment arguments and highlights the
 * matching item. selectedFilter holds the current choice and is compared with initialFilter and
 * initialShowMine, so the callback fires only when something differs. Views must be bound before
 * setupViews runs, because it and the click handlers use the bound fields.
 */
package com.bribetro.csm.requirements.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetro.csm.requirements.vo.FetchFilters;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;

import app.requirements.RequirementsDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterRequirements extends BaseFragment {

    /**
     * Id of the current choice. It starts empty and is later set from the arguments, a tap on a
     * fixed item or a pick in the Others popup, and it always holds a map value rather than a
     * display title.
     */
    private String selectedFilter = "";
    /**
     * Baseline copied from the arguments. On Done it is compared with selectedFilter and the
     * switch state.
     */
    private String initialFilter = "";
    private boolean initialShowMine = false;

    /**
     * Called at most once per Done press, and only when the switch or the filter id differs from
     * its starting value.
     */
    interface FilterChangeListener {
        void onFilterChanged(boolean showMyRequirements, String filterId);
    }
    private FilterChangeListener filterListener;
    /**
     * Stays null until FetchFiltersTask finishes. Readers that can run earlier check for null
     * first. The Others popup does not, but its click listener is attached only after the maps
     * have loaded.
     */
    private FetchFilters filters;

    @BindView(R.id.tv_filter_all) TextView tvAll;
    @BindView(R.id.tv_filter_jobs) TextView tvJobs;
    @BindView(R.id.tv_filter_emails) TextView tvEmails;
    @BindView(R.id.tv_filter_uploads) TextView tvUploads;
    @BindView(R.id.tv_filter_others) TextView tvOthers;
    @BindView(R.id.button_switch_requirement_filter) Switch switchFilter;


    private class FetchFiltersTask extends AsyncTask<Void, Long, FetchFilters> {
        /**
         * Root view kept so setupViews can be rerun with it once the data arrives.
         */
        private View view;

        public FetchFiltersTask(View view) {
            this.view = view;
        }

        @Override protected FetchFilters doInBackground(Void... params) {
            // Runs on a worker thread. The map for argument "0" becomes filterMap, and the map for
            // "1" becomes filterOthersMap.
            RequirementsDao dao = new RequirementsDao(getActivity());

            LinkedHashMap<String,String> filterMap = dao.getSourcesMap("0");
            LinkedHashMap<String,String> filterOthersMap = dao.getSourcesMap("1");

            FetchFilters fetchFilters = new FetchFilters();
            fetchFilters.filterMap = filterMap;
            fetchFilters.filterOthersMap = filterOthersMap;
            return fetchFilters;
        }

        @Override protected void onPostExecute(FetchFilters result) {
            super.onPostExecute(result);
            // A screen left before loading ends has nothing to set up.
            if (!isAdded()) return;
            // setupViews runs again so that the Others item, the backgrounds and the argument
            // highlight reflect the loaded ids.
            filters = result;
            setupViews(view);
        }
    }

    /**
     * Shared by the Done button and the Others text. The Others text only gets this listener once
     * filterOthersMap is non-empty.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_filter_requirements:
                    boolean isShowMine = switchFilter.isChecked();
                    // Example: the screen opens with show_my_requirements false and no filter id,
                    // and the user changes nothing. Both sides then match, so isModified is false
                    // and the screen closes without a callback.
                    boolean isModified = !initialFilter.equals(selectedFilter) || isShowMine != initialShowMine;
                    if(isModified && filterListener != null){
                        filterListener.onFilterChanged(isShowMine, selectedFilter);
                    }
                    popBackstack();
                    AnalyticsTracker.logUserEvent("RequirementFilter", "click", "Done");
                    break;

                case R.id.tv_filter_others:
                    getActivity().invalidateOptionsMenu();
                    // The popup is anchored to the Others text and aligned to its right.
                    PopupMenu menu = new PopupMenu(getActivity(),v,Gravity.RIGHT);
                    menu.getMenuInflater().inflate(R.menu.menu_filter_others, menu.getMenu());
                    // Convert the others filter keys to a list and add them as menu items.
                    ArrayList<String> keyList = new ArrayList<>(filters.filterOthersMap.keySet());
                    // Use the index as item id and order of the menu items.
                    for (int index = 0; index < filters.filterOthersMap.size(); index++) {
                        //0 -> group id, 1->itemid,2->order,3-> title
                        menu.getMenu().add(R.id.menu_group_filter,index,index,keyList.get(index));
                        // make checkable items
                        menu.getMenu().getItem(index).setCheckable(true);
                        // Set checked the selected filter.
                        if(filters.filterOthersMap.get(keyList.get(index)).equals(selectedFilter)){
                            menu.getMenu().getItem(index).setChecked(true);
                        }
                    }
                    // With the group exclusive, at most one item shows as checked, so picking
                    // another item clears the earlier one.
                    menu.getMenu().setGroupCheckable(R.id.menu_group_filter, true,true);

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            item.setChecked(true);
                            // The item title is a key of filterOthersMap, so this lookup turns the
                            // picked title back into its id.
                            selectedFilter = filters.filterOthersMap.get(item.getTitle());
                            setPreviousSelectedTextView(tvOthers);
                            String title = item.getTitle().toString();
                            // An analytics event is logged only for the vendors and referral
                            // titles. Other entries change the selection silently.
                            if(title.equals(getString(R.string.vendors)))
                                AnalyticsTracker.logUserEvent("RequirementFilter", "Select",
                                        "SourceVendors");
                            else if(title.equals(getString(R.string.referral)))
                                AnalyticsTracker.logUserEvent("RequirementFilter", "Select",
                                        "SourceReferral");

                            return true;
                        }
                    });
                    menu.show();
                    break;
            }
        }
    };

    @Override protected int getLayout() {
        return R.layout.requirements_filter;
    }

    @Override public String getScreenName() {
        return "FilterRequirements";
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The back arrow closes the screen without calling the listener, so any unsaved choice
            // is dropped.
            case android.R.id.home:
                //Go back to the previous fragment
                popBackstack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.filter_requirements));
        // Binding must come first, because filterWithSource, setupViews and the listeners all use
        // the bound fields.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        filterWithSource(tvAll,tvJobs,tvEmails,tvUploads,tvOthers);

        // Fetch Filters
        new FetchFiltersTask(view).execute();

        // This first call runs while filters is still null, so Others is hidden and nothing is
        // highlighted. The task's onPostExecute calls it again with the data.
        setupViews(view);
        AnalyticsTracker.logUserEvent("RequirementFilter","visited","visited");
    }

    @OnClick({R.id.tv_filter_all,R.id.tv_filter_jobs,R.id.tv_filter_emails,R.id.tv_filter_uploads})
    public void selectFilter(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_all:
                if (filters != null && filters.filterMap != null) {
                    selectedFilter = filters.filterMap.get(getString(R.string.all));
                    setPreviousSelectedTextView(tvAll);
                }
                AnalyticsTracker.logUserEvent("RequirementFilter", "Select", "AllSource");
                break;
            case R.id.tv_filter_jobs:
                if (filters != null && filters.filterMap != null) {
                    selectedFilter = filters.filterMap.get(getString(R.string.jobs));
                    setPreviousSelectedTextView(tvJobs);
                }
                AnalyticsTracker.logUserEvent("RequirementFilter", "Select", "SourceJobs");
                break;
            case R.id.tv_filter_emails:
                if (filters != null && filters.filterMap != null) {
                    selectedFilter = filters.filterMap.get(getString(R.string.emails));
                    setPreviousSelectedTextView(tvEmails);
                }
                AnalyticsTracker.logUserEvent("RequirementFilter", "Select", "SourceEmails");
                break;
            case R.id.tv_filter_uploads:
                if (filters != null && filters.filterMap != null) {
                    selectedFilter = filters.filterMap.get(getString(R.string.uploads));
                    setPreviousSelectedTextView(tvUploads);
                }
                AnalyticsTracker.logUserEvent("RequirementFilter", "Select", "SourceUploads");
                break;
        }
    }

    /**
     * Runs once with no data and once after loading. Each run reattaches the listeners and
     * reapplies the arguments, so the second run resets selectedFilter to the argument id when one
     * is given.
     */
    private void setupViews(View view) {

        //Load others filter if available
        if(filters != null && filters.filterOthersMap != null && filters.filterOthersMap.size() > 0) {
            // When Others is shown, the Emails and Uploads backgrounds are swapped so the drawn
            // border follows the new last visible item.
            tvEmails.setBackgroundResource(0);
            tvUploads.setBackgroundResource(R.drawable.white_two_side_vertical);
            tvOthers.setVisibility(View.VISIBLE);
            tvOthers.setOnClickListener(filterClickListener);
        }else{
            tvOthers.setVisibility(View.GONE);
            tvEmails.setBackgroundResource(R.drawable.white_one_side_vertical);
            tvUploads.setBackgroundResource(0);
        }

        // Set listener for the button.
        Button btnFilter = (Button)view.findViewById(R.id.button_filter_requirements);
        btnFilter.setOnClickListener(filterClickListener);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key reads as false. A missing or empty filter id leaves selectedFilter and
            // initialFilter unchanged.
            initialShowMine = bundle.getBoolean("show_my_requirements");
            switchFilter.setChecked(bundle.getBoolean("show_my_requirements"));
            if(!TextUtils.isEmpty(bundle.getString("requirement_filter_id"))) {
                selectedFilter = bundle.getString("requirement_filter_id");
                initialFilter = bundle.getString("requirement_filter_id");
                // Highlighting compares ids with map values, so it has to wait until filterMap has
                // loaded.
                if (filters != null && filters.filterMap != null) {
                    highlightSelectedFilter();
                }
            }
        }

        switchFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on is logged; switching off records nothing.
                if (isChecked) AnalyticsTracker
                        .logUserEvent("RequirementFilter", "SwitchOn", "CreatedByMe");
            }
        });
    }

    public void setFilterListener(FilterChangeListener filterListener) {
        // A null argument is ignored, so any listener set earlier stays in place.
        if(filterListener != null)
            this.filterListener = filterListener;
    }

    /**
     * Checks All, Jobs, Emails, Uploads and then the Others values, and the first match wins.
     * Example: if selectedFilter equals the value stored under the jobs string key, tvJobs turns
     * green and becomes tvPreviousSelected. If nothing matches, no item is highlighted.
     */
    private void highlightSelectedFilter(){
        if(selectedFilter.equals(this.filters.filterMap.get(getString(R.string.all)))) {
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
            // Index 1 of getCompoundDrawables is the drawable shown above the text.
            setHighlightedColor(tvAll.getCompoundDrawables()[1]);
            tvPreviousSelected = tvAll;
        }else if(selectedFilter.equals(this.filters.filterMap.get(getString(R.string.jobs)))) {
            tvJobs.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
            setHighlightedColor(tvJobs.getCompoundDrawables()[1]);
            tvPreviousSelected = tvJobs;
        }else if(selectedFilter.equals(this.filters.filterMap.get(getString(R.string.emails)))) {
            tvEmails.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
            setHighlightedColor(tvEmails.getCompoundDrawables()[1]);
            tvPreviousSelected = tvEmails;
        }else if(selectedFilter.equals(this.filters.filterMap.get(getString(R.string.uploads)))) {
            tvUploads.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
            setHighlightedColor(tvUploads.getCompoundDrawables()[1]);
            tvPreviousSelected = tvUploads;

        }else if(this.filters.filterOthersMap.containsValue(selectedFilter)) {
            tvOthers.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
            setHighlightedColor(tvOthers.getCompoundDrawables()[1]);
            tvPreviousSelected = tvOthers;
        }
    }

    private void setHighlightedColor(Drawable drawable){
        // SRC_ATOP keeps the drawable's shape and alpha while painting its visible pixels in the
        // highlight green.
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_lt_green), PorterDuff.Mode.SRC_ATOP);
    }

}
