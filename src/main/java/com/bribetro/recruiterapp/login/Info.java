/*
 * Gson model for the user details. Each private field is filled from the JSON key named in its
 * @SerializedName, and a missing key leaves it null. There are no setters, so values come only
 * from parsing.
 */
package com.bribetro.recruiterapp.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's details inside the login and OTP responses ("userInfo").
 */
public class Info {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("companyId")
    private String companyId;

    @Expose
    @SerializedName("companyName")
    private String companyName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
