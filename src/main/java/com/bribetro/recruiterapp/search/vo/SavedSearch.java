package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SavedSearch {

    @c_2("searchName")
    public String searchName;
    @c_2("creationDate")
    public String creationDate;

    /**
     * Primitive boolean, so it is false on a fresh instance and an unset value reads as not
     * shared.
     */
    @c_2("shared")
    public boolean isShared;
    @c_2("owner")
    public String searchOwner;
    @c_2("agentId")
    public String searchId;
    @c_2("alertPeriod")
    public String alertPeriod;
    @c_2("nextAlertDate")
    public String nextAlertDate;

}
