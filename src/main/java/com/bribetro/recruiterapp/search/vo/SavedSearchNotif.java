package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Inherits every SavedSearch field and adds newCvCount, held as a String.
 */
@Keep
public class SavedSearchNotif extends SavedSearch {
    @c_2("newCvCount")
    public String newCvCount;
}
