package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class SimilarCv {

    /**
     * count defaults to 0; uniqueId stays null unless set.
     */
    @c_2("count")
    public int count;
    @c_2("uniqueId")
    public String uniqueId;
}
