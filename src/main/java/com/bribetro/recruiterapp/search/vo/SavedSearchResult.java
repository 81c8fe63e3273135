package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;

@Keep
public class SavedSearchResult {

    /**
     * Holds null until it is assigned, so check it before iterating.
     */
    @c_2("savedSearches")
    public ArrayList<SavedSearch> savedSearches;

}
