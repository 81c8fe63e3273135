package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;

@Keep
public class SearchParam implements Serializable{
    /**
     * Holds this preset value until it is replaced.
     */
    @c_2("keywordAny")
    public String searchParam="java,javascript";
}
