package com.bribetro.recruiterapp.rmj.database;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Gives the template store the shared provider URIs through inheritance.
 */
public interface RmjStoreContract extends RecruiterProviderUris {

}
