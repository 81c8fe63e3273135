package com.bribetro.recruiterapp.rmj.vo;

import b.a.d.x.c_2;

/**
 * One template entry, identified by templateId. All three fields stay null until set.
 */
public class RMJTemplateList {

    @c_2("id")
    public String templateId;

    @c_2("name")
    public String templateName;

    @c_2("creator")
    public String creator;

}
