/*
 * Candidate contact details read from JSON. phoneStatus arrives as an int and phoneNumber as a
 * list. alterNatNo is transient and is never read from or written to JSON.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class JSContactNumber {

    @SerializedName("mobileNumber")
    public String mobileNo;
    @SerializedName("verifyDate")
    public String verifiedDate;
    @SerializedName("phoneNumber")
    public List<String> phoneNumber;
    @SerializedName("phoneStatus")
    public int phoneNoStatus;
    public transient String alterNatNo;
}
