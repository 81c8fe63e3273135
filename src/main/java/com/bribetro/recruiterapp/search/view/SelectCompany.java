/*
 * Edits one search filter held in a SearchPojo. Two spinners set include and exclude codes, two
 * company lists from the arguments fill recycler views, and a notice-period label is built from
 * index strings. initSelections reads the arguments during onViewCreated, so the bundle must
 * already hold search_company and search_exclude_company. Company browsing and notice-period
 * picking open child fragments that get this fragment as their callback. The select button hands
 * the SearchPojo to the listener from setSearchListener and pops the back stack.
 */
package com.bribetro.recruiterapp.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.search.adapter.CompanyAdapter;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own spinner listener and as the callback it hands to the child fragments it starts,
 * so their results come back through onSelectionChanged and onSearchResult.
 */
public class SelectCompany extends BaseFragment implements StringListCallback, SearchResultCallback,AdapterView.OnItemSelectedListener {

    /**
     * Views assigned by ButterKnife.bind in onCreateView and set to null by unbind, so they are
     * usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.tv_search_company)
    TextView tvSearchCompany;
    @BindView(R.id.line_current_loc)
    View lineCurrentLoc;
    @BindView(R.id.tv_recent_current_loc)
    TextView tvRecentCurrentLoc;
    @BindView(R.id.tv_selected_count)
    TextView tvSelectedCount;
    @BindView(R.id.ll_button_filter)
    LinearLayout llButtonFilter;
    @BindView(R.id.recycle_selected_company)
    RecyclerView recycleSelectedCompany;
    @BindView(R.id.recent_current_company)
    RelativeLayout recentCurrentCompany;
    @BindView(R.id.tv_show_exclude_company)
    TextView tvShowExcludeCompany;
    @BindView(R.id.cb_preferred_and_current_loc)
    CheckBox cbPreferredAndCurrentLoc;
    @BindView(R.id.ll_cb_preferred_and_current_loc)
    LinearLayout llCbPreferredAndCurrentLoc;

    /**
     * Despite the location-style names, this group shows the excluded-company list:
     * tvSelectedPrefCount shows its size, recycleSelectedPrefCompany gets excludeAdapter, and
     * recentPreferredLocations is the section tvShowExcludeCompany reveals.
     */
    @BindView(R.id.tv_search_preferred_location)
    TextView tvSearchPreferredLocation;
    @BindView(R.id.line_preferred_loc)
    View linePreferredLoc;
    @BindView(R.id.tv_recent_preferred_loc)
    TextView tvRecentPreferredLoc;
    @BindView(R.id.tv_selected_pref_count)
    TextView tvSelectedPrefCount;
    @BindView(R.id.ll_button_filter_pref)
    LinearLayout llButtonFilterPref;
    @BindView(R.id.recycle_selected_pref_company)
    RecyclerView recycleSelectedPrefCompany;
    @BindView(R.id.recent_preferred_locations)
    RelativeLayout recentPreferredLocations;
    @BindView(R.id.tv_preferred_location)
    TextView tvPreferredLocation;
    @BindView(R.id.button_select_loc)
    Button buttonSelectLoc;
    @BindView(R.id.tv_notice_period)
    TextView tvNoticePeriod;
    @BindView(R.id.selected_notice_period)
    TextView tvSelectedNotice;

    /**
     * The row, label and arrow around each spinner forward taps to it in onViewClicked, and the
     * label shows the spinner's current item after onItemSelected.
     */
    @BindView(R.id.spinner_company)
    Spinner spinnerCompany;
    @BindView(R.id.ll_spinner_company)
    LinearLayout spinnerCompanyll;
    @BindView(R.id.img_spinner_company)
    ImageView spinnerCompanyImg;
    @BindView(R.id.tv_spinner_company)
    TextView spinnerCompanyTv;

    @BindView(R.id.spinner_exclude_company)
    Spinner spinnerExcludeCompany;
    @BindView(R.id.ll_spinner_exclude_company)
    LinearLayout spinnerExcludeCompanyll;
    @BindView(R.id.img_spinner_exclude_company)
    ImageView spinnerExcludeCompanyImg;
    @BindView(R.id.tv_spinner_exclude_company)
    TextView spinnerExcludeCompanyTv;


    /**
     * selectedAdapter is built once per fragment instance in initSelections; excludeAdapter is
     * built there and then replaced in onViewCreated by one made with the flag true.
     */
    private CompanyAdapter selectedAdapter;
    private CompanyAdapter excludeAdapter;
    SearchPojo searchPojo = new SearchPojo();

    /**
     * Called without a null check by the select button and by onSearchResult, so setSearchListener
     * must run before either can happen.
     */
    private SearchResultCallback searchListener;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_company, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Maps the position to a code, keeping the default C for positions other than 0 to 2, and
     * writes it to the include or exclude field depending on which spinner fired. Example:
     * position 2 on the exclude spinner sets srchEmpExc to CP and copies that item's text into
     * spinnerExcludeCompanyTv.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String em="C";
        switch (i)
        {
            case 0:
                em = "C";
                break;
            case 1:
                em = "P";
                break;
            case 2:
                em = "CP";
                break;
        }
        if (adapterView == spinnerCompany) {
            searchPojo.srchEmpInc = em;
            spinnerCompanyTv.setText(spinnerCompany.getSelectedItem().toString());
        } else if (adapterView == spinnerExcludeCompany) {
            searchPojo.srchEmpExc = em;
            spinnerExcludeCompanyTv.setText(spinnerExcludeCompany.getSelectedItem().toString());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Dispatches on view id; tv_recent_current_loc, tv_selected_count and tv_preferred_location
     * are listed but have no case, so their taps reach default and do nothing.
     */
    @OnClick({R.id.tv_search_company, R.id.tv_recent_current_loc, R.id.tv_selected_count,
              R.id.tv_show_exclude_company, R.id.tv_preferred_location,
              R.id.tv_search_preferred_location,
              R.id.button_select_loc,
              R.id.ll_spinner_company, R.id.tv_spinner_company, R.id.img_spinner_company,
              R.id.ll_spinner_exclude_company, R.id.tv_spinner_exclude_company, R.id.img_spinner_exclude_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.ll_spinner_company:
            case R.id.tv_spinner_company:
            case R.id.img_spinner_company:

                spinnerCompany.performClick();
                break;

            case R.id.ll_spinner_exclude_company:
            case R.id.tv_spinner_exclude_company:
            case R.id.img_spinner_exclude_company:
                spinnerExcludeCompany.performClick();
                break;

            // The false flag opens the browser for the include list, passing the current
            // selection.
            case R.id.tv_search_company:
                openBrowseCompany(false, searchPojo.selectCompany);
                break;
            case R.id.tv_search_preferred_location:
                openBrowseCompany(true, searchPojo.excludeCompany);

                break;

            // Sends the edited filter to searchListener, then leaves this screen.
            case R.id.button_select_loc:
                searchListener.onSearchResult(searchPojo);
                popBackstack();
                break;

            // Reveals the exclude section that initSelections hides when the exclude list starts
            // empty.
            case R.id.tv_show_exclude_company:
                recentPreferredLocations.setVisibility(View.VISIBLE);
                tvShowExcludeCompany.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Arguments are read first so the adapters below see the lists from the bundle. Both spinners
     * share one company_filters adapter, so a position means the same code on each.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSelections();
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.company_filters,
                R.layout.company_spinner_item);
        spinnerCompany.setAdapter(adapter);
        spinnerExcludeCompany.setAdapter(adapter);
        spinnerCompany.setOnItemSelectedListener(this);
        spinnerExcludeCompany.setOnItemSelectedListener(this);

        tvNoticePeriod.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);

        // Built over the same excludeCompany list as the adapter made in initSelections, but with
        // the flag true.
        excludeAdapter = new CompanyAdapter(getContext(), searchPojo.excludeCompany, true, this);
        recycleSelectedPrefCompany.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleSelectedPrefCompany.setAdapter(excludeAdapter);

        setToolbarProperties("Select Company");
    }

    /**
     * Puts the list-type flag and the current selection into BrowseCompany's arguments and
     * registers this fragment as its selection callback before starting it.
     */
    private void openBrowseCompany(boolean b, ArrayList<String> selectedList) {
        BrowseCompany selectCompany = new BrowseCompany();
        Bundle bundle = new Bundle();
        bundle.putBoolean("search_company_type", b);
        bundle.putStringArrayList("selected_list",selectedList);
        selectCompany.setArguments(bundle);
        selectCompany.setSelectionCallback(this);
        startFragment(selectCompany, null);
    }

    /**
     * Reassigns all three SearchPojo lists from the arguments each time the view is created.
     * getArguments() must be non-null and both company lists present, since size() is called on
     * them; notice_period may be missing.
     */
    private void initSelections() {
        searchPojo.selectCompany = getArguments().getStringArrayList("search_company");
        searchPojo.excludeCompany = getArguments().getStringArrayList("search_exclude_company");
        searchPojo.noticePeriod = getArguments().getStringArrayList("notice_period");
        if (selectedAdapter == null) {
            selectedAdapter = new CompanyAdapter(getContext(), searchPojo.selectCompany, false, this);
        }
        // The count label shows only for a nonempty list, e.g. three companies give Selected (3).
        if (searchPojo.selectCompany.size() == 0) {
            tvSelectedCount.setVisibility(View.GONE);
        } else {
            tvSelectedCount.setVisibility(View.VISIBLE);
            tvSelectedCount.setText("Selected (" + searchPojo.selectCompany.size() + ")");
            recycleSelectedCompany.setVisibility(View.VISIBLE);

        }
        recycleSelectedCompany.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleSelectedCompany.setAdapter(selectedAdapter);

        if (excludeAdapter == null)
            excludeAdapter = new CompanyAdapter(getContext(), searchPojo.excludeCompany, false, this);

        // An empty exclude list collapses its section behind tvShowExcludeCompany with a down
        // arrow; a nonempty one shows the count and list directly.
        if (searchPojo.excludeCompany.size() == 0) {
            tvSelectedPrefCount.setVisibility(View.GONE);
            recycleSelectedPrefCompany.setVisibility(View.GONE);

            recentPreferredLocations.setVisibility(View.GONE);
            tvShowExcludeCompany.setVisibility(View.VISIBLE);
            tvShowExcludeCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_preferred, 0);
        } else {
            tvSelectedPrefCount.setText("Selected (" + searchPojo.excludeCompany.size() + ")");
            tvShowExcludeCompany.setVisibility(View.GONE);
            recentPreferredLocations.setVisibility(View.VISIBLE);
            recycleSelectedPrefCompany.setVisibility(View.VISIBLE);

        }

        showNoticePeriod(searchPojo.noticePeriod);
    }

    /**
     * The flag picks the label: true refreshes the exclude count, false the include count, both
     * read from searchPojo rather than from companies. The early return covers calls after unbind
     * has nulled the labels.
     */
    @Override
    public void onSelectionChanged(ArrayList<String> companies, boolean b) {
        if (tvSelectedPrefCount == null || tvSelectedCount == null) {
            return;
        }
        if (b) {
            tvSelectedPrefCount.setText("Selected (" + searchPojo.excludeCompany.size() + ")");
        } else {
            tvSelectedCount.setText("Selected (" + searchPojo.selectCompany.size() + ")");
        }
    }


    /**
     * Passes the current choices only when there is at least one, and registers this fragment so
     * the picked periods arrive in onSearchResult.
     */
    @OnClick(R.id.tv_notice_period)
    public void onViewClicked() {
        NoticePeriodFragment noticePeriodFragment = new NoticePeriodFragment();
        if (searchPojo.noticePeriod != null && searchPojo.noticePeriod.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("notice_period", searchPojo.noticePeriod);
            noticePeriodFragment.setArguments(bundle);
        }
        noticePeriodFragment.setListener(this);
        startFragment(noticePeriodFragment, "Notice Period");

    }

    public void setSearchListener(SearchResultCallback listener) {
        this.searchListener = listener;
    }

    /**
     * The incoming noticePeriod must be non-null, since addAll is called on it.
     */
    @Override
    public void onSearchResult(SearchPojo searchPojo) {
        // The list is refilled in place rather than replaced, so other holders of this list see
        // the new values. A missing list is created first.
        if (this.searchPojo.noticePeriod == null) {
            this.searchPojo.noticePeriod = new ArrayList<>();
        }
        this.searchPojo.noticePeriod.clear();
        this.searchPojo.noticePeriod.addAll(searchPojo.noticePeriod);
        // Forwards the whole filter with the new notice periods at once, without popping this
        // screen.
        searchListener.onSearchResult(this.searchPojo);
    }

    @Override
    public String getScreenName() {
        return "Select Company";
    }

    /**
     * Turns index strings into a comma-separated label through a fixed map: key 0 gives
     * notice_cb_0, key 6 gives notice_cb_1, and keys 1 to 5 give notice_cb_2 to notice_cb_6.
     * Example: [6, 1] yields the notice_cb_1 text, a comma and space, then the notice_cb_2 text.
     * An entry that is not an integer makes parseInt throw NumberFormatException; a number outside
     * 0 to 6 appends the text null.
     */
    private void showNoticePeriod(ArrayList<String> noticePeriod) {
        HashMap<Integer, String> list = new HashMap<>();
        StringBuilder sb = new StringBuilder();

        list.put(0, getResources().getText(R.string.notice_cb_0).toString());
        list.put(6, getResources().getText(R.string.notice_cb_1).toString());
        list.put(1, getResources().getText(R.string.notice_cb_2).toString());
        list.put(2, getResources().getText(R.string.notice_cb_3).toString());
        list.put(3, getResources().getText(R.string.notice_cb_4).toString());
        list.put(4, getResources().getText(R.string.notice_cb_5).toString());
        list.put(5, getResources().getText(R.string.notice_cb_6).toString());

        // Null or empty input leaves the label's text and visibility unchanged.
        if (noticePeriod != null && noticePeriod.size() > 0) {
            for (int i = 0; i < noticePeriod.size(); i++) {
                // The separator follows every item but the last, so a single item gets no comma.
                if (i < noticePeriod.size() - 1)
                    sb.append(list.get(Integer.parseInt(noticePeriod.get(i)))).append(", ");
                else
                    sb.append(list.get(Integer.parseInt(noticePeriod.get(i))));
            }
            tvSelectedNotice.setText(sb.toString());

            {
                tvSelectedNotice.setVisibility(View.VISIBLE);
            }
        }
    }
}
