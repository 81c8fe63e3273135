package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RequirementInboxParams {

    /**
     * The annotation string is "facet", not the field name facets.
     */
    @c_2("facet")
    public String facets;

    @c_2("PROCESSED")
    public List<String> processed;

    @c_2("RATING")
    public ArrayList<Integer> starRatingIds;

}
