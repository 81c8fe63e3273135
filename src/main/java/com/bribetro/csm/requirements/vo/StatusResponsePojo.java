package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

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
    @c_2("status")
    public StatusResponseData statusResponseData;

}
