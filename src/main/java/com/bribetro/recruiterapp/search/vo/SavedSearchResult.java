/*
 * Wrapper that maps the "savedSearches" array onto SavedSearch entries; the list is null if the
 * key is absent.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class SavedSearchResult {

    @SerializedName("savedSearches")
    public ArrayList<SavedSearch> savedSearches;

}
