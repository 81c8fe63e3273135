package app.notifications.store;

import com.bribetro.recruiterapp.database.RecruiterProviderUris;

/**
 * Gives implementers the provider URIs, such as notificationDetails, unqualified.
 */
public interface NotificationStore extends RecruiterProviderUris{

}
