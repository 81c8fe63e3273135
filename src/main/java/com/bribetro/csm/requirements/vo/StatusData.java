package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class StatusData {

    @c_2("statusId")
    public String statusId;
    @c_2("fullText")
    public String fullText;
    /**
     * Field names differ from their annotation strings: statusText uses "text" and statusAction
     * uses "action".
     */
    @c_2("text")
    public String statusText;
    @c_2("disabled")
    public boolean disabled;
    @c_2("icon")
    public int icon;
    @c_2("displayText")
    public String displayText;
    @c_2("action")
    public int statusAction;
}
