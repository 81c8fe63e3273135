package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Kept from shrinking and renaming. uniqueIds is declared as List, so Java serialization works
 * only if the list assigned is itself Serializable.
 */
@Keep
public class PreviewRMJ implements Serializable {

    @c_2("fromEmail")
    public String fromEmail;

    @c_2("subject")
    public String subject;

    @c_2("message")
    public String message;

    @c_2("signature")
    public String signature;

    @c_2("templateId")
    public String templateId;

    @c_2("postRMJasPJ")
    public boolean postRMJasPJ;

    @c_2("showApply")
    public boolean showApply;

    @c_2("templateStyle")
    public String templateStyle;

    @c_2("templateName")
    public String templateName;

    @c_2("uniqIds")
    public List<String> uniqueIds;

    @c_2("sid")
    public String searchId;

    @c_2("jobDetails")
    public RMJJobSummary jobDetails;

    @c_2("filter")
    public FilterCandidates filterCandidates;
}
