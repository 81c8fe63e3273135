/*
 * Declares a member-less marker interface that LevelImageView implements.
 */
package com.bribetro.recruiterapp.util;

public interface LevelMarker {
}
