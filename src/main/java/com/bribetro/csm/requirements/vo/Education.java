/*
 * Gson model of one education entry: degree, college, specialization, year as a string, and a
 * numeric type.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Education {

    @SerializedName("degree")
    public String degree;

    @SerializedName("type")
    public int type;

    @SerializedName("college")
    public String college;

    @SerializedName("specialization")
    public String specialization;

    @SerializedName("year")
    public String year;

}
