package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;

/**
 * Kept from shrinking and renaming. It is Serializable, so rmjJobSummary's type must stay
 * Serializable too.
 */
@Keep
public class FillRMJ implements Serializable {

    @c_2("subject")
    public String subject;

    @c_2("message")
    public String message;

    @c_2("signature")
    public String signature;

    @c_2("fromEmail")
    public String fromEmail;

    @c_2("templateName")
    public String templateName;

    @c_2("JobSummary")
    public RMJJobSummary rmjJobSummary;
}
