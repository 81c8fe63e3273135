package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The transient fields below are skipped by Java serialization, so they come back null after
 * deserializing.
 */
@Keep
public class Course implements Serializable {
    @c_2("courseIds")
    public ArrayList<String> courseIds;
    @c_2("instituteName")
    public String instituteName;
    @c_2("fromYear")
    public String fromYear;
    @c_2("toYear")
    public String toYear;
    @c_2("specilizationIds")
    public ArrayList<String> specializationIds;
    public transient HashMap<String, String> courseMap;
    public transient HashMap<String, Integer> courseSpecializationMap;
    public transient ArrayList<String> collegeNames;
    public transient HashMap<String, String> childParentMap;
    public transient HashMap<String, String> specializationMap;
    /**
     * Field initializers do not run on deserialization, so both indexes read 0 there, not -1.
     */
    public transient int minYearsIndex = -1;
    public transient int maxYearsIndex = -1;
}
