package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Base of UpdateInterviewStatus, which inherits these three fields.
 */
@Keep
public class StatusPojo {

    @c_2("statusId")
    public String statusId;
    /**
     * action is an Integer and may be null, unlike isRejected.
     */
    @c_2("action")
    public Integer action;
    @c_2("isRejected")
    public boolean isRejected;

}
