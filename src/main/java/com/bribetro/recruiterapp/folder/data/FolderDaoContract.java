/*
 * Adds no members of its own; implementing it gives FolderDao the members of
 * RecruiterProviderUris.
 */
package com.bribetro.recruiterapp.folder.data;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public interface FolderDaoContract extends RecruiterProviderUris {
}
