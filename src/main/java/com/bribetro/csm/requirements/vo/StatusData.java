/*
 * Describes one status option with its id, texts, icon and action code; it is the element type of
 * UpdateStatus.statusList and also sits inside inbox rows.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StatusData {

    @SerializedName("statusId")
    public String statusId;
    @SerializedName("fullText")
    public String fullText;
    @SerializedName("text")
    public String statusText;
    /**
     * disabled is a boolean here but a String in Status.
     */
    @SerializedName("disabled")
    public boolean disabled;
    @SerializedName("icon")
    public int icon;
    @SerializedName("displayText")
    public String displayText;
    @SerializedName("action")
    public int statusAction;
}
