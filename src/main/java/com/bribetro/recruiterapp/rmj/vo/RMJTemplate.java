/*
 * Gson wrapper that reads the templates JSON array into a list of RMJTemplateList entries.
 */
package com.bribetro.recruiterapp.rmj.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RMJTemplate {

    @SerializedName("templates")
    public ArrayList<RMJTemplateList> templateLists;
}
