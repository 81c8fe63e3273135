package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class JSContactNumber {

    @c_2("mobileNumber")
    public String mobileNo;
    @c_2("verifyDate")
    public String verifiedDate;
    @c_2("phoneNumber")
    public List<String> phoneNumber;
    /**
     * Primitive int, so it reads 0 on a fresh instance and is never null.
     */
    @c_2("phoneStatus")
    public int phoneNoStatus;
    public transient String alterNatNo;
}
