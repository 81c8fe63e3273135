package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * The StatusResponseData is passed as inner object to the post call response for update status.
 * Parsing of post call for update status is done through this object. Refer {@link Status}.
 */
@Keep
public class StatusResponseData {

    @c_2("statusId")
    public String statusId;

    @c_2("subStatusId")
    public String subStatusId;

    /**
     * Reached through StatusResponsePojo as pojo.statusResponseData.status, one "status" key
     * inside another.
     */
    @c_2("status")
    public Status status;

    @c_2("statusData")
    public StatusData statusData;
}
