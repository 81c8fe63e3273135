package com.bribetro.recruiterapp;

/**
 * The app's styleable attribute arrays, as declared in res/values/attrs.xml.
 */
public final class AppStyleables {

    /** max height (index 0) and vertical spacing (index 1) of the chips view. */
    public static final int[] ChipsView = R.styleable.ChipsView;

    /** default level (index 0) of LevelImageView's background. */
    public static final int[] CustomImageView = R.styleable.CustomImageView;

    private AppStyleables() {
    }
}
