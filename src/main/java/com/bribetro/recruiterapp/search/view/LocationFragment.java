/*
 * Lets the user choose current and preferred locations for a search, and whether the two are
 * joined with AND or OR. onCreate reads the recent-location lists from files and loads the earlier
 * selections and the AND/OR flag from the arguments into two observable lists. Each section has
 * one recycler that switches between a "recent" adapter and a "selected" adapter. Size listeners
 * on the two lists keep the "Selected (n)" tabs up to date. Tapping a section's search field opens
 * LocationBrowseFragment, whose result replaces the list of whichever section opened it. Done or
 * back packs copies of both lists, their ids and the flag into a SearchPojo for locationListener.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.observable.ObservableArrayList;
import com.bribetro.recruiterapp.search.adapter.LocationAdapter;
import com.bribetro.recruiterapp.search.adapter.RecentLocationsAdapter;
import com.bribetro.recruiterapp.search.vo.LocationObj;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;

public class LocationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
{
    /**
     * These record which section opened the browse screen. A click sets exactly one of them, and
     * both are false until then, so LocationSelectionHandler ignores results that arrive before
     * any picker has been opened.
     */
    private boolean currentPickerActive = false;
    private boolean preferredPickerActive = false;
    /**
     * True means AND. The switch uses the opposite sense: checked means OR.
     */
    private boolean queryTypeAnd;
    /**
     * Tinted in setupViews; onDestroyView sets its color filter back to white.
     */
    private Drawable searchIcon;
    /**
     * The size listener on this list fires as entries are added or removed, which keeps the count
     * tab current. The same list is given to both adapters of the section.
     */
    private ObservableArrayList<LocationObj> currentLocations;
    private ObservableArrayList<LocationObj> preferredLocations;
    private RecentLocationsAdapter currentRecentAdapter;
    private RecentLocationsAdapter preferredRecentAdapter;
    private LocationAdapter currentSelectedAdapter;
    private LocationAdapter preferredSelectedAdapter;
    /**
     * Read from file in onCreate, with an empty list if the read throws.
     */
    private ArrayList<LocationObj> recentCurrent;
    private ArrayList<LocationObj> recentPreferred;
    private RecyclerView currentRecycler;
    private RecyclerView preferredRecycler;
    private RelativeLayout preferredContainer;
    private SearchResultCallback locationListener;
    private TextView currentRecentView;
    private TextView currentCountView;
    private TextView preferredRecentView;
    private TextView preferredCountView;
    private TextView andOrText;
    private TextView andLabel;
    private TextView orLabel;
    private Switch andOrSwitch;

    @Override public String getScreenName()
    {
        return "LocationScreen";
    }

    /**
     * One listener serves every clickable view on the screen and picks the action by view id.
     */
    private View.OnClickListener sectionClickListener = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            int id = v.getId();
            switch (id) {
                case R.id.button_select_loc:
                    submitSelection();
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.tv_search_current_location:
                    currentPickerActive = true;
                    preferredPickerActive = false;
                    // Passes the section's live selection list, so the browse screen starts with
                    // the current picks.
                    loadLocationFragment("LOCATION TYPE CURRENT", getString(R.string.current_location), currentLocations);
                    break;
                case R.id.tv_search_preferred_location:
                    preferredPickerActive = true;
                    currentPickerActive = false;
                    loadLocationFragment("LOCATION TYPE PREFERRED", getString(R.string.preferred_location), preferredLocations);
                    break;
                case R.id.tv_recent_current_loc:
                    AnalyticsTracker.logClickCount("CurrentLocationRecentAction");
                    // The recent and selected tabs share one recycler and just swap its adapter,
                    // then recolor the tab labels.
                    currentRecycler.setAdapter(currentRecentAdapter);
                    currentRecentAdapter.notifyDataSetChanged();
                    highlightTabs(currentRecentView, currentCountView);
                    break;
                case R.id.tv_selected_count:
                    AnalyticsTracker.logClickCount("CurrentLocationSelectedAction");
                    currentRecycler.setAdapter(currentSelectedAdapter);
                    currentSelectedAdapter.notifyDataSetChanged();
                    highlightTabs(currentCountView, currentRecentView);
                    break;
                case R.id.tv_recent_preferred_loc:
                    AnalyticsTracker.logClickCount("PreferredLocationRecentAction");
                    preferredRecycler.setAdapter(preferredRecentAdapter);
                    preferredRecentAdapter.notifyDataSetChanged();
                    highlightTabs(preferredRecentView, preferredCountView);
                    break;
                case R.id.tv_selected_pref_count:
                    AnalyticsTracker.logClickCount("PreferredLocationSelectedAction");
                    preferredRecycler.setAdapter(preferredSelectedAdapter);
                    preferredSelectedAdapter.notifyDataSetChanged();
                    highlightTabs(preferredCountView, preferredRecentView);
                    break;

                case R.id.tv_show_preferred_loc:
                    // The link that reveals the preferred section hides itself. The connector text
                    // then shows whichever of AND or OR the flag currently holds.
                    v.setVisibility(View.GONE);
                    preferredContainer.setVisibility(View.VISIBLE);
                    if (!queryTypeAnd) {
                        highlightConnector(getString(R.string.select_current_or_preferred), "OR");
                    } else {
                        highlightConnector(getString(R.string.select_current_and_preferred), "AND");
                    }
                    break;
                    default:
                    break;
            }
        }
    };

    private void submitSelection()
    {
        AnalyticsTracker.logClickCount("LocationDoneButton");
        // Copies of the observable lists go into the pojo, so later edits to this screen's lists
        // do not change what was delivered.
        ArrayList<LocationObj> current = new ArrayList<LocationObj>(currentLocations);
        ArrayList<LocationObj> preferred = new ArrayList<LocationObj>(preferredLocations);
        SearchPojo pojo = new SearchPojo();
        pojo.currentLocationsObj = current;
        pojo.preferredLocationsObj = preferred;
        // The ids keep list order; for example, locations with ids "12" and "7" give ["12", "7"].
        pojo.currentLocations = extractIds(current);
        pojo.preferredLocations = extractIds(preferred);
        pojo.queryTypeLocation = this.queryTypeAnd;
        locationListener.onSearchResult(pojo);
    }

    private ArrayList<String> extractIds(ArrayList<LocationObj> locations)
    {
        // Returns a new list; an empty input gives an empty list.
        ArrayList<String> lliist = new ArrayList<String>();
        for (LocationObj loc : locations) {
            lliist.add(loc.id);
        }
        return lliist;
    }

    private ObservableArrayList.SizeListener currentCountListener = new ObservableArrayList.SizeListener()
    {
        @Override public void onSizeChanged(int newSize)
        {
            // When a list drops from, say, 2 entries to 0, the count tab is hidden. A visible
            // recycler goes back to the recent adapter so it does not show an empty selected list.
            if (newSize == 0) {
                currentCountView.setVisibility(View.GONE);
                if (currentRecycler.getVisibility() == View.VISIBLE) {
                    currentRecycler.setAdapter(currentRecentAdapter);
                }
            } else {
                currentCountView.setVisibility(View.VISIBLE);
                // For example, a size of 3 shows "Selected (3)".
                currentCountView.setText("Selected (" + newSize + ")");
            }
        }
    };

    private ObservableArrayList.SizeListener preferredCountListener = new ObservableArrayList.SizeListener()
    {
        @Override public void onSizeChanged(int newSize)
        {
            if (newSize == 0) {
                preferredCountView.setVisibility(View.GONE);
                if (preferredRecycler.getVisibility() == View.VISIBLE) {
                    preferredRecycler.setAdapter(preferredRecentAdapter);
                }
            } else {
                preferredCountView.setVisibility(View.VISIBLE);
                preferredCountView.setText("Selected (" + newSize + ")");
            }
        }
    };

    private void loadLocationFragment(String locationType, String screenName, ArrayList<LocationObj> selected)
    {
        LocationBrowseFragment frag = new LocationBrowseFragment();
        Bundle args = new Bundle();
        args.putString("LOCATION", screenName);
        // Stores the live list under "SELECTED_LOCATION". The browse screen sends its result back
        // through LocationSelectionHandler.
        args.putParcelableArrayList("SELECTED_LOCATION", selected);
        args.putString("LOCATION TYPE", locationType);
        frag.setArguments(args);
        frag.setSelectionListener(new LocationSelectionHandler());
        startFragment(frag, getString(R.string.browse_location));
    }

    @Override public boolean onBackPressed()
    {
        // Back submits the selection like the done button, but does not pop the back stack here.
        submitSelection();
        return true;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The mapping is inverted: a checked switch gives OR (queryTypeAnd false). The chosen
        // label turns dark, the other grey, and the connector sentence is redrawn.
        this.queryTypeAnd = !isChecked;
        if (this.queryTypeAnd) {
            andLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_333333, null));
            orLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey_adadad, null));
            highlightConnector(getString(R.string.select_current_and_preferred), "AND");
        } else {
            orLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_333333, null));
            andLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey_adadad, null));
            highlightConnector(getString(R.string.select_current_or_preferred), "OR");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any exception, including a ClassCastException when the stored object is not an
        // ArrayList, gives an empty list. A null returned without an exception stays null, which
        // the later null checks in the setup methods allow for.
        try {
            recentCurrent = (ArrayList<LocationObj>) AppUtils.readObjectFromFile("RECENT CURRENT OBJ", getActivity());
        } catch (Exception e) {
            recentCurrent = new ArrayList<LocationObj>();
        }

        try {
            recentPreferred = (ArrayList<LocationObj>) AppUtils.readObjectFromFile("RECENT PREFERRED OBJ", getActivity());
        } catch (Exception e) {
            recentPreferred = new ArrayList<LocationObj>();
        }
        // Runs after the recent lists are read. It creates fresh selection lists every time
        // onCreate runs.
        loadArguments();
    }

    @SuppressWarnings("unchecked") private void loadArguments()
    {
        Bundle args = getArguments();
        // The lists are always created, even without arguments, so later code can call size() on
        // them without a null check.
        currentLocations = new ObservableArrayList<LocationObj>();
        preferredLocations = new ObservableArrayList<LocationObj>();
        if (args != null) {
            ArrayList<LocationObj> current = args.getParcelableArrayList("LOCATION CURRENT");
            ArrayList<LocationObj> preferred = args.getParcelableArrayList("LOCATION PREFERRED");
            // The argument holds the flag as last submitted. A missing argument gives OR.
            queryTypeAnd = args.getBoolean("QUERY TYPE", false);
            if (current != null) {
                currentLocations.addAll(current);
            }
            if (preferred != null) {
                preferredLocations.addAll(preferred);
            }
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTitle(getString(R.string.location));
        // This screen has no options menu of its own.
        setHasOptionsMenu(false);
        return inflater.inflate(R.layout.select_location, container, false);
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        // Undoes the tint applied in setupViews when the view is torn down.
        searchIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Perf Logger
        PerfLogger.log("Select Location Form Visible", true);

        setToolbarProperties(getString(R.string.location));

        setupViews(view);

    }

    private void setupViews(View view)
    {
        // searchIcon is tinted here and attached to both search fields further down.
        searchIcon = AppCompatDrawableManager.get().getDrawable(getActivity(), R.drawable.search);
        searchIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
        Drawable arrow = ContextCompat.getDrawable(getActivity(), R.drawable.arrow_down);
        arrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_lt_green), PorterDuff.Mode.SRC_ATOP);
        setupCurrentSection(view);
        setupPreferredSection(view);

        andOrText = (TextView) view.findViewById(R.id.cb_preferred_and_current_loc);
        andLabel = (TextView) view.findViewById(R.id.text_and_location);
        orLabel = (TextView) view.findViewById(R.id.text_or_location);
        andOrSwitch = (Switch) view.findViewById(R.id.switch_current_preferred);
        // The state is set before the listener is attached, so this call does not reach
        // onCheckedChanged.
        andOrSwitch.setChecked(!queryTypeAnd);
        andOrSwitch.setOnCheckedChangeListener(this);

        TextView searchCurrent = (TextView) view.findViewById(R.id.tv_search_current_location);
        searchCurrent.setOnClickListener(sectionClickListener);
        searchCurrent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);

        TextView searchPreferred = (TextView) view.findViewById(R.id.tv_search_preferred_location);
        searchPreferred.setOnClickListener(sectionClickListener);

        // Replaces the end drawable set on searchCurrent a few lines above with the tinted
        // searchIcon; searchPreferred gets the same icon.
        searchCurrent.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);
        searchPreferred.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);

        preferredContainer = (RelativeLayout) view.findViewById(R.id.recent_preferred_locations);
        TextView showPreferred = (TextView) view.findViewById(R.id.tv_show_preferred_loc);
        showPreferred.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_preferred, 0);
        // If preferred picks already exist, the section opens at once. onCheckedChanged is called
        // by hand to color the labels and connector, because setChecked ran before the listener
        // existed. Passing !queryTypeAnd makes it recompute the same flag.
        if (preferredLocations.size() > 0) {
            showPreferred.setVisibility(View.GONE);
            preferredContainer.setVisibility(View.VISIBLE);
            onCheckedChanged(andOrSwitch, !queryTypeAnd);
        }
        showPreferred.setOnClickListener(sectionClickListener);

        Button doneButton = (Button) view.findViewById(R.id.button_select_loc);
        doneButton.setOnClickListener(sectionClickListener);

        // The listeners are attached last, after both sections have drawn their starting counts,
        // so they react only to later changes in size.
        currentLocations.setSizeListener(currentCountListener);
        preferredLocations.setSizeListener(preferredCountListener);
    }

    private void setupPreferredSection(View view)
    {
        preferredRecentView = (TextView) view.findViewById(R.id.tv_recent_preferred_loc);
        preferredCountView = (TextView) view.findViewById(R.id.tv_selected_pref_count);
        preferredRecentView.setOnClickListener(sectionClickListener);
        preferredCountView.setOnClickListener(sectionClickListener);

        preferredRecycler = (RecyclerView) view.findViewById(R.id.recycle_selected_pref_loc);
        preferredRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        preferredRecycler.setHasFixedSize(true);

        preferredSelectedAdapter = new LocationAdapter(getContext(), preferredLocations);
        // The recent adapter receives both the recent entries and the live selection list.
        preferredRecentAdapter = new RecentLocationsAdapter(this, preferredLocations, recentPreferred);

        // The selected block below runs second, so if both lists have entries the selected tab
        // wins. With no recents and no picks, the recycler stays hidden.
        if (recentPreferred != null && recentPreferred.size() > 0) {
            preferredRecentView.setVisibility(View.VISIBLE);
            preferredRecycler.setVisibility(View.VISIBLE);
            preferredRecycler.setAdapter(preferredRecentAdapter);
            highlightTabs(preferredRecentView, preferredCountView);
        } else {
            preferredRecentView.setVisibility(View.GONE);
            preferredRecycler.setVisibility(View.GONE);
        }

        // Shows the Selected tab with its count and makes the recycler show the picks. When there
        // are no picks, the count tab is hidden and the recycler stays as the recent block left
        // it.
        if (preferredLocations != null && preferredLocations.size() > 0) {
            preferredCountView.setVisibility(View.VISIBLE);
            preferredCountView.setText("Selected (" + preferredLocations.size() + ")");
            preferredRecycler.setVisibility(View.VISIBLE);
            preferredRecycler.setAdapter(preferredSelectedAdapter);
            highlightTabs(preferredCountView, preferredRecentView);
        } else {
            preferredCountView.setVisibility(View.GONE);
            if (preferredRecycler.getVisibility() != View.VISIBLE) {
                preferredRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void setupCurrentSection(View view)
    {
        currentRecentView = (TextView) view.findViewById(R.id.tv_recent_current_loc);
        currentCountView = (TextView) view.findViewById(R.id.tv_selected_count);
        currentRecentView.setOnClickListener(sectionClickListener);
        currentCountView.setOnClickListener(sectionClickListener);

        currentRecycler = (RecyclerView) view.findViewById(R.id.recycle_selected_loc);
        currentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        currentRecycler.setHasFixedSize(true);

        currentSelectedAdapter = new LocationAdapter(view.getContext(), currentLocations);
        currentRecentAdapter = new RecentLocationsAdapter(this, currentLocations, recentCurrent);

        // Same order as the preferred section: the recent tab is set up first, and non-empty picks
        // then override it.
        if (recentCurrent != null && recentCurrent.size() > 0) {
            currentRecentView.setVisibility(View.VISIBLE);
            currentRecycler.setVisibility(View.VISIBLE);
            currentRecycler.setAdapter(currentRecentAdapter);
            highlightTabs(currentRecentView, currentCountView);
        } else {
            currentRecentView.setVisibility(View.GONE);
            currentRecycler.setVisibility(View.GONE);
        }

        // For example, two initial picks show "Selected (2)", and the recycler switches to the
        // selected adapter.
        if (currentLocations != null && currentLocations.size() > 0) {
            currentCountView.setVisibility(View.VISIBLE);
            currentCountView.setText("Selected (" + currentLocations.size() + ")");
            currentRecycler.setVisibility(View.VISIBLE);
            currentRecycler.setAdapter(currentSelectedAdapter);
            highlightTabs(currentCountView, currentRecentView);
        } else {
            currentCountView.setVisibility(View.GONE);

            if (currentRecycler.getVisibility() != View.VISIBLE) {
                currentRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void highlightTabs(TextView active, TextView inactive)
    {
        // The active tab uses the keyword color and the other is plain gray.
        active.setTextColor(ContextCompat.getColor(getActivity(), R.color.keyword_text_color));
        inactive.setTextColor(Color.GRAY);
    }

    private void highlightConnector(String text, String highlight)
    {
        SpannableString spannable = new SpannableString(text);
        // highlight must occur in text. For example, "X AND Y" with "AND" gives start 2 and end 5.
        // With no match, indexOf returns -1 and setSpan rejects the negative start.
        int andStart = text.indexOf(highlight);
        int andEnd = andStart + highlight.length();
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_lt_green)), andStart, andEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        andOrText.setText(spannable);
    }

    protected void setLocationListener(SearchResultCallback listener)
    {
        // A null argument is ignored and keeps the listener already set.
        if (listener != null) {
            this.locationListener = listener;
        }
    }

    private class LocationSelectionHandler implements LocationListCallback
    {
        @Override public void onLocationsSelected(ArrayList<LocationObj> selected)
        {
            // The whole list is replaced by the browse result; clear and addAll fire the size
            // listener, which updates the count tab.
            if (currentPickerActive) {
                currentLocations.clear();
                currentLocations.addAll(selected);
            }
            if (preferredPickerActive) {
                preferredLocations.clear();
                preferredLocations.addAll(selected);
            }
        }
    }
}
