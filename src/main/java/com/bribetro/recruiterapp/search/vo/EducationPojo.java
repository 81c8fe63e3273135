package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.io.Serializable;

@Keep
public class EducationPojo implements Serializable {
    @c_2("ug")
    public Course ug;
    @c_2("pg")
    public Course pg;
    @c_2("ppg")
    public Course ppg;
    /**
     * This field is transient and primitive, so after Java deserialization it is always 0.
     */
    public transient int qualificationSelected;
    @c_2("ugPgSearchRelation")
    public String ugPgSearchRelation;
    @c_2("pgPpgSearchRelation")
    public String pgPpgSearchRelation;
}
