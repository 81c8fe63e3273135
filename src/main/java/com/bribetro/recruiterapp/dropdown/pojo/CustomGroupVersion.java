/*
 * Gson model holding one version string per entity key, city and country, read through getters; a
 * missing key gives null.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomGroupVersion {
    @SerializedName("CITY_ENTITY")
    String CITY_ENTITY;
    @SerializedName("COUNTRY_ENTITY")
    String COUNTRY_ENTITY;

    public String getCITY_ENTITY() {
        return CITY_ENTITY;
    }

    public String getCOUNTRY_ENTITY() {
        return COUNTRY_ENTITY;
    }
}
