/*
 * Lets the user choose colleges for one education level, either from live search suggestions or
 * from a list of recent colleges, and returns them as a SearchPojo. Each change to the search text
 * fires an "institute" suggestion fetch. Its SuggestCallback results switch the screen between the
 * suggestion list and a two-tab area of recent and selected colleges. Picks reported by the
 * suggestion adapter, picks in the recent list and removals in the selected list all update the
 * fragment's selectedColleges list and the selected tab's count. Back press or the
 * selected-college button builds a SearchPojo whose Course for courseType carries that list, and
 * passes it to the listener given through setCallback.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.network.SuggestCallback;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.search.adapter.CollegeAdapter;
import com.bribetro.recruiterapp.search.adapter.RecentCollegesAdapter;
import com.bribetro.recruiterapp.search.adapter.SelectedCollegeAdapter;
import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.EducationPojo;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;

public class SelectCollegeFragment extends BaseFragment implements SuggestCallback {
    /**
     * Suggestion category passed to every fetchAutoSuggest call.
     */
    private static final String SUGGEST = "institute";
    private EditText searchEditText;
    private RecyclerView collegeListView;
    private RecyclerView recentRecycler;
    private RecyclerView selectedRecycler;
    private CollegeAdapter collegeAdapter;
    private RelativeLayout collegeListContainer;
    private LinearLayout educationLayout;
    private int courseType;
    /**
     * Current picks; this list is passed to the adapters built here and placed into the
     * SearchPojo, and onCollegesSelected replaces it with the list the suggestion adapter reports.
     */
    private ArrayList<String> selectedColleges;
    private SearchResultCallback searchPojoListener;
    /**
     * Trimmed text of the search box, kept so that updateSearchResults can tell an empty query
     * from a query with no matches.
     */
    private String searchKeyword;
    private TextView recentTab;
    private TextView selectedTab;
    private Button selectedButton;
    private ArrayList<String> recentColleges;

    @Override
    public String getScreenName() {
        return "SelectCollegeScreen";
    }

    @Override
    public boolean onBackPressed() {
        // While suggestions are showing, the adapter's report listener is registered before the
        // selection is submitted.
        if (collegeListView.getVisibility() == View.VISIBLE)
            registerAdapterListener();
        submitSelection();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens instead of
        // being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.select_college, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Select College Form Visible", true);
        // Both lists come only from the arguments; without them, selectedColleges and
        // recentColleges stay null and the size checks below fail.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            courseType = bundle.getInt("COURSE");
            selectedColleges = new ArrayList<>(bundle.getStringArrayList("COLLEGE"));
            recentColleges = new ArrayList<>(bundle.getStringArrayList("RECENT COLLEGE"));
        }
        searchEditText = (EditText) view.findViewById(R.id.et_search_college);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);
        setCrossIcon(searchEditText, R.color.keyword_text_color);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnTouchListener(new CrossTouchListener());
        collegeListContainer = (RelativeLayout) view.findViewById(R.id.ll_college_list);
        educationLayout = (LinearLayout) view.findViewById(R.id.ll_edu_college);
        collegeListView = (RecyclerView) view.findViewById(R.id.recyclerView_college_list);
        recentRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_recent_college);
        selectedRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_selected_college);
        recentTab = (TextView) view.findViewById(R.id.tv_recent_college);
        selectedTab = (TextView) view.findViewById(R.id.tv_selected_college);
        collegeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collegeAdapter = new CollegeAdapter(getActivity(), selectedColleges);
        collegeListView.setAdapter(collegeAdapter);

        Button selectButton = (Button) view.findViewById(R.id.button_select_college);
        selectedButton = (Button) view.findViewById(R.id.button_selected_college);

        // Selected colleges take priority over recent ones; if both lists are empty, neither tab
        // view is prepared here.
        if (selectedColleges.size() > 0) {
            showSelectedColleges();
        } else if (recentColleges.size() > 0) {
            showRecentColleges();
        }
        CollegeButtonClickListener clickListener = new CollegeButtonClickListener();
        selectButton.setOnClickListener(clickListener);
        recentTab.setOnClickListener(clickListener);
        selectedTab.setOnClickListener(clickListener);
        selectedButton.setOnClickListener(clickListener);
        setToolbarProperties(getString(R.string.select_college));
    }


    @Override
    public void onConceptsLoaded(ArrayList<String> conceptList) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuggestFailure() {
        // A failed lookup is treated like an empty result: with an empty query the tabs return,
        // otherwise the suggestion list stays open and the adapter is given null.
        updateSearchResults(null);
    }

    private void updateSearchResults(ArrayList<String> suggestions) {
        // The tabs come back only when the query is empty and nothing was suggested. A query ""
        // with [] restores them, while "ab" with [] or "" with results keeps the suggestion list
        // shown and the tab views hidden.
        if (TextUtils.isEmpty(searchKeyword) && (suggestions == null || suggestions.size() <= 0)) {
            collegeAdapter.setColleges(suggestions);
            collegeListContainer.setVisibility(View.GONE);
            selectedButton.setVisibility(View.VISIBLE);
            if (selectedColleges.size() > 0) {
                showSelectedColleges();
            } else if (recentColleges.size() > 0) {
                showRecentColleges();
            }
        } else {
            educationLayout.setVisibility(View.GONE);
            selectedButton.setVisibility(View.GONE);
            selectedRecycler.setVisibility(View.GONE);
            recentRecycler.setVisibility(View.GONE);
            collegeAdapter.setColleges(suggestions);
            collegeListContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuggestionsLoaded(ArrayList<String> suggestions) {
        updateSearchResults(suggestions);
    }

    public void setCallback(SearchResultCallback searchPojoListener) {
        if (searchPojoListener != null) {
            this.searchPojoListener = searchPojoListener;
        }
    }

    private void registerAdapterListener() {
        // The callback replaces selectedColleges with the adapter's list, resets the search box
        // and shows the selected tab.
        collegeAdapter.reportSelection(new CollegeAdapter.CollegeSelectionListener() {
            @Override
            public void onCollegesSelected(ArrayList<String> selectedColleges) {
                hideKeyboard();
                SelectCollegeFragment.this.selectedColleges = selectedColleges;
                // Detaching the watcher keeps setText("") from firing onTextChanged and a
                // suggestion fetch for an empty query; searchKeyword is then reset by hand because
                // the watcher did not run.
                searchEditText.removeTextChangedListener(searchTextWatcher);
                searchEditText.setText("");
                searchKeyword = "";
                searchEditText.addTextChangedListener(searchTextWatcher);
                setCrossIcon(searchEditText, R.color.keyword_text_color);
                showSelectedColleges();
            }
        });
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every text change issues a fetch, and the results come back through
            // onSuggestionsLoaded or onSuggestFailure.
            searchKeyword = charSequence.toString().trim();
            setCrossIcon(searchEditText, R.color.keyword_text_color);
            SuggestHelper.fetchAutoSuggest(getActivity(), SelectCollegeFragment.this, SUGGEST, searchKeyword);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Only the Course for the current courseType is created, and it holds the selectedColleges
     * list itself. For example, courseType 1 sets educationPojo.pg and does not touch ug or ppg,
     * while any other value sends an EducationPojo with no course set here. searchPojoListener
     * must have been set through setCallback.
     */
    private void submitSelection() {
        SearchPojo searchPojo = new SearchPojo();
        searchPojo.educationPojo = new EducationPojo();
        switch (courseType) {
            case 0:
                searchPojo.educationPojo.ug = new Course();
                searchPojo.educationPojo.ug.collegeNames = selectedColleges;
                break;
            case 1:
                searchPojo.educationPojo.pg = new Course();
                searchPojo.educationPojo.pg.collegeNames = selectedColleges;
                break;
            case 2:
                searchPojo.educationPojo.ppg = new Course();
                searchPojo.educationPojo.ppg.collegeNames = selectedColleges;
        }
        searchPojoListener.onSearchResult(searchPojo);
    }

    /**
     * Shows the recent-colleges tab and its list. With no recent colleges it moves to the selected
     * tab when picks exist, or else hides the recent tab. This cannot bounce back and forth,
     * because showSelectedColleges only calls here when there are no picks.
     */
    private void showRecentColleges() {
        collegeListContainer.setVisibility(View.GONE);
        educationLayout.setVisibility(View.VISIBLE);
        selectedButton.setVisibility(View.VISIBLE);
        selectedRecycler.setVisibility(View.GONE);
        // With no picks the selected tab has nothing to show, so it is hidden.
        if (selectedColleges.size() == 0)
            selectedTab.setVisibility(View.GONE);
        recentTab.setTextColor(Color.WHITE);
        selectedTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.keyword_text_color));
        recentTab.setBackgroundResource(R.drawable.green_rect_box_left);
        selectedTab.setBackgroundResource(R.drawable.white_rect_box_left);
        recentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (recentColleges != null && recentColleges.size() > 0) {
            RecentCollegesAdapter recentAdapter = new RecentCollegesAdapter(getActivity(), recentColleges, selectedColleges);
            recentAdapter.setListener(new RecentCollegeListener());
            recentRecycler.setAdapter(recentAdapter);
            recentRecycler.setVisibility(View.VISIBLE);
        } else {
            if (selectedColleges.size() != 0) {
                showSelectedColleges();
            } else {
                recentTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the selected tab with a new SelectedCollegeAdapter over the picks, or moves to the
     * recent tab when there are none.
     */
    private void showSelectedColleges() {
        collegeListContainer.setVisibility(View.GONE);
        educationLayout.setVisibility(View.VISIBLE);
        selectedTab.setVisibility(View.VISIBLE);
        selectedButton.setVisibility(View.VISIBLE);
        recentRecycler.setVisibility(View.GONE);
        if (recentColleges.size() == 0)
            recentTab.setVisibility(View.GONE);
        recentTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.keyword_text_color));
        selectedTab.setTextColor(Color.WHITE);
        recentTab.setBackgroundResource(R.drawable.white_rect_box_right);
        selectedTab.setBackgroundResource(R.drawable.green_rect_box_right);
        selectedTab.setText("Selected (" + selectedColleges.size() + ")");

        if (selectedColleges != null && selectedColleges.size() > 0) {
            selectedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            SelectedCollegeAdapter selectedAdapter = new SelectedCollegeAdapter(getActivity(), selectedColleges);
            selectedAdapter.setListener(new SelectedCollegeAdapter.OnCollegeSelectionListener() {
                @Override
                public void onCollegeRemoved(String removedCollege) {
                    selectedColleges.remove(removedCollege);
                    // Keeps the suggestion adapter's copy of the picks in step with removals made
                    // in this list.
                    collegeAdapter.setSelectedColleges(selectedColleges);
                    selectedTab.setText("Selected(" + selectedColleges.size() + ")");
                    // After the last pick is removed, the recent tab takes over if it has entries;
                    // otherwise the selected tab is hidden.
                    if (selectedColleges.size() == 0) {
                        if (recentColleges.size() != 0) {
                            showRecentColleges();
                        } else {
                            selectedTab.setVisibility(View.GONE);
                        }
                    }
                }
            });
            selectedRecycler.setAdapter(selectedAdapter);
            selectedRecycler.setVisibility(View.VISIBLE);
        } else {
            selectedTab.setVisibility(View.GONE);
            showRecentColleges();
        }
    }

    private class CollegeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only registers the adapter's report listener; the registered callback is what
                // moves the screen to the selected tab.
                case R.id.button_select_college:
                    registerAdapterListener();
                    break;
                case R.id.button_selected_college:
                    submitSelection();
                    // The selection is handed to the listener before the screen is left.
                    popBackstack();
                    break;
                case R.id.tv_recent_college:
                    showRecentColleges();
                    break;
                case R.id.tv_selected_college:
                    showSelectedColleges();
                    break;
            }
        }
    }

    private class RecentCollegeListener implements RecentCollegesAdapter.SelectionListener {
        @Override
        public void onItemSelected(String recentCollege) {
            // Adds to the picks and shows the selected tab with the new count, so 0 picks becomes
            // Selected(1).
            selectedColleges.add(recentCollege);
            selectedTab.setText("Selected(" + selectedColleges.size() + ")");
            if (selectedTab.getVisibility() == View.GONE)
                selectedTab.setVisibility(View.VISIBLE);

        }

        @Override
        public void onItemDeselected(String recentCollege) {
            selectedColleges.remove(recentCollege);
            selectedTab.setText("Selected(" + selectedColleges.size() + ")");
            // Removing the last pick hides the selected tab again.
            if (selectedColleges.size() == 0) {
                selectedTab.setVisibility(View.GONE);
            } else {
                selectedTab.setVisibility(View.VISIBLE);
            }
        }
    }
}
