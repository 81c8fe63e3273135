/*
 * Holds a status's label, color and disabled flag, all as Strings, so a JSON boolean arrives as
 * text.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Status {

    @SerializedName("disabled")
    public String disabled;
    @SerializedName("label")
    public String label;
    @SerializedName("color")
    public String color;
}
