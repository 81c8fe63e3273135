/*
 * Top-level Gson shape with separate lists for country and city entries; a list missing from the
 * JSON stays null rather than empty.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CityPojoList {
    @SerializedName("COUNTRY_ENTITY")
    private List<CityPojo> COUNTRY_ENTITY;
    @SerializedName("CITY_ENTITY")
    private List<CityPojo> CITY_ENTITY;

    public List<CityPojo> getCITY_ENTITY() {
        return CITY_ENTITY;
    }

    public List<CityPojo> getCOUNTRY_ENTITY() {
        return COUNTRY_ENTITY;
    }
}
