package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Each level is an SRPEdu reference, which is null until assigned.
 */
@Keep
public class SRPEducation {
    @c_2("ppg")
    public SRPEdu ppg;
    @c_2("pg")
    public SRPEdu pg;
    @c_2("ug")
    public SRPEdu ug;

}
