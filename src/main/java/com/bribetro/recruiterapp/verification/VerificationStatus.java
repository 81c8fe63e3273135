/*
 * Display labels for verification statuses, general and phone, in matching four-entry arrays.
 */
package com.bribetro.recruiterapp.verification;

public interface VerificationStatus {
    String[] statusNames = new String[]{"No Verified", "Duplicate", "Contactable", "Verified"};
    String[] phoneStatusNames = new String[]{"No Verified Phone", "Duplicate Phone", "Contactable Phone", "Verified Phone"};
}
