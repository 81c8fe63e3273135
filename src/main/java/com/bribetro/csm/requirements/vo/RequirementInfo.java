package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.io.Serializable;

/**
 * The Class RequirementInfo.
 */
@Keep
public class RequirementInfo implements Serializable{


    @a_2
    @c_2("createdBy")
    public String createdBy;

    @a_2
    @c_2("isBookmarked")
    public boolean isBookmarked;

    @a_2
    @c_2("name")
    public String name;

    @a_2
    @c_2("additionalSources")
    public Integer additionalSources;

    @a_2
    @c_2("updatedOn")
    public Integer updatedOn;

    /**
     * id is an Integer and may be null; unboxing it to int then throws NullPointerException.
     */
    @a_2
    @c_2("id")
    public Integer id;

    @a_2
    @c_2("latestSource")
    public String latestSource;

    /**
     * Unlike the Integer fields above, these ints cannot be null; an unset count reads as 0.
     */
    @c_2("newApplications")
    public int newApplications;

    @c_2("totalApplications")
    public int totalApplications;


}
