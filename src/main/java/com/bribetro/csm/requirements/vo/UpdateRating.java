package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class UpdateRating {

    /**
     * Both ints default to 0, so an unset rating reads as 0.
     */
    @c_2("starRating")
    public int starRating;

    @c_2("action")
    public int action;
}
