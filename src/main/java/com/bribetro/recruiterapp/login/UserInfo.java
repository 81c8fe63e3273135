/*
 * Gson target for the user info call, holding the profile image URL and email that UserInfoView
 * displays.
 */
package com.bribetro.recruiterapp.login;

public class UserInfo {
    public String profileImageUrl;

    public String email;

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

}
