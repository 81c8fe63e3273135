/*
 * Wraps the comments array of a response; the list is null if the key is absent.
 */
package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class CommentsList {

    @SerializedName("comments")
    public ArrayList<CommetResponse> comments;
}
