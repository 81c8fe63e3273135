/*
 * Gson model for a set of comments: the "totalCount" value plus the comment entries under
 * "comments".
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Comment {


    @SerializedName("totalCount")
    public int totalCommentCount;


    @SerializedName("comments")
    public List<CommentsList> commentsLists;

}
