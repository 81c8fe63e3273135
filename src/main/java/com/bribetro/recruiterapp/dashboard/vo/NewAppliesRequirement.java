/*
 * Gson-mapped entry of that requirements list: an id, a name, a count of new applications and the
 * application items themselves.
 */
package com.bribetro.recruiterapp.dashboard.vo;

import com.google.gson.annotations.SerializedName;

import com.bribetro.csm.requirements.vo.RequirementInboxList;

import java.util.ArrayList;

public class NewAppliesRequirement {


    @SerializedName("id")
    public String requirementId;

    @SerializedName("name")
    public String name;

    @SerializedName("newApplications")
    public int newApplications;

    @SerializedName("applications")
    public ArrayList<RequirementInboxList> newApplies;

}
