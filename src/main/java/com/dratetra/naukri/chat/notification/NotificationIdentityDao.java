/*
 * Persists the pending chat notifications that ChatNotifier summarises and counts the
 * conversations they span.
 */
package com.dratetra.naukri.chat.notification;

import java.util.List;

public interface NotificationIdentityDao {

    long insert(NotificationIdentity notification);

    List<NotificationIdentity> getAll();

    int countConversations();

    void clear();

}
