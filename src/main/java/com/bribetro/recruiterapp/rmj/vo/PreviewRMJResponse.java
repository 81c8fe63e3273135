package com.bribetro.recruiterapp.rmj.vo;

import b.a.d.x.c_2;

public class PreviewRMJResponse {

    @c_2("mailSubject")
    public String mailSubject;

    @c_2("mailBody")
    public String mailBody;

    @c_2("referenceKey")
    public String referenceKey;

    /**
     * A primitive int, so a count that was never set reads as 0.
     */
    @c_2("filterCount")
    public int filterCount;
}
