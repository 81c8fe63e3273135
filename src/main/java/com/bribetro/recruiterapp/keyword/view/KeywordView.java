/*
 * Defines the callbacks a keyword presenter uses on its screen. They add, remove and test
 * membership in separate keyword lists (exact, any, all, exclude and selected). Others switch
 * which part of the screen is visible and forward keywords to the filter. KeywordSuggestorFragment
 * implements it, backing each list with an inherited collection.
 */
package com.bribetro.recruiterapp.keyword.view;

public interface KeywordView {

    void addExactKeyword(String keyword);

    void refreshSelectedKeywords();

    void addKeywordToFilter(String keyword, int action);

    void addAnyKeyword(String keyword);

    void removeAllKeyword(String keyword);

    void addAllKeyword(String keyword);

    void addExcludeKeyword(String keyword);

    void removeAnyKeyword(String keyword);

    void removeExactKeyword(String keyword);

    boolean hasExactKeyword(String keyword);

    void showTypeSelector();

    void showSearchResults();

    boolean hasAllKeyword(String keyword);

    int getExactKeywordCount();

    void removeExcludeKeyword(String keyword);

    boolean hasExcludeKeyword(String keyword);

    void removeSelectedKeyword(String keyword);

    boolean hasAnyKeyword(String keyword);

    void setSearchItemClickFlag(boolean b);

    void showError(String errorMessage);

    void startSuggester(int startIndex);

    void addSelectedKeyword(String keyword);

    boolean hasSelectedKeyword(String keyword);

    void hideKeyboard();

    void tintClearIcon();
}
