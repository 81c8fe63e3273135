/*
 * Plain holder for an email and password pair, kept in public fields.
 */
package com.bribetro.recruiterapp.vo;

public class Login {

    public String email;
    public String password;

}
