/*
 * Comment record where only commentId has a custom key; Gson reads every other field under its own
 * field name.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommentResults {

    public String comment;

    @SerializedName("comment_id")
    public String commentId;

    public String commentDate;

    public String cvId;

    public String userName;

    public int isModifiable;

    public long timeStamp;

}
