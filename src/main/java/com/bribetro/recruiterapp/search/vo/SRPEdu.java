package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SRPEdu {

    /**
     * The year is held as text, not a number, so parse it before arithmetic.
     */
    @c_2("year")
    public String courseYear;
    @c_2("institute")
    public String institute;
    @c_2("course")
    public String course;

}
