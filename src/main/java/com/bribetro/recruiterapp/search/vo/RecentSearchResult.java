/*
 * Top-level wrapper whose "recentSearches" array becomes the RecentSearch list. The list is null
 * when the key is absent.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class RecentSearchResult {
    @SerializedName("recentSearches")
    public ArrayList<RecentSearch> recentSearchList;
}
