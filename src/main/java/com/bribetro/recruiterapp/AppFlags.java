/*
 * Holds one fixed debug switch, set to false, as a boxed Boolean.
 */
package com.bribetro.recruiterapp;

public final class AppFlags {
    public static final Boolean DEBUG = false;

}
