package app.cvview;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Declares nothing of its own; it only inherits RecruiterProviderUris for cv-view code.
 */
public interface CvViewStore extends RecruiterProviderUris {
}
