package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

@Keep
public class CommentResults {

    public String comment;

    /**
     * Only commentId is annotated, and it uses "comment_id" rather than "commentId".
     */
    @c_2("comment_id")
    public String commentId;

    public String commentDate;

    public String cvId;

    public String userName;

    public int isModifiable;

    public long timeStamp;

}
