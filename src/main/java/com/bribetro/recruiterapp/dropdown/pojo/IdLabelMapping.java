/*
 * Gson model pairing a numeric id with its display label; CustomGroupPojo uses it for both its
 * lists.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class IdLabelMapping {
    @SerializedName("id")
    private int id;

    @SerializedName("label")
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
