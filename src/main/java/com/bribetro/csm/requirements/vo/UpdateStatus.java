package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class UpdateStatus {

    /**
     * statusList is null until assigned; check it before iterating.
     */
    @c_2("statusList")
    public List<StatusData> statusList;

}
