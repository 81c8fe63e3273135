/*
 * Gson-mapped payload holding one phone number under the JSON key phoneNumber.
 */
package com.bribetro.firebase;

public class PhoneNumberPayload {
    @com.google.gson.annotations.SerializedName("phoneNumber")
    public String phoneNumber;
}
