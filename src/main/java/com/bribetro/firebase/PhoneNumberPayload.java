package com.bribetro.firebase;

public class PhoneNumberPayload {
    /**
     * Single public field, null until something assigns it.
     */
    @b.a.d.x.c_2("phoneNumber")
    public String phoneNumber;
}
