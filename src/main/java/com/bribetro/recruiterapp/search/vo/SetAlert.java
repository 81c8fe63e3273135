package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SetAlert {
    /**
     * Both fields are Strings that stay null until assigned, with no format check.
     */
    @c_2("agentId")
    public String agentId;
    @c_2("period")
    public String period;
}
