package com.dratetra.naukri.chat.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.identity.IdentityDao;

import com.dratetra.naukri.chat.conversation.ConversationDao;
import com.dratetra.naukri.chat.message.ChatMessageDao;
import com.dratetra.naukri.chat.notification.NotificationIdentityDao;

/**
 * Room database over the Conversation, ChatMessage, Identity and NotificationIdentity tables.
 * One instance per process, built from the first context passed to getDatabase; the static
 * getters reuse it, so a null context works once it exists.
 */
public abstract class ChatDatabase extends RoomDatabase {

    private static volatile ChatDatabase instance;

    public abstract ConversationDao conversationDao();

    public abstract ChatMessageDao messageDao();

    public abstract IdentityDao identityDao();

    public abstract NotificationIdentityDao notificationDao();

    public static ChatDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ChatDatabase.class, "chat_database").build();
                }
            }
        }
        return instance;
    }

    public static ConversationDao getConversationDao(Context context) {
        return getDatabase(context).conversationDao();
    }

    public static ChatMessageDao getMessageDao(Context context) {
        return getDatabase(context).messageDao();
    }

    public static IdentityDao getIdentityDao(Context context) {
        return getDatabase(context).identityDao();
    }

    public static NotificationIdentityDao getNotificationDao(Context context) {
        return getDatabase(context).notificationDao();
    }
}
