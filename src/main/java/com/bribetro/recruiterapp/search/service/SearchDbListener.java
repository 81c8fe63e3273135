/*
 * Adds nothing of its own; implementers receive whatever RecruiterProviderUris declares, under a
 * search-specific name.
 */
package com.bribetro.recruiterapp.search.service;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public interface SearchDbListener extends RecruiterProviderUris {
}
