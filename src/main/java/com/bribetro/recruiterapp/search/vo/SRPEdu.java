/*
 * One education line of a search result. JSON "year" maps to courseYear, alongside the institute
 * and course strings.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SRPEdu {

    @SerializedName("year")
    public String courseYear;
    @SerializedName("institute")
    public String institute;
    @SerializedName("course")
    public String course;

}
