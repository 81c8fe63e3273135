/*
 * Salary amount split into thousands and lacs strings, with currency and type. salIndex is
 * transient: -1 means no index is picked, but after Java deserialization it reads 0, since
 * initializers are not rerun.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Salary implements Serializable {
    @SerializedName("thousands")
    public String thousands;
    @SerializedName("lacs")
    public String lacs;
    @SerializedName("currency")
    public String currencyType;
    @SerializedName("type")
    public String type;
    public transient int salIndex = -1;
}
