/*
 * Holds one education level's search filter. The annotated fields map to and from JSON under the
 * keys shown. The transient maps, lists and year indexes are skipped by both Gson and Java
 * serialization.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class Course implements Serializable {
    @SerializedName("courseIds")
    public ArrayList<String> courseIds;
    @SerializedName("instituteName")
    public String instituteName;
    @SerializedName("fromYear")
    public String fromYear;
    @SerializedName("toYear")
    public String toYear;
    @SerializedName("specilizationIds")
    public ArrayList<String> specializationIds;
    public transient HashMap<String, String> courseMap;
    public transient HashMap<String, Integer> courseSpecializationMap;
    public transient ArrayList<String> collegeNames;
    public transient HashMap<String, String> childParentMap;
    public transient HashMap<String, String> specializationMap;
    /**
     * -1 means no year index is chosen. Gson keeps -1 because it builds the object through the
     * default constructor. After Java deserialization the value reads 0 instead, since
     * initializers of a Serializable class are not rerun.
     */
    public transient int minYearsIndex = -1;
    public transient int maxYearsIndex = -1;
}
