/*
 * Institute entry read from JSON. sortid and id are ints, so absent values leave them at zero.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Institute {
    @SerializedName("sortid")
    public int sortid;
    @SerializedName("id")
    public int id;
    @SerializedName("institute")
    public String institute;
}
