package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * statusResponseData is null until set; check it before reading any status field.
 */
@Keep
public class StatusResponsePojo {
    /**
     * The statusResponseData {@link StatusResponseData}.
     * This is used to the parsing of the inner object which is included in update status response.
     * It acts as container of inner object.
     */
    @SerializedName("status")
    public StatusResponseData statusResponseData;

}
