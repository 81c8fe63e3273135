/*
 * Edits the display options of a candidate search: seven filter checkboxes, a sort order and a
 * "resume active in" choice, all held in one SearchPojo. bindViews first seeds that object and the
 * checkboxes from the fragment arguments. LoadDataTask then loads the sort options and the four
 * default active-in names off the main thread and fills both radio groups. Picking "other" opens
 * ResumeActiveInFragment, whose result lands in searchParams and in one of the four active-in
 * slots. Pressing apply or back copies the checkbox states into searchParams and passes it to the
 * SearchResultCallback.
 */
package com.bribetro.recruiterapp.search.view;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchDisplayFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private RadioButton lastActiveRadio;
    private RadioButton freshnessRadio;
    private RadioButton relevanceRadio;
    private CheckBox mobileVerifiedBox;
    private CheckBox emailVerifiedBox;
    private CheckBox premiumResumeBox;
    private CheckBox featuredBox;
    private CheckBox newRegistrationBox;
    private CheckBox resumeAttachedBox;
    private CheckBox contactedBySmsBox;
    private ScrollView scrollView;
    private SearchResultCallback selectionCallback;
    /**
     * The single object every listener writes into and saveFilters hands to the callback.
     */
    private SearchPojo searchParams = new SearchPojo();
    /**
     * Set from the active-in picker's result; while true, bindViews keeps the picked value instead
     * of reloading RA_NAME/RA_ID from the arguments, and it is cleared after one use.
     */
    private boolean fromSelection = false;

    /**
     * Four active-in ids kept in step with activeInNames by index; syncActiveInSelection may
     * overwrite one slot with a picked id.
     */
    private String[] activeInIds = {"3650", "23", "39", "63"};
    /**
     * Filled by loadActiveInNames from the database; slots with no matching row stay null.
     */
    private String[] activeInNames = new String[4];

    /**
     * Guards against opening the active-in picker twice before a selection returns.
     */
    private boolean isSelectingActiveIn = false;
    /**
     * Maps sort id to display name, as loaded from the sortBy provider.
     */
    private Map<String, String> sortOptions = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Select Display Form Visible", true);

        setTitle(getString(R.string.display_details));
        super.setToolbarProperties(getString(R.string.display_details));

        bindViews(view);

        // Cleared on each view creation, so after returning from the picker, "other" can open it
        // again.
        isSelectingActiveIn = false;

        initLoader(116, null, this);

        // Must run after bindViews, because the radio setup in onPostExecute reads the sort and
        // active-in values bindViews took from the arguments.
        new LoadDataTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);
        return inflater.inflate(R.layout.search_display, container, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;

        // Only loader id 116 gets a cursor over resumeActive; any other id gets null.
        if (id == 116) {
            cursorLoader = new CursorLoader(getActivity(), RecruiterProviderUris.resumeActive, null, null, null,
                    null);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        arg0.getId();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        arg0.getId();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Drawable drawable = ContextCompat.getDrawable(getActivity(),R.drawable.plus);
        drawable.setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_ATOP);
        // Releases the loader started in onViewCreated.
        destroyLoader(116);
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView_search_display);
        setScrollPosition(scrollView);

        mobileVerifiedBox = (CheckBox) view.findViewById(R.id.cb_dis_mob);
        emailVerifiedBox = (CheckBox) view.findViewById(R.id.cb_dis_email);
        premiumResumeBox = (CheckBox) view.findViewById(R.id.cb_dis_pre);
        featuredBox = (CheckBox) view.findViewById(R.id.cb_dis_fea);
        newRegistrationBox = (CheckBox) view.findViewById(R.id.cb_dis_new_reg);
        resumeAttachedBox = (CheckBox) view.findViewById(R.id.cb_dis_atta);
        contactedBySmsBox = (CheckBox) view.findViewById(R.id.cb_dis_contact);

        lastActiveRadio = (RadioButton) view.findViewById(R.id.rb_sort1);
        freshnessRadio  = (RadioButton) view.findViewById(R.id.rb_sort2);
        relevanceRadio = (RadioButton) view.findViewById(R.id.rb_sort3);


        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Each box is restored before its listener is attached below, so restoring state logs
            // no analytics clicks.
            mobileVerifiedBox.setChecked(arguments.getBoolean("MOBILE_VERIFIED", false));
            emailVerifiedBox.setChecked(arguments.getBoolean("EMAIL_VERIFIED", false));
            premiumResumeBox.setChecked(arguments.getBoolean("PREMIUM", false));
            featuredBox.setChecked(arguments.getBoolean("FEATURED", false));
            newRegistrationBox.setChecked(arguments.getBoolean("NEW_REG", false));
            resumeAttachedBox.setChecked(arguments.getBoolean("ATTACH_RESUME", false));
            contactedBySmsBox.setChecked(arguments.getBoolean("CONTACTED", false));
            searchParams.sortType = arguments.getString("SORT_BY_ID");
            searchParams.sortTypeValue = arguments.getString("SORT_BY_VALUE");

            // Chooses the sort radio by comparing display text with three literal names;
            // setupSortRadios later checks again by sort id.
            if ("Last Active Date".equals(searchParams.sortTypeValue))
                lastActiveRadio.setChecked(true);
            else if("Resume Freshness".equals(searchParams.sortTypeValue))
                freshnessRadio.setChecked(true);
            else if("Relevance".equals(searchParams.sortTypeValue))
                relevanceRadio.setChecked(true);

            if (!fromSelection) {
                String raName = arguments.getString("RA_NAME");
                String raId = arguments.getString("RA_ID");
                // Both values are needed; if either is missing, the active-in choice is left as it
                // was.
                if (raName != null && raId != null) {
                    searchParams.resActiveIn = raName;
                    searchParams.resActiveInId = raId;
                }
            }


        }

        // Consumes the one-time flag so that later view recreations read the arguments again.
        if (fromSelection) {
            fromSelection = false;
        }

        ApplyClickListener applyClickListener = new ApplyClickListener();
        FilterCheckListener checkListener = new FilterCheckListener();

        mobileVerifiedBox.setOnCheckedChangeListener(checkListener);
        emailVerifiedBox.setOnCheckedChangeListener(checkListener);
        premiumResumeBox.setOnCheckedChangeListener(checkListener);
        featuredBox.setOnCheckedChangeListener(checkListener);
        newRegistrationBox.setOnCheckedChangeListener(checkListener);
        resumeAttachedBox.setOnCheckedChangeListener(checkListener);
        contactedBySmsBox.setOnCheckedChangeListener(checkListener);

        if (searchParams.resActiveIn != null) {
            String rName = searchParams.resActiveIn;
            String rId = searchParams.resActiveInId;
        }

        Button applyBtn = (Button) view.findViewById(R.id.button_select_display_details);
        applyBtn.setOnClickListener(applyClickListener);
    }

    /**
     * Labels and tags up to three sort buttons from sortOptions, in the HashMap's iteration order,
     * so the button a given option lands on is not tied to query order.
     */
    private void setupSortRadios(View view) {
        ((RadioGroup) view.findViewById(R.id.radioGroupSortBy)).setOnCheckedChangeListener(radioCheckListener);

        RadioButton sort1 = (RadioButton) view.findViewById(R.id.rb_sort1);
        RadioButton sort2 = (RadioButton) view.findViewById(R.id.rb_sort2);
        RadioButton sort3 = (RadioButton) view.findViewById(R.id.rb_sort3);


        Iterator<Map.Entry<String, String>> sortEntries = sortOptions.entrySet().iterator();

        if (sortEntries.hasNext()) {
            Map.Entry<String, String> sortEntry = sortEntries.next();

            String sortId = sortEntry.getKey();
            String sortValue = sortEntry.getValue();
            sort1.setText(sortValue);
            sort1.setTag(sortId);
            if (sortId.equals(searchParams.sortType)) {
                sort1.setChecked(true);
            }

            // Once one entry exists, three are read in total, so the sort table must provide at
            // least three rows.
            sortEntry = sortEntries.next();
            sortId = sortEntry.getKey();
            sortValue = sortEntry.getValue();
            sort2.setText(sortValue);
            sort2.setTag(sortId);
            if (sortId.equals(searchParams.sortType)) {
                sort2.setChecked(true);
            }

            sortEntry = sortEntries.next();
            sortId = sortEntry.getKey();
            sortValue = sortEntry.getValue();
            sort3.setText(sortValue);
            sort3.setTag(sortId);
            if (sortId.equals(searchParams.sortType)) {
                sort3.setChecked(true);
            }
        }
    }

    private void setupActiveInRadios(View view) {
        // Places the current pick into a slot first, so that one of the four buttons can show and
        // check it.
        if (searchParams.resActiveInId != null) {
            syncActiveInSelection();
        }

        RadioGroup rGroup = (RadioGroup) view.findViewById(R.id.radioGroupActiveIn);
        // Stops the parent hierarchy from restoring the group's saved checked state, so the
        // checked button is decided only by searchParams below.
        rGroup.setSaveFromParentEnabled(false);

        RadioButton activeIn1 = (RadioButton) view.findViewById(R.id.rb_active1);
        RadioButton activeIn2 = (RadioButton) view.findViewById(R.id.cb_active2);
        RadioButton activeIn3 = (RadioButton) view.findViewById(R.id.cb_active3);
        RadioButton activeIn4 = (RadioButton) view.findViewById(R.id.cb_active4);
        RadioButton other = (RadioButton) view.findViewById(R.id.cb_other);

        Drawable drawable = ContextCompat.getDrawable(getActivity(),R.drawable.plus);
        drawable.setColorFilter(ContextCompat.getColor(getActivity(),R.color.grey_999999),PorterDuff.Mode.SRC_ATOP);
        // The "other" button shows a grey-tinted plus icon instead of a radio circle.
        other.setButtonDrawable(drawable);

        activeIn1.setText(activeInNames[0]);
        activeIn2.setText(activeInNames[1]);
        activeIn3.setText(activeInNames[2]);
        activeIn4.setText(activeInNames[3]);

        // Tags carry the ids that radioCheckListener's default branch copies into resActiveInId.
        activeIn1.setTag(activeInIds[0]);
        activeIn2.setTag(activeInIds[1]);
        activeIn3.setTag(activeInIds[2]);
        activeIn4.setTag(activeInIds[3]);

        rGroup.setOnCheckedChangeListener(radioCheckListener);

        String id = searchParams.resActiveInId;

        if (id != null) {
            // Ids compare ignoring case; an id found in no slot leaves every button unchecked.
            if (id.equalsIgnoreCase(activeInIds[0])) {
                activeIn1.setChecked(true);
            } else if (searchParams.resActiveInId.equalsIgnoreCase(activeInIds[1])) {
                activeIn2.setChecked(true);
            } else if (searchParams.resActiveInId.equalsIgnoreCase(activeInIds[2])) {
                activeIn3.setChecked(true);
            } else if (searchParams.resActiveInId.equalsIgnoreCase(activeInIds[3])) {
                activeIn4.setChecked(true);
            }
        }
    }

    // Puts the selected "active in" entry into its matching slot, or into the last slot if none matches
    private void syncActiveInSelection() {
        // Example: with the defaults, id "39" matches slot 2 and replaces that name, while an
        // unlisted id "100" falls through to slot 3 and replaces "63" there.
        for (int i = 0; i < 4; i++) {
            if (i == 3 || activeInIds[i].equalsIgnoreCase(searchParams.resActiveInId)) {
                activeInIds[i] = searchParams.resActiveInId;
                activeInNames[i] = searchParams.resActiveIn;
                break;
            }
        }
    }

    /**
     * Shared by the sort group and the active-in group, told apart by button id.
     */
    private RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {

                case R.id.rb_sort1:
                case R.id.rb_sort2:
                case R.id.rb_sort3:
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    // The tag set in setupSortRadios holds the sort id, and the text holds its
                    // display name.
                    String sortBy = rb.getTag().toString();
                    searchParams.sortType = sortBy;
                    searchParams.sortTypeValue = rb.getText().toString();
                    break;

                case R.id.cb_other:
                    if (!isSelectingActiveIn) {
                        isSelectingActiveIn = true;
                        ResumeActiveInFragment fragment = new ResumeActiveInFragment();
                        fragment.setSelectionListener(new ActiveInSelectionListener());
                        startFragment(fragment, getString(R.string.resume_active_in));
                    }
                    break;

                // Any other checked id is treated as an active-in button, whose text and tag
                // become the selection; clearing the guard lets "other" open the picker again
                // later.
                default:
                    isSelectingActiveIn = false;
                    rb = (RadioButton) group.findViewById(checkedId);
                    searchParams.resActiveIn = rb.getText().toString();
                    searchParams.resActiveInId = rb.getTag().toString();
                    break;
            }
        }
    };

    /**
     * A null listener is ignored, so an earlier callback stays in place.
     */
    public void setSelectionCallback(SearchResultCallback searchFilterListener) {
        if (searchFilterListener != null) {
            this.selectionCallback = searchFilterListener;
        }
    }

    /**
     * doInBackground runs the queries off the main thread, and onPostExecute touches views back on
     * it.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            loadSortOptions();
            loadActiveInNames();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            View view = getView();
            // The view may be gone if the fragment was closed before loading finished; nothing is
            // set up then.
            if (view == null) {
                return;
            }

            setupSortRadios(view);
            setupActiveInRadios(view);
        }
    }

    private void loadSortOptions() {
        SearchRepository dao = new SearchRepository(getContext());
        Cursor cursor = getContext().getContentResolver().query(RecruiterProviderUris.sortBy, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = AppUtils.getStringColumn(cursor, "sort_id");
                String name = AppUtils.getStringColumn(cursor, "name");
                // A repeated sort_id keeps the last name read.
                sortOptions.put(id, name);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void loadActiveInNames() {
        SearchRepository dao = new SearchRepository(getContext());
        // The IN list is built from the current ids, so a slot already overwritten by a pick is
        // queried under its new id.
        String query = "Select * from resume_active where ra_id IN(" + joinQuoted(activeInIds) + ")";
        Cursor cursor = dao.rawQuery2(query);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = AppUtils.getStringColumn(cursor, "ra_id");
                int index = AppUtils.indexOf(activeInIds, id);
                String name = AppUtils.getStringColumn(cursor, "name");
                // Each row's name goes into the slot whose id matches that row's ra_id.
                activeInNames[index] = name;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Quotes each element and joins with commas: {"3650","23","39","63"} becomes
     * '3650','23','39','63'.
     */
    private String joinQuoted(String[] array) {
        StringBuilder builder = new StringBuilder();
        for (String str : array) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append("'").append(str).append("'");
        }
        return builder.toString();
    }

    /**
     * Called by both apply and back; selectionCallback must have been set before either happens.
     */
    private void saveFilters() {

        if (mobileVerifiedBox.isChecked())
            searchParams.mobileNumberVerified = true;
        else
            searchParams.mobileNumberVerified = false;

        if (emailVerifiedBox.isChecked())
            searchParams.emailIdVerified = true;
        else
            searchParams.emailIdVerified = false;

        if (premiumResumeBox.isChecked())
            searchParams.premiumResume = true;
        else
            searchParams.premiumResume = false;

        if (featuredBox.isChecked())
            searchParams.featuredCandidates = true;
        else
            searchParams.featuredCandidates = false;

        if (newRegistrationBox.isChecked())
            searchParams.newRegistration = true;
        else
            searchParams.newRegistration = false;

        if (resumeAttachedBox.isChecked())
            searchParams.resumeAttached = true;
        else
            searchParams.resumeAttached = false;

        if (contactedBySmsBox.isChecked())
            searchParams.contactedBySMS = true;
        else
            searchParams.contactedBySMS = false;

        // Hands over the whole object, including the sort and active-in values the radio listeners
        // wrote earlier.
        selectionCallback.onSearchResult(searchParams);

    }

    private class ActiveInSelectionListener implements ResumeSelectionListener {

        @Override
        public void onResumeSelected(String raName, String raId, boolean b) {
            // A null name or id leaves the current selection unchanged.
            if (raName != null && raId != null) {
                searchParams.resActiveIn = raName;
                searchParams.resActiveInId = raId;

                fromSelection = b;

                // Puts the pick into an active-in slot now, so the rebuilt view can label and
                // check it.
                syncActiveInSelection();
            }
        }
    }

    private class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.button_select_display_details) {
                saveFilters();
                // Leaves the screen once the callback has received the filters.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }


    private class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each box logs its own click-count event name.
            switch (buttonView.getId()) {
                case R.id.cb_dis_mob:
                    AnalyticsTracker.logClickCount("MobileCheck");
                    mobileVerifiedBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_email:
                    AnalyticsTracker.logClickCount("EmailCheck");
                    emailVerifiedBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_pre:
                    AnalyticsTracker.logClickCount("PremiumResumesCheck");
                    premiumResumeBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_fea:
                    AnalyticsTracker.logClickCount("FeaturedCandidatesCheck");
                    featuredBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_new_reg:
                    AnalyticsTracker.logClickCount("NewRegistrationsCheck");
                    newRegistrationBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_atta:
                    AnalyticsTracker.logClickCount("AttachedResumesCheck");
                    resumeAttachedBox.setChecked(isChecked);
                    break;

                case R.id.cb_dis_contact:
                    AnalyticsTracker.logClickCount("CandidatesContactableCheck");
                    contactedBySmsBox.setChecked(isChecked);
                    break;

                case R.id.cb_other:
                    ResumeActiveInFragment fragment = new ResumeActiveInFragment();
                    fragment.setSelectionListener(new ActiveInSelectionListener());
                    startFragment(fragment, getString(R.string.resume_active_in));
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving with back also delivers the current filters, just as apply does.
        saveFilters();
        return true;
    }

    @Override
    public String getScreenName() {
        return "DisplayScreen";
    }
}
