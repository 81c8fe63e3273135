/*
 * Maps the "sharedSearches" array onto SavedSearch entries, reusing the saved-search shape.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class SharedSearchResult {

    @SerializedName("sharedSearches")
    public ArrayList<SavedSearch> sharedSearches;

}
