/*
 * Operations a keyword search screen exposes to the code driving it: setting up its views, adding
 * and removing keywords, marking keywords in the any, all or exclude groups, moving between pages
 * and the indicator, and starting the suggester, advanced search or search. It also covers titles,
 * toolbar text, error messages, hiding the keyboard and holding the SearchPojo being built.
 */
package com.bribetro.recruiterapp.search.view.search;

import android.view.View;

import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;

public interface SearchKeywordsView {
	
	void initializeSearchKeywords();

	void initializeView(View view);

	void addSearchKeywords(ArrayList<String> searchKeyString);

	void calculateKeywordsLength(ArrayList<String> keywords, int position);

	/**
	 * The three select methods take the same arguments and differ only by the keyword group each
	 * one names.
	 */
	void selectAnyAppropriateKeywords(String keyString, int position, boolean addHeader, int searchType);
	void selectAllAppropriateKeywords(String keyString, int position, boolean addHeader, int searchType);
	void selectExcludeAppropriateKeywords(String keyString, int position, boolean addHeader, int searchType);

	void setCurrentItem(int position, boolean scroll);

	void setTitleString(String title);

	void startSuggester(int keywordType);

	void setIndicator(int item);

	void setSearchItemClickFlag(boolean value);

	void setKeywordType(int keywordType);

	void setSearchKeyValue(String keyword);

	void setSearchPojo(SearchPojo searchObject);

	void removeSelectedKey(String key);

	void hideKeyboardWindow();

	void startAdvanceSearch();

	void startSearchFragment();

	void showErrorMessage(String msg);

	void setToolbarText(String text);
}
