/*
 * Gson model of a version record for a dropdown entity, with date, entity and version held as
 * strings. If the id key is missing, id deserializes as 0.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CityPojoVersion {
    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("entity")
    private String entity;
    @SerializedName("version")
    private String version;

    public String getDate() {
        return date;
    }

    public String getEntity() {
        return entity;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
