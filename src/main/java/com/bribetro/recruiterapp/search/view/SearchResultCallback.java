/*
 * Callback that delivers one SearchPojo result.
 */
package com.bribetro.recruiterapp.search.view;

import com.bribetro.recruiterapp.search.vo.SearchPojo;

public interface SearchResultCallback {
	public void onSearchResult(SearchPojo searchPojo);
}
