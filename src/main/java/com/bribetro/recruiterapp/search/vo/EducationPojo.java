/*
 * Groups the three Course filters keyed "ug", "pg" and "ppg" with two relation strings linking
 * adjacent levels. qualificationSelected is transient, so neither Gson nor Java serialization
 * carries it.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class EducationPojo implements Serializable {
    @SerializedName("ug")
    public Course ug;
    @SerializedName("pg")
    public Course pg;
    @SerializedName("ppg")
    public Course ppg;
    public transient int qualificationSelected;
    @SerializedName("ugPgSearchRelation")
    public String ugPgSearchRelation;
    @SerializedName("pgPpgSearchRelation")
    public String pgPpgSearchRelation;
}
