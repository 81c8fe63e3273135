/*
 * Gson model of one comment: author, added and updated times as strings, the text, and integer
 * edit and delete flags.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommentsList {

    @SerializedName("id")
    public String commentId;

    @SerializedName("addedBy")
    public String addedBy;

    @SerializedName("addedOn")
    public String addedOn;

    @SerializedName("updatedOn")
    public String updatedOn;

    @SerializedName("text")
    public String commentText;

    @SerializedName("isEditable")
    public int isEditable;

    @SerializedName("isDeletable")
    public int isDeletable;

    /**
     * Gson skips transient fields when reading and writing, so these three stay at their defaults
     * after parsing.
     */
    public transient String applicationId;

    public transient long timeStamp;

    public transient int totalCount;

}
