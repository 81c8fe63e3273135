/*
 * Gson model of one email address with a flag marking the primary one.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Email {

    @SerializedName("isPrimary")
    public boolean isPrimary;

    @SerializedName("email")
    public String email;

}
