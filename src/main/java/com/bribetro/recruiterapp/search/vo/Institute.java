package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class Institute {
    /**
     * These primitive ints default to 0, never null, so 0 may mean unset.
     */
    @c_2("sortid")
    public int sortid;
    @c_2("id")
    public int id;
    @c_2("institute")
    public String institute;
}
