/*
 * Adds a newCvCount string to the inherited SavedSearch fields, all read from the same JSON
 * object.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SavedSearchNotif extends SavedSearch {
    @SerializedName("newCvCount")
    public String newCvCount;
}
