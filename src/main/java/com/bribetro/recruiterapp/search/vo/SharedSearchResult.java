package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;

@Keep
public class SharedSearchResult {

    /**
     * Same element type as SavedSearchResult, so both lists hold SavedSearch objects.
     */
    @c_2("sharedSearches")
    public ArrayList<SavedSearch> sharedSearches;

}
