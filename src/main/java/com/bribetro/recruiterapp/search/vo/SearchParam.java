/*
 * Single serializable field written as "keywordAny". It holds "java,javascript" unless overwritten
 * or replaced by a JSON value.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class SearchParam implements Serializable{
    @SerializedName("keywordAny")
    public String searchParam="java,javascript";
}
