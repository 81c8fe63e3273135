package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.cvview.vo.Experince;

/**
 * Pairs a min and a max Experince, with no check on their order.
 */
@Keep
public class ExperienceMinMax {
    @c_2("min")
    public Experince minExp;
    @c_2("max")
    public Experince maxExp;
}
