/*
 * Gson model: the JSON key userInfo fills the private field, which is exposed read-only through
 * the getter.
 */
package com.bribetro.recruiterapp.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
    @Expose
    @SerializedName("userInfo")
    private Info userInfo;

    public Info getUserInfo() {
        return userInfo;
    }
}
