package app.requirements;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Declares nothing of its own; it only inherits RecruiterProviderUris for requirements.
 */
public interface RequirementStore extends RecruiterProviderUris {
}
