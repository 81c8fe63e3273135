/*
 * Gives implementers the provider URI constants of RecruiterProviderUris without adding members.
 */
package com.bribetro.recruiterapp.similarcv.db;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public interface SimilarCvDao extends RecruiterProviderUris {
}
