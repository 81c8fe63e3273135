/*
 * Sub-user session data: an OTP flag plus lists of logged-in and available users. Each user is a
 * nested static class of username and userId strings, with one more id field. otpEnabled is a
 * boxed Boolean, so a missing key gives null rather than false.
 */
package com.bribetro.recruiterapp.search.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubUserPojo {

    @Expose
    @SerializedName("otpEnabled")
    public Boolean otpEnabled;


    /**
     * The explicit null initializers change nothing. Absent keys leave both lists null, so check
     * for null before iterating.
     */
    @Expose
    @SerializedName("loggedInUsers")
    public ArrayList<LoggedInUser> loggedInUsers = null;
    @Expose
    @SerializedName("availableUsers")
    public ArrayList<AvailableUser> availableUsers = null;


    public static class AvailableUser {

        @Expose
        @SerializedName("username")
        public String username;
        @Expose
        @SerializedName("changeId")
        public String changeId;
        @Expose
        @SerializedName("userId")
        public String userId;

    }

    /**
     * Unlike AvailableUser, which carries a changeId, this entry carries the ip and a resetId.
     */
    public static class LoggedInUser {

        @Expose
        @SerializedName("username")
        public String username;
        @Expose
        @SerializedName("ip")
        public String ip;
        @Expose
        @SerializedName("resetId")
        public String resetId;
        @Expose
        @SerializedName("userId")
        public String userId;

    }

}
