/*
 * Manages three keyword lists held by a KeywordView: any (type 0), all (type 1) and exclude (type
 * 2). It keeps each keyword in at most one list and tracks each list's total character length
 * against a cap of 200 for any and all and 100 for exclude. Typed text reaches onQueryChanged,
 * which normalises it and then either fetches suggestions or, on a trailing comma, commits it
 * through submitKeyword; picked suggestions arrive through onSuggestionSelected. Additions,
 * including restored ones, go through addKeyword, which also updates the view's exact and selected
 * keyword sets and triggers concept fetches for up to five recent additions. The pager adapter's
 * header tabs set the current type.
 */
package com.bribetro.recruiterapp.keyword.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.network.SuggestCallback;
import com.bribetro.recruiterapp.network.SuggestHelper;
import com.bribetro.recruiterapp.search.service.SearchTextUtils;
import com.bribetro.recruiterapp.search.view.KeywordHeaderFragment;

import java.util.ArrayList;

class KeywordManager {
    /**
     * List that new keywords go to (0 any, 1 all, 2 exclude); changed by setKeywordType or by a
     * header tab through HeaderTabListener.
     */
    private int keywordType = 0;
    private Context context;
    private SuggestCallback tracker;
    private boolean exactMatch = false;
    /**
     * Counts concept fetches triggered by additions flagged as recent; addRecentKeyword stops
     * fetching at five and removeKeyword can lower it again.
     */
    private int recentCount = 0;
    private Bundle savedState;
    /**
     * Running sums of keyword lengths per list, checked against the caps in addKeyword; they
     * change only when the view reports the keyword present or absent, so they follow the view's
     * lists.
     */
    private int anyLength = 0, allLength = 0, excludeLength = 0;
    private String query;
    private KeywordView view;

    KeywordManager(Bundle savedState, KeywordView view, Context context, SuggestCallback tracker) {
        this.savedState = savedState;
        this.view = view;
        this.context = context;
        this.tracker = tracker;
    }

    /**
     * A concept fetch with quotes stripped runs only for recent-flagged additions while fewer than
     * five have been counted; the selected-keyword display is refreshed in every case.
     */
    private void addRecentKeyword(String keyword, boolean isFromRecentKey) {
        if (recentCount < 5 && isFromRecentKey) {
            recentCount++;
            SuggestHelper.fetchAutoConcepts(context, tracker, SearchTextUtils
                    .stripQuotes(keyword, true));
        }
        view.refreshSelectedKeywords();
    }

    private void setQuery(String query) {
        this.query = query;
    }

    /**
     * Replays the saved lists in the order all, any, exclude with recordExists true and no recent
     * fetch. Because addKeyword moves a keyword out of other lists, a keyword saved in several
     * lists ends in the last one replayed. savedState must be non-null and hold all three keys,
     * since restoreList calls size() on each list.
     */
    public void restoreKeywords() {
        restoreList(savedState, "all_keywords", 1);
        restoreList(savedState, "any_keywords", 0);
        restoreList(savedState, "exclude_keywords", 2);
        view.setSearchItemClickFlag(true);
    }

    /**
     * Returns an empty string for any type outside 0 to 2; getTypeLabel follows the same mapping.
     */
    String getTypeHint() {
        switch (keywordType) {
            case 1:
                return "ALL Keywords are mandatory Keywords which must exist in search result";
            case 0:
                return "At least one of the Any Keywords must be present in the Search Result";
            case 2:
                return "None of the Exclude Keywords must be present in the Search Result";
        }
        return "";
    }

    private void removeIfPresent(String keyword) {
        if (view.hasExactKeyword(keyword)) {
            view.removeExactKeyword(keyword);
        }
    }

    String getTypeLabel() {
        switch (keywordType) {
            case 1:
                return "All Keywords";
            case 0:
                return "Any Keywords";
            case 2:
                return "Excluded keywords";
        }
        return "";
    }

    private void restoreList(Bundle savedState, String key, int type) {
        ArrayList<String> keywords = savedState.getStringArrayList(key);
        int countK = keywords.size();
        for (int i = 0; i < countK; i++) {
            addKeyword(keywords.get(i), type, true, false);
        }
    }

    /**
     * For a fresh entry (recordExists false) the keyword is removed and then re-added to the
     * selected set, so it is inserted again even if already there. For a restored or picked entry
     * it is added only when absent.
     */
    private void updateStorage(String keyword, boolean recordExists) {
        if (!recordExists) {
            view.removeSelectedKeyword(keyword);
            view.addSelectedKeyword(keyword);
        } else if (!view.hasSelectedKeyword(keyword)) {
            view.addSelectedKeyword(keyword);
        }
    }

    String getQuery() {
        return query;
    }

    private void addIfMissing(String keyword) {
        if (!view.hasExactKeyword(keyword)) {
            view.addExactKeyword(keyword);
        }
    }

    /**
     * A keyword already in the target list passes the cap check but skips the inner branch, so
     * re-adding it changes nothing. Otherwise the cap is checked on the new total. For example, if
     * the any list holds 190 characters, "java" (4) gives 194, which fits under 200; a
     * 15-character keyword gives 205, which shows the limit error. On success the keyword leaves
     * the other two lists, their lengths are reduced, and it joins the exact and selected sets.
     */
    public void addKeyword(String keyword, int keywordType, boolean recordExists, boolean
            addToRecentKeywords) {
        int length = keyword.length();
        // 0 = any, 1 = all, 2 = exclude; a keyword lives in only one of these lists
        switch (keywordType) {
            case 0:
                if (view.hasAnyKeyword(keyword) || anyLength + length <= 200) {
                    if (!view.hasAnyKeyword(keyword)) {
                        view.addAnyKeyword(keyword);
                        anyLength += length;
                        // Moving a keyword between lists keeps each keyword in only one list and
                        // keeps the length counters matching what the lists hold.
                        if (view.hasAllKeyword(keyword)) {
                            removeIfPresent(keyword);
                            view.removeAllKeyword(keyword);
                            allLength -= length;
                        }
                        if (view.hasExcludeKeyword(keyword)) {
                            removeIfPresent(keyword);
                            view.removeExcludeKeyword(keyword);
                            excludeLength -= length;
                        }
                        addIfMissing(keyword);
                        updateStorage(keyword, recordExists);
                        addRecentKeyword(keyword, addToRecentKeywords);
                    }
                } else {
                    view.showError(context.getString(R.string.keyword_limit));
                }
                break;
            case 1:
                if (view.hasAllKeyword(keyword) || allLength + length <= 200) {
                    if (!view.hasAllKeyword(keyword)) {
                        view.addAllKeyword(keyword);
                        allLength += length;
                        if (view.hasAnyKeyword(keyword)) {
                            view.removeAnyKeyword(keyword);
                            removeIfPresent(keyword);
                            anyLength -= length;
                        }
                        if (view.hasExcludeKeyword(keyword)) {
                            removeIfPresent(keyword);
                            view.removeExcludeKeyword(keyword);
                            excludeLength -= length;
                        }
                        updateStorage(keyword, recordExists);
                        addIfMissing(keyword);
                        addRecentKeyword(keyword, addToRecentKeywords);
                    }
                } else {
                    view.showError(context.getString(R.string.keyword_limit));
                }
                break;
            case 2:
                // The exclude list has a cap of 100 characters instead of 200 and its own error
                // string.
                if (view.hasExcludeKeyword(keyword) || excludeLength + length <= 100) {
                    if (!view.hasExcludeKeyword(keyword)) {
                        view.addExcludeKeyword(keyword);
                        excludeLength += length;
                        if (view.hasAllKeyword(keyword)) {
                            removeIfPresent(keyword);
                            view.removeAllKeyword(keyword);
                            allLength -= length;
                        }
                        if (view.hasAnyKeyword(keyword)) {
                            removeIfPresent(keyword);
                            view.removeAnyKeyword(keyword);
                            anyLength -= length;
                        }
                        updateStorage(keyword, recordExists);
                        addIfMissing(keyword);
                        addRecentKeyword(keyword, addToRecentKeywords);
                    }
                } else {
                    view.showError(context.getString(R.string.exclude_keyword_limit));
                }
                break;
        }
    }

    /**
     * Removes the keyword from the exact set and from whichever list holds it, subtracting its
     * length. recentCount drops only while fewer than five exact keywords remain, which lets later
     * additions trigger concept fetches again.
     */
    private void removeKeyword(String keyword) {
        int length = keyword.length();
        removeIfPresent(keyword);
        if (view.hasAnyKeyword(keyword)) {
            view.removeAnyKeyword(keyword);
            anyLength -= length;
        }
        if (view.hasAllKeyword(keyword)) {
            view.removeAllKeyword(keyword);
            allLength -= length;
        }
        if (view.hasExcludeKeyword(keyword)) {
            view.removeExcludeKeyword(keyword);
            excludeLength -= length;
        }
        if (view.getExactKeywordCount() < 5 && recentCount > 0) {
            recentCount--;
        }
    }

    /**
     * A chip pick adds the text to the current list as a recent, existing record. A non-chip pick
     * of an already selected keyword removes it instead. Empty text does neither, though the query
     * is still stored and the search results are shown.
     */
    void onSuggestionSelected(String s, boolean isChip) {
        String trimmedQuery = s;
        setQuery(trimmedQuery);
        view.hideKeyboard();
        view.showSearchResults();
        if (isChip && !TextUtils.isEmpty(trimmedQuery)) {
            addKeyword(trimmedQuery, keywordType, true, true);
        }
        if (!TextUtils.isEmpty(trimmedQuery) && view.hasSelectedKeyword(trimmedQuery) && !isChip) {
            removeKeyword(trimmedQuery);
        }
    }

    KeywordPagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        return new KeywordPagerAdapter(fragmentManager);
    }

    int getKeywordType() {
        return keywordType;
    }

    void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    void setExactMatch(boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    /**
     * Text is lowercased and trimmed, then cut to the current list's cap: 250 characters become
     * 200 for any or all, and 100 for exclude. With two or more characters, a trailing comma
     * commits the text without it ("java," submits "java"). Otherwise the text drives an
     * auto-suggest fetch. One character or none, including a lone ",", shows the type selector
     * instead.
     */
    void onQueryChanged(CharSequence s) {
        String trimmedQuery = s.toString().toLowerCase()
                .trim();
        int len = trimmedQuery.length();
        view.tintClearIcon();
        if ((keywordType == 0 || keywordType == 1) && len > 200) {
            trimmedQuery = trimmedQuery.substring
                    (0, 200);
            len = trimmedQuery.length();
        }
        if (keywordType == 2 && len > 100) {
            trimmedQuery = trimmedQuery.substring
                    (0, 100);
            len = trimmedQuery.length();
        }
        if (len > 1) {
            // a trailing comma commits the typed keyword
            if (trimmedQuery.charAt(len - 1) == ',') {
                trimmedQuery = trimmedQuery.substring(0, len - 1);
                query = SearchTextUtils.stripQuotes(trimmedQuery, false);
                submitKeyword(trimmedQuery);
            } else {
                query = SearchTextUtils.stripQuotes(trimmedQuery, false);
                SuggestHelper.fetchAutoSuggest(context, tracker, "skill",
                        SearchTextUtils.stripQuotes(trimmedQuery, true));
            }
        } else {
            view.showTypeSelector();
        }
    }

    /**
     * The filter receives the quoted form when exactMatch is set, while addKeyword gets the raw
     * text as a new record flagged recent. A concept fetch for the text then runs after addKeyword
     * whatever addRecentKeyword did.
     */
    void submitKeyword(String enteredText) {
        view.showSearchResults();
        view.hideKeyboard();
        query = exactMatch ? SearchTextUtils.addQuotes(enteredText)
                : enteredText;
        view.addKeywordToFilter(query, keywordType);
        addKeyword(enteredText, keywordType, false,
                true);
        SuggestHelper.fetchAutoConcepts(context, tracker, SearchTextUtils
                .stripQuotes(enteredText, true));
    }

    /**
     * Lets a header tab switch the manager's current list type and open the suggester for that
     * type.
     */
    private class HeaderTabListener implements KeywordHeaderFragment.SuggesterListener {

        @Override
        public void onSuggesterRequested(int type) {
            KeywordManager.this.keywordType = type;
            KeywordManager.this.view.startSuggester(type);
        }
    }

    /**
     * Three pages share one listener, and each page gets its index under "KEY TYPE". Each page
     * takes 90% of the pager width, so part of the next page stays visible.
     */
    class KeywordPagerAdapter extends FragmentStatePagerAdapter {
        HeaderTabListener typeListener = new HeaderTabListener();

        KeywordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            KeywordHeaderFragment keywordHeaderFragment = new KeywordHeaderFragment();
            keywordHeaderFragment.setSuggesterListener(typeListener);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY TYPE", i);
            bundle.putBoolean("is_keyword", true);
            keywordHeaderFragment.setArguments(bundle);
            return keywordHeaderFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.9f;
        }
    }
}
