package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class Location {
    @c_2("label")
    public String name;
    @c_2("type")
    public String type;
    @c_2("value")
    public String id;
    /**
     * Cities nest Location inside Location, and otherLocation links a further instance.
     */
    @c_2("cities")
    public List<Location> city;
    public String isCustomGroup;
    public Location otherLocation;
}
