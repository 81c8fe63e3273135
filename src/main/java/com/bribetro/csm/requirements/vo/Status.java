package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Status {

    /**
     * disabled is a String here but a boolean in StatusData.
     */
    @c_2("disabled")
    public String disabled;
    @c_2("label")
    public String label;
    @c_2("color")
    public String color;
}
