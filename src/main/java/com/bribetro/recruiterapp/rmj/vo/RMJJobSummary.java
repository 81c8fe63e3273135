package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import com.bribetro.recruiterapp.search.vo.Salary;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes minSalary, maxSalary and both location lists, so their types must
 * stay Serializable.
 */
@Keep
public class RMJJobSummary implements Serializable {

    /**
     * Stores min experience.
     */
    @c_2("minimumExperience")
    public String minExp;

    /**
     * Stores max experience.
     */
    @c_2("maximumExperience")
    public String maxExp;

    /**
     * Not written by Java serialization. They start at -1 but read back as 0 after
     * deserialization.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;

    /**
     * Stores min salary.
     */
    @c_2("minimumSalary")
    public Salary minSalary = new Salary();

    /**
     * Stores max salary.
     */
    @c_2("maximumSalary")
    public Salary maxSalary = new Salary();

    /**
     * Stores locations.
     */
    @c_2("Location")
    public ArrayList<String> location = new ArrayList<>();

    /**
     * Stores Otherlocation.
     */
    @c_2("locationOther")
    public String locationOther;

    /**
     * Stores current locations.
     */
    @c_2("currentLocation")
    public ArrayList<String> currentLocation = new ArrayList<>();

    /**
     * Stores other CTC.
     */
    @c_2("CTCOther")
    public String ctcOther;

    /**
     * Stores other CTC.
     */
    @c_2("OtherCTC")
    public String otherCTC;


    public RMJJobSummary(){

    }

    /**
     * A null summary leaves every default. Salaries are copied field by field, but both location
     * lists are shared with summary. locationOther, ctcOther and otherCTC are not copied.
     */
    public RMJJobSummary(RMJJobSummary summary) {
        if (summary != null) {
            this.minExp = summary.minExp;
            this.maxExp = summary.maxExp;

            this.minExpIndex = summary.minExpIndex;
            this.maxExpIndex = summary.maxExpIndex;

            this.maxSalary.lacs = summary.maxSalary.lacs;
            this.maxSalary.thousands = summary.maxSalary.thousands;
            this.maxSalary.salIndex = summary.maxSalary.salIndex;

            this.minSalary.lacs = summary.minSalary.lacs;
            this.minSalary.thousands = summary.minSalary.thousands;
            this.minSalary.salIndex = summary.minSalary.salIndex;

            this.location = summary.location != null ? summary.location : new ArrayList<>();
            this.currentLocation = summary.currentLocation != null ? summary.currentLocation : new ArrayList<>();

        }
    }
}
