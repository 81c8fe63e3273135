package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Employement {
    @c_2("organization")
    public String org;
    @c_2("designation")
    public String designation;
    /**
     * Nests its own type, so current and previous are each an Employement.
     */
    @c_2("current")
    public Employement currentEmployment;
    @c_2("previous")
    public Employement previousEmp;
}
