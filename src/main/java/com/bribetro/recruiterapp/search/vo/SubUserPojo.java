package com.bribetro.recruiterapp.search.vo;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.util.ArrayList;

public class SubUserPojo {

    /**
     * The boxed Boolean may be null, and unboxing it into a boolean then throws.
     */
    @a_2
    @c_2("otpEnabled")
    public Boolean otpEnabled;


    /**
     * Both lists start null, not empty, so check them before iterating.
     */
    @a_2
    @c_2("loggedInUsers")
    public ArrayList<LoggedInUser> loggedInUsers = null;
    @a_2
    @c_2("availableUsers")
    public ArrayList<AvailableUser> availableUsers = null;


    /**
     * Static nested classes, so they can be built without an outer SubUserPojo instance.
     */
    public static class AvailableUser {

        @a_2
        @c_2("username")
        public String username;
        @a_2
        @c_2("changeId")
        public String changeId;
        @a_2
        @c_2("userId")
        public String userId;

    }

    public static class LoggedInUser {

        @a_2
        @c_2("username")
        public String username;
        @a_2
        @c_2("ip")
        public String ip;
        @a_2
        @c_2("resetId")
        public String resetId;
        @a_2
        @c_2("userId")
        public String userId;

    }

}
