/*
 * Gson model of one dropdown entry, city or country, with an id, label, label type, value, sort
 * order and parent reference. Fields are only ever filled by deserialization. @Keep together with
 * @SerializedName keeps the JSON keys mapping after shrinking.
 */
package com.bribetro.recruiterapp.dropdown.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CityPojo {
    @SerializedName("label")
    private String label;
    @SerializedName("labelType")
    private String labelType;
    @SerializedName("id")
    private int id;
    @SerializedName("sortId")
    private int sortId;
    @SerializedName("value")
    private String value;
    /**
     * If the JSON has no parentId, this stays 0, since int fields default to zero.
     */
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("parentValue")
    private String parentValue;

    public String getLabel() {
        return label;
    }

    public String getLabelType() {
        return labelType;
    }

    public int getId() {
        return id;
    }

    public int getSortId() {
        return sortId;
    }

    public String getValue() {
        return value;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentValue() {
        return parentValue;
    }
}
