/*
 * Gson model holding the "RATING" facet as a StarRating object.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Facets {

    @SerializedName("RATING")
    public StarRating starRating;

}
