/*
 * Serializable job summary mapped by Gson, holding experience range, salary range, preferred and
 * current locations, and free-text location and CTC fields. The copy constructor builds a new
 * summary from another one, copying salary values into its own Salary objects but sharing the
 * location lists.
 */
package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.bribetro.recruiterapp.search.vo.Salary;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class RMJJobSummary implements Serializable {

    /**
     * Stores min experience.
     */
    @SerializedName("minimumExperience")
    public String minExp;

    /**
     * Stores max experience.
     */
    @SerializedName("maximumExperience")
    public String maxExp;

    /**
     * Transient, so they are skipped in JSON. They stay -1 unless set in code or copied by the
     * copy constructor.
     */
    public transient int minExpIndex = -1;
    public transient int maxExpIndex = -1;

    /**
     * Stores min salary.
     */
    @SerializedName("minimumSalary")
    public Salary minSalary = new Salary();

    /**
     * Stores max salary.
     */
    @SerializedName("maximumSalary")
    public Salary maxSalary = new Salary();

    /**
     * Stores locations.
     */
    @SerializedName("Location")
    public ArrayList<String> location = new ArrayList<>();

    /**
     * Stores Otherlocation.
     */
    @SerializedName("locationOther")
    public String locationOther;

    /**
     * Stores current locations.
     */
    @SerializedName("currentLocation")
    public ArrayList<String> currentLocation = new ArrayList<>();

    /**
     * Stores other CTC.
     */
    @SerializedName("CTCOther")
    public String ctcOther;

    /**
     * Stores other CTC.
     */
    @SerializedName("OtherCTC")
    public String otherCTC;


    /**
     * Gson can build instances through this constructor, so keys missing from the JSON leave the
     * initialized empty Salary objects and lists in place.
     */
    public RMJJobSummary(){

    }

    /**
     * A null source leaves the defaults. locationOther, ctcOther and otherCTC are not copied and
     * stay null.
     */
    public RMJJobSummary(RMJJobSummary summary) {
        if (summary != null) {
            this.minExp = summary.minExp;
            this.maxExp = summary.maxExp;

            this.minExpIndex = summary.minExpIndex;
            this.maxExpIndex = summary.maxExpIndex;

            // Values are copied into the Salary objects this instance already created, so the two
            // summaries do not share Salary objects.
            this.maxSalary.lacs = summary.maxSalary.lacs;
            this.maxSalary.thousands = summary.maxSalary.thousands;
            this.maxSalary.salIndex = summary.maxSalary.salIndex;

            this.minSalary.lacs = summary.minSalary.lacs;
            this.minSalary.thousands = summary.minSalary.thousands;
            this.minSalary.salIndex = summary.minSalary.salIndex;

            // The lists are assigned, not copied, so both summaries refer to the same list
            // objects; a null list is replaced by a new empty list.
            this.location = summary.location != null ? summary.location : new ArrayList<>();
            this.currentLocation = summary.currentLocation != null ? summary.currentLocation : new ArrayList<>();

        }
    }
}
