/*
 * Location tree node read from label/type/value JSON, with child entries under "cities".
 * isCustomGroup and otherLocation have no annotation, so Gson matches them by field name.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Location {
    @SerializedName("label")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String id;
    @SerializedName("cities")
    public List<Location> city;
    public String isCustomGroup;
    public Location otherLocation;
}
