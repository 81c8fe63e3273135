/*
 * One saved-search listing. JSON "agentId" lands in searchId, "owner" in searchOwner and "shared"
 * in isShared. Dates and the alert period are kept as strings.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SavedSearch {

    @SerializedName("searchName")
    public String searchName;
    @SerializedName("creationDate")
    public String creationDate;

    @SerializedName("shared")
    public boolean isShared;
    @SerializedName("owner")
    public String searchOwner;
    @SerializedName("agentId")
    public String searchId;
    @SerializedName("alertPeriod")
    public String alertPeriod;
    @SerializedName("nextAlertDate")
    public String nextAlertDate;

}
