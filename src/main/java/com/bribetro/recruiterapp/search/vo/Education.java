/*
 * One node of an education tree read from label/type/value JSON. Each entry may nest further
 * Education entries under "specializations".
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Education {
    @SerializedName("label")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String id;
    @SerializedName("specializations")
    public List<Education> specializations;

}
