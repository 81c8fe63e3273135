/*
 * Tree node read from label/type/value JSON, nesting child FArea entries under "roles". The same
 * class serves both parent and role entries.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class FArea {
    public FArea() {
    }

    @SerializedName("label")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String id;

    @SerializedName("roles")
    public List<FArea> roles;

}
