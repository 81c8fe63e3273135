package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SaveSearch {
    /**
     * All three fields are Strings and stay null until assigned.
     */
    @c_2("period")
    public String alertPeriod;
    @c_2("searchName")
    public String searchName;
    @c_2("sid")
    public String searchId;
}
