/*
 * Gson-mapped wrapper for the list read from the JSON "requirements" array.
 */
package com.bribetro.recruiterapp.dashboard.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashboardNewAppliesData {

    @SerializedName("requirements")
    public ArrayList<NewAppliesRequirement> requirementList;

}
