package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The StatusResponseData is passed as inner object to the post call response for update status.
 * Parsing of post call for update status is done through this object. Refer {@link Status}.
 */
@Keep
public class StatusResponseData {

    @SerializedName("statusId")
    public String statusId;

    @SerializedName("subStatusId")
    public String subStatusId;

    /**
     * Reached through StatusResponsePojo as pojo.statusResponseData.status, one "status" key
     * inside another.
     */
    @SerializedName("status")
    public Status status;

    @SerializedName("statusData")
    public StatusData statusData;
}
