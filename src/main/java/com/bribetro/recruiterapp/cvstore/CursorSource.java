package com.bribetro.recruiterapp.cvstore;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Implemented by classes that read provider cursors
 */
public interface CursorSource extends RecruiterProviderUris {

}
