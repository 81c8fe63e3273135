package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * This class is for handling the RequirementSource data.
 */
@Keep
public class Sources {

    /**
     * A String key and value, either of which may be null.
     */
    @c_2("key")
    public String key;
    @c_2("value")
    public String value;

}
