package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class StarRating {

    /**
     * Keys "0" to "5" map one to one onto these six counts, each defaulting to 0.
     */
    @c_2("0")
    public int zeroRatingCount;
    @c_2("1")
    public int oneRatingCount;
    @c_2("2")
    public int twoRatingCount;
    @c_2("3")
    public int threeRatingCount;
    @c_2("4")
    public int fourRatingCount;
    @c_2("5")
    public int fiveRatingCount;
}
