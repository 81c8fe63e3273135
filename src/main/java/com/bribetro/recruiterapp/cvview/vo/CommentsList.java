package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.ArrayList;

@Keep
public class CommentsList {

    /**
     * comments is null until assigned, not an empty list.
     */
    @c_2("comments")
    public ArrayList<CommetResponse> comments;
}
