package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class Education {
    @c_2("label")
    public String name;
    @c_2("type")
    public String type;
    @c_2("value")
    public String id;
    /**
     * Specializations nest Education inside Education, giving a tree of any depth.
     */
    @c_2("specializations")
    public List<Education> specializations;

}
