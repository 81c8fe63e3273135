package com.bribetro.recruiterapp.cvstore;

import android.database.Cursor;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Implemented by classes that read provider cursors
 */
public interface CursorSource extends RecruiterProviderUris {

    /** Hands the reader a new cursor; readers that take one override this. */
    default void swapCursor(Cursor cursor) {
    }
}
