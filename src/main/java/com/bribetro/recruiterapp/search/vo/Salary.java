package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;

@Keep
public class Salary implements Serializable {
    @c_2("thousands")
    public String thousands;
    @c_2("lacs")
    public String lacs;
    @c_2("currency")
    public String currencyType;
    @c_2("type")
    public String type;
    /**
     * Transient, so after Java deserialization this reads 0, not -1.
     */
    public transient int salIndex = -1;
}
