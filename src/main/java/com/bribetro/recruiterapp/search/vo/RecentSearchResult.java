package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;

@Keep
public class RecentSearchResult {
    /**
     * Holds null until it is assigned, so check it before iterating.
     */
    @c_2("recentSearches")
    public ArrayList<RecentSearch> recentSearchList;
}
