/*
 * Shows a keyword picker in which the user sorts search terms into three types: any (0), all (1)
 * and exclude (2). Each type has its own list, and the combined `keywords` list holds the terms of
 * every type; the fragment then hands these lists to a nested Search fragment, which runs the
 * search. A SearchKeywordsPresenter is created in onCreateView and drives the lifecycle: it reads
 * keywords from the arguments, adds the Search child, and after a background load of recent
 * keywords calls initializeView to build the chips, the three-page type pager and its icons. Every
 * selection passes through presenter.selectKeyword into the select method for its type, which
 * moves the keyword between types and enforces a length total per type.
 */
package com.bribetro.recruiterapp.search.view.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.keyword.view.KeywordSuggestorFragment;
import com.bribetro.recruiterapp.network.SuggestCallback;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.search.service.RecentKeywordsTask;
import com.bribetro.recruiterapp.search.service.SearchTextUtils;
import com.bribetro.recruiterapp.search.view.BaseSearchFragment;
import com.bribetro.recruiterapp.search.view.KeywordHeaderFragment;
import com.bribetro.recruiterapp.search.view.ListUpdateCallback;
import com.bribetro.recruiterapp.search.view.Search;
import com.bribetro.recruiterapp.search.view.SearchSection;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchKeywordsFragment extends BaseSearchFragment implements SuggestCallback, SearchSection, SearchKeywordsView {

    private ViewPager keywordViewPager;
    private TextView noRecentSearchText;
    private LinearLayout keywordContainer;
    private ImageView anyKeyIcon;
    private ImageView allKeyIcon;
    private ImageView excludeKeyIcon;
    /**
     * Current type: 0 any, 1 all, 2 exclude. It follows the pager page, and onFilterChanged uses
     * it to choose where a picked filter key goes.
     */
    private int keywordType = 0;
    /**
     * Becomes non-null once the arguments have been read, which stops them being read again; it is
     * also passed unchanged to the Search child.
     */
    private Bundle savedArguments;
    private SearchKeywordsPresenter presenter;

    /**
     * Counts added keywords that have started a concept fetch; onKeywordAdded caps it at five and
     * removeSelectedKey lowers it.
     */
    private int keywordCount = 0;
    /**
     * Sum of keyword lengths for each type. It is checked against 200 for any and all and against
     * 100 for exclude before a keyword is added, zeroed in onViewCreated and recounted by the load
     * task.
     */
    private int anyKeywordsLength = 0;
    private int allKeywordsLength = 0;
    private int excludeKeywordsLength = 0;

    @Override
    protected int getLayout() {
        return R.layout.layout_search_keywords;
    }

    /**
     * Does nothing unless the Search child tagged "Search Filters" exists. Otherwise it resets
     * that child's filters and empties the chips, the combined and per-type lists, and the length
     * totals.
     */
    private void clearSearchFilters() {
        Search mainFragment = (Search) getChildFragmentManager().findFragmentByTag("Search Filters");
        if (mainFragment != null) {
            mainFragment.resetFilters();
            if (keywordContainer != null) {
                keywordContainer.removeAllViews();
            }
            keywords.clear();
            anyKeywords.clear();
            allSelectedKeywords.clear();
            excludeKeywords.clear();
            anyKeywordsLength = allKeywordsLength = excludeKeywordsLength = 0;
        }
    }

    /**
     * Must run before anything uses presenter. It also reads the arguments through
     * initializeSearchKeywords, so the lists are filled before onViewCreated hands them to the
     * load task.
     */
    private void initPresenter() {
        presenter = new SearchKeywordsPresenter(this, getContext());
        presenter.initKeywords();
    }

    /**
     * Keeps the combined list free of repeats from selection; calling removeKeyword and then
     * addKeyword moves a keyword to the end of the list.
     */
    private void addKeyword(String concept) {
        if (!keywords.contains(concept)) {
            keywords.add(concept);
        }
    }

    // Load concepts when a keyword is added
    private void onKeywordAdded(String concept) {
        // Only the first five added keywords fetch related concepts, with quotes stripped from the
        // concept first; the answer arrives in onConceptsLoaded or onFailure.
        if(keywordCount < 5) {
            keywordCount++;
            SuggestHelper.fetchAutoConcepts(getActivity(), this, SearchTextUtils.stripQuotes(concept, true));
        }
        // Needs initViews to have set keywordContainer and onViewCreated to have set
        // noRecentSearchText. The chips are rebuilt from the whole combined list each time.
        keywordContainer.setVisibility(View.VISIBLE);
        noRecentSearchText.setVisibility(View.GONE);
        keywordContainer.removeAllViews();
        addDedupedKeywords(keywordContainer, keywords);
    }

    private void removeKeyword(String concept) {
        if(keywords.contains(concept)) {
            keywords.remove(concept);
        }
    }

    @Override
    public void onSuggestionsLoaded(ArrayList<String> suggestions) {
    }

    @Override
    public void setSearchKeyValue(String key) {

    }

    @Override
    public void onTextSelected(String text) {
    }

    // Load concepts and add keywords to search bar
    @Override
    public void onConceptsLoaded(ArrayList<String> autoConcepts) {
        // Concepts are appended through addSearchKeywords, which skips entries already present.
        addSearchKeywords(autoConcepts);
        // Concepts go only into allKeywords, not into the combined list, so the redraw shows the
        // same selected keywords.
        keywordContainer.removeAllViews();
        addDedupedKeywords(keywordContainer, keywords);
    }

    @Override
    public void onFailure() {
        // A failed fetch still redraws the chips, exactly as on success, only without new
        // concepts.
        keywordContainer.removeAllViews();
        addDedupedKeywords(keywordContainer, keywords);
    }

    @Override
    public void onSuggestFailure() {

    }

    @Override
    public void addSearchKeywords(ArrayList<String> recentKeywords) {
        // Appends each entry only when absent, so an existing entry keeps its place; for example,
        // [java] plus [sql, java] gives [java, sql].
        for (int index = 0; index < recentKeywords.size(); index++) {
            String recentKeyword = recentKeywords.get(index);
            if (!allKeywords.contains(recentKeyword))
                allKeywords.add(recentKeyword);
        }
    }

    @Override
    public void calculateKeywordsLength(ArrayList<String> keywords, int type) {
        if (keywords != null) {
            if (keywords.size() > 0) {
                for (int index = 0; index < keywords.size(); index++) {
                    if (type == 0) {
                        String any = keywords.get(index);
                        any = any.trim();
                        anyKeywordsLength += any.length();
                    } else if (type == 1) {
                        String all = keywords.get(index);
                        all = all.trim();
                        allKeywordsLength += all.length();
                    } else if (type == 2) {
                        String exclude = keywords.get(index);
                        exclude = exclude.trim();
                        excludeKeywordsLength += exclude.length();
                    }
                }
            }
        }
    }

    @Override
    public void hideKeyboardWindow() {
        hideKeyboard();
    }

    @Override
    public void initializeSearchKeywords() {
        // Runs from onCreateView through the presenter, before the view exists. When arguments are
        // present, "SEARCH POJO" must hold a SearchPojo, because its fields are read without a
        // check. They are read once: a view made again keeps the keywords the user has changed.
        if (savedArguments != null) {
            return;
        }
        savedArguments = getArguments();
        if (savedArguments != null) {
            searchPojo = (SearchPojo) getArguments().getSerializable("SEARCH POJO");
            if (!TextUtils.isEmpty(searchPojo.keywordsAny)) {
                // The regex also absorbs spaces around each comma, so "java , sql,go" gives [java,
                // sql, go], and String.split drops trailing empty parts. The combined list
                // receives the any, all and exclude entries in that order.
                anyKeywords = new ArrayList<>(Arrays.asList(searchPojo.keywordsAny.split("\\s*,\\s*")));
                keywords.addAll(anyKeywords);
            }

            if (!TextUtils.isEmpty(searchPojo.keywordsAll)) {
                allSelectedKeywords =  new ArrayList<>(Arrays.asList(searchPojo.keywordsAll.split("\\s*,\\s*")));
                keywords.addAll(allSelectedKeywords);
            }

            if (!TextUtils.isEmpty(searchPojo.keywordsExclude)) {
                excludeKeywords =  new ArrayList<>(Arrays.asList(searchPojo.keywordsExclude.split("\\s*,\\s*")));
                keywords.addAll(excludeKeywords);
            }

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_filter, menu);

        // The listener returns true, so a click on the first item is consumed here and clears the
        // filters.
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clearSearchFilters();
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is made before the view is built, so the keyword lists are already filled
        // when onViewCreated passes them on.
        initPresenter();
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search_filter) {
            clearSearchFilters();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initializeView(View view) {
        initViews(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the Search child is added first, and noRecentSearchText is found before
        // the task ends because initViews uses it.
        presenter.showSearchFragment();
        noRecentSearchText = view.findViewById(R.id.tv_no_recent_search);
        LinearLayout checkLayout = view.findViewById(R.id.fg_id);
        // Zeroed so that the load task's recount starts from nothing instead of adding to old
        // totals when the view is made again.
        anyKeywordsLength = 0;
        excludeKeywordsLength = 0;
        allKeywordsLength = 0;
        presenter.loadKeywords(view, anyKeywords, allSelectedKeywords, excludeKeywords);
        presenter.setSearchToolbar();
    }

    /**
     * Called after the recent keywords are merged into allKeywords. If that list is empty, the
     * container is hidden and the no-recent text stays.
     */
    private void initViews(View view) {
        ScrollView mainScroll = view.findViewById(R.id.keyword_root_scrl_view);
        keywordContainer = view.findViewById(R.id.layout_search_container);
        if (allKeywords.size() > 0) {
            noRecentSearchText.setVisibility(View.GONE);
            addDedupedKeywords(keywordContainer, keywords);
        } else {
            keywordContainer.setVisibility(View.GONE);
        }


        anyKeyIcon = view.findViewById(R.id.iv_any_key);
        allKeyIcon = view.findViewById(R.id.iv_all_key);
        excludeKeyIcon = view.findViewById(R.id.iv_exclude_key);
        keywordViewPager = view.findViewById(R.id.view_pager_keyword);
        // The adapter's listener field reads presenter when the adapter is constructed, so this
        // must follow initPresenter.
        KeywordPagerAdapter keywordAdapter = new KeywordPagerAdapter(getChildFragmentManager());
        keywordViewPager.setAdapter(keywordAdapter);
        SearchKeywordsPresenter.KeywordPageChangeListener keywordPageListener = presenter.createPageChangeListener();
        keywordViewPager.addOnPageChangeListener(keywordPageListener);

        // Restores the icon highlight for the type that was kept, for example when the view is
        // rebuilt.
        setIndicator(keywordType);

        Button searchButton = view.findViewById(R.id.fab_select_keywords);
        // One listener serves the search button and the three type icons, dispatching by view id;
        // it receives the combined list so it can refuse an empty search.
        SearchKeywordsPresenter.KeywordButtonClickListener buttonListener = presenter.createButtonListener(keywords);
        searchButton.setOnClickListener(buttonListener);
        anyKeyIcon.setOnClickListener(buttonListener);
        allKeyIcon.setOnClickListener(buttonListener);
        excludeKeyIcon.setOnClickListener(buttonListener);

    }

    @Override
    public void onFilterChanged(String key, boolean flag) {
        hideKeyboard();
        if (flag && !TextUtils.isEmpty(key)) {
            presenter.selectKeyword(key, keywordType, true);
        }

        if (!TextUtils.isEmpty(key)) {
            if (allKeywords.contains(key)) {
                if (!flag)
                    removeSelectedKey(key);
            }
        }
    }

    @Override
    public void removeSelectedKey(String keyword) {
        int keywordLength = keyword.length();
        removeKeyword(keyword);
        if (anyKeywords.contains(keyword)) {
            anyKeywords.remove(keyword);
            anyKeywordsLength -= keywordLength;
        }
        if (allSelectedKeywords.contains(keyword)) {
            allSelectedKeywords.remove(keyword);
            allKeywordsLength -= keywordLength;
        }
        if (excludeKeywords.contains(keyword)) {
            excludeKeywords.remove(keyword);
            excludeKeywordsLength -= keywordLength;
        }
        // Frees a concept-fetch slot once fewer than five keywords remain, so a later addition can
        // fetch concepts again.
        if (keywords.size() < 5 && keywordCount > 0) {
            keywordCount--;
        }
    }

    @Override
    public void selectAnyAppropriateKeywords(String keyword, int index, boolean isEditable, int keywordLength) {
        // A keyword already in the any list does nothing and shows no error. A new one is accepted
        // only if the total stays at or below 200: at 195, a 6-character keyword gives 201 and
        // shows keyword_limit.
        if (anyKeywords.contains(keyword) || (anyKeywordsLength + keywordLength) <= 200) {
            if (!anyKeywords.contains(keyword)) {
                anyKeywords.add(keyword);
                anyKeywordsLength += keywordLength;

                // A keyword belongs to one type only, so it leaves the all and exclude lists and
                // their totals drop. removeKeyword takes it out of the combined list, and
                // addKeyword below puts it back at the end.
                if (allSelectedKeywords.contains(keyword)) {
                    removeKeyword(keyword);
                    allSelectedKeywords.remove(keyword);
                    allKeywordsLength -= keywordLength;
                }

                if (excludeKeywords.contains(keyword)) {
                    removeKeyword(keyword);
                    excludeKeywords.remove(keyword);
                    excludeKeywordsLength -= keywordLength;
                }

                addKeyword(keyword);
                updateKeywordPosition(keyword, isEditable);
                onKeywordAdded(keyword);
            }

        } else {
            showError(getString(R.string.keyword_limit));
        }
    }

    @Override
    public void selectAllAppropriateKeywords(String keyword, int index, boolean isEditable, int keywordLength) {
        // Same rules as selectAnyAppropriateKeywords with a 200 limit; here the keyword is taken
        // out of the any and exclude lists.
        if (allSelectedKeywords.contains(keyword) || (allKeywordsLength + keywordLength) <= 200) {
            if (!allSelectedKeywords.contains(keyword)) {
                allSelectedKeywords.add(keyword);
                allKeywordsLength += keywordLength;

                if (anyKeywords.contains(keyword)) {
                    anyKeywords.remove(keyword);
                    removeKeyword(keyword);
                    anyKeywordsLength -= keywordLength;
                }
                if (excludeKeywords.contains(keyword)) {
                    removeKeyword(keyword);
                    excludeKeywords.remove(keyword);
                    excludeKeywordsLength -= keywordLength;
                }
                updateKeywordPosition(keyword, isEditable);
                addKeyword(keyword);
                onKeywordAdded(keyword);
            }
        } else {
            showError(getString(R.string.keyword_limit));
        }
    }

    @Override
    public void selectExcludeAppropriateKeywords(String keyword, int index, boolean isEditable, int keywordLength) {
        // Exclude has the lower limit of 100 and its own error message; the keyword leaves the all
        // and any lists.
        if (excludeKeywords.contains(keyword) || (excludeKeywordsLength + keywordLength) <= 100) {
            if (!excludeKeywords.contains(keyword)) {
                excludeKeywords.add(keyword);
                excludeKeywordsLength += keywordLength;

                if (allSelectedKeywords.contains(keyword)) {
                    removeKeyword(keyword);
                    allSelectedKeywords.remove(keyword);
                    allKeywordsLength -= keywordLength;
                }
                if (anyKeywords.contains(keyword)) {
                    removeKeyword(keyword);
                    anyKeywords.remove(keyword);
                    anyKeywordsLength -= keywordLength;
                }
                updateKeywordPosition(keyword, isEditable);
                addKeyword(keyword);
                onKeywordAdded(keyword);
            }
        } else {
            showError(getString(R.string.exclude_keyword_limit));
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        keywordViewPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    @Override
    public void setSearchPojo(SearchPojo object) {
        searchPojo = object;
    }

    @Override
    public void setSearchItemClickFlag(boolean clicked) {
        // The argument is not used; editable is set to true on every call.
        editable = true;
    }

    @Override
    public void setToolbarText(String text) {
        // The text argument is not used; the toolbar always gets "Search".
        setToolbarProperties("Search");
    }

    @Override
    public void setTitleString(String title) {
        setTitle(getString(R.string.search));
    }

    @Override
    public void showErrorMessage(String message) {
        // The message argument is not used; the shown error is always select_one_keyword.
        showError(getString(R.string.select_one_keyword));
    }

    @Override
    public void startAdvanceSearch() {
        PerfLogger.log("Show Search Form Button", true);
        RecentKeywordsTask recentKeywordsTask = new RecentKeywordsTask(getActivity(), null, 1, null, keywords);
        recentKeywordsTask.execute();
        Search mainFragment = (Search) getChildFragmentManager().findFragmentByTag("Search Filters");

        if (mainFragment != null) {
            Bundle mainBundle = new Bundle();
            mainBundle.putStringArrayList("search_keywords", keywords);
            mainBundle.putStringArrayList("any_keywords", anyKeywords);
            mainBundle.putStringArrayList("all_keywords", allSelectedKeywords);
            mainBundle.putStringArrayList("exclude_keywords", excludeKeywords);
            mainBundle.putSerializable("SEARCH POJO", mainFragment.searchPojo2);
            mainFragment.restoreState(mainBundle);
            mainFragment.setFilterListener(presenter.createSearchPojoListener());
            mainFragment.setKeywordListener(presenter.createKeywordRemoveListener());
            mainFragment.performSearch();
        }
        // The type follows whichever pager page is current when the search starts.
        keywordType = keywordViewPager.getCurrentItem();
        hideKeyboard();
    }


    @Override
    public void startSearchFragment() {
        // Adds the Search child only once, into layout_container1, with the original arguments
        // (null if there were none). The back-stack entry is named after the current count, for
        // example "0" for an empty stack.
        if (getChildFragmentManager().findFragmentByTag("Search Filters") == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Search fragment = new Search();
            fragment.setArguments(savedArguments);
            ft.replace(R.id.layout_container1, fragment, "Search Filters");
            ft.addToBackStack("" + fm.getBackStackEntryCount());
            ft.commit();
        }
    }

    @Override
    public void startSuggester(int type) {
        // Opens the suggester in the activity's layout_container, passing the type and the three
        // lists so it can show what is already chosen.
        KeywordSuggestorFragment fragment = new KeywordSuggestorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY TYPE", type);
        bundle.putStringArrayList("any_keywords", anyKeywords);
        bundle.putStringArrayList("all_keywords", allSelectedKeywords);
        bundle.putStringArrayList("exclude_keywords", excludeKeywords);
        fragment.setArguments(bundle);
        fragment.setKeywordFilterController(new ListUpdateCallback() {

            @Override
            public void onItemChanged(String suggestion, int keywordType) {
                // A single pick is not editable, so updateKeywordPosition moves it to the front of
                // allKeywords; batch picks are editable and are appended only if new.
                presenter.selectKeyword(suggestion, keywordType, false);
            }

            @Override
            public void onItemsChanged(ArrayList<String> suggestion, int keywordType) {
                for (int index = 0; index < suggestion.size(); index++) {
                    presenter.selectKeyword(suggestion.get(index), keywordType, true);
                }
            }

            @Override
            public void onDataChanged() {
                // Empties the per-type lists, the combined list and the length totals, so later
                // selections start from nothing.
                anyKeywords.clear();
                allSelectedKeywords.clear();
                excludeKeywords.clear();
                keywords.clear();
                anyKeywordsLength = allKeywordsLength = excludeKeywordsLength = 0;
            }

        });
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, 0, 0, R.anim.exit_anim);//animation
        fragmentTransaction.replace(R.id.layout_container, fragment, "KeywordSuggester");
        fragmentTransaction.addToBackStack("" + fm.getBackStackEntryCount());
        fragmentTransaction.commit();
    }

    /**
     * When not editable, the keyword moves to the front of allKeywords, and remove is a no-op if
     * it is absent, so [a, b] with b gives [b, a]. When editable, the keyword is appended only if
     * it is missing.
     */
    private void updateKeywordPosition(String keyword, boolean editable) {
        if (!editable) {
            allKeywords.remove(keyword);
            allKeywords.add(0, keyword);
        } else if (!allKeywords.contains(keyword) && editable) {
            allKeywords.add(keyword);
        }
    }

    @Override
    public void setIndicator(int position) {
        allKeyIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.all_key_background));
        excludeKeyIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.exclude_key_background));

        switch (position) {
            case 0:
                highlightIndicator(anyKeyIcon, allKeyIcon, excludeKeyIcon);
                break;
            case 1:
                highlightIndicator(allKeyIcon, anyKeyIcon, excludeKeyIcon);
                break;
            case 2:
                highlightIndicator(excludeKeyIcon, anyKeyIcon, allKeyIcon);
                break;
        }
    }

    private void highlightIndicator(ImageView selectedIcon, ImageView view1, ImageView view2) {
        selectedIcon.setImageResource(R.drawable.selected_fragment_indicator);
        view1.setImageResource(R.drawable.indicator_any);
        view2.setImageResource(R.drawable.indicator_any);
    }

    /**
     * Three pages, one per type, each a KeywordHeaderFragment whose "KEY TYPE" is its position.
     * They share one listener that sets the type and opens the suggester for it.
     */
    public class KeywordPagerAdapter extends FragmentStatePagerAdapter {
        SearchKeywordsPresenter.KeywordTypeListener keywordTypeListener = presenter.createKeywordTypeListener();

        public KeywordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            KeywordHeaderFragment keywordHeaderFragment = new KeywordHeaderFragment();
            keywordHeaderFragment.setSuggesterListener(keywordTypeListener);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY TYPE", position);
            keywordHeaderFragment.setArguments(bundle);
            return keywordHeaderFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public float getPageWidth(int position) {
            // A width of 0.9 lets part of the next page show beside the current one.
            return 0.9f;
        }
    }
}
