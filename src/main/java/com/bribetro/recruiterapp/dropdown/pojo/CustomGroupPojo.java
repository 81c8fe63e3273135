/*
 * Gson model of a named custom group carrying two id-label lists, nested custom groups and cities,
 * both made of IdLabelMapping. A list missing from the JSON stays null.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CustomGroupPojo {
    @SerializedName("id")
    private int id;
    @SerializedName("label")
    private String label;
    @SerializedName("customGroup")
    private List<IdLabelMapping> customGroup;
    @SerializedName("city")
    private List<IdLabelMapping> city;

    public List<IdLabelMapping> getCity() {
        return city;
    }

    public List<IdLabelMapping> getCustomGroup() {
        return customGroup;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
