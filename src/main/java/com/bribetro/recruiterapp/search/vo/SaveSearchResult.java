package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SaveSearchResult {

    @c_2("agentId")
    public String agentId;

    /**
     * These are transient, so Java serialization leaves them out and only agentId is kept.
     */
    public transient String searchName;
    public transient String alertPeriod;

}
