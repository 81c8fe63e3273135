/*
 * Plain contact card holding first and last name plus two phone number strings.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

@Keep
public class VCard {
    public String firstName;
    public String lastName;
    public String primaryNumber;
    public String secondaryNumber;

}
