/*
 * Routes incoming push payloads to chat handling by their notificationType. handleNotification
 * returns true once the chat environment accepts a type, whether or not anything runs. It returns
 * false for a null payload, an unaccepted type or a JSON error. An accepted type is compared,
 * ignoring case, against several environment values, but only when an identity exists and the
 * payload did not come from a tapped notification. The new-message path builds a
 * NotificationIdentity, decides whether to fetch, sync or notify, marks the message delivered in
 * the background and hands it to ChatNotifier.
 */
package com.dratetra.naukri.chat.notification;

import android.content.Context;
import android.text.TextUtils;

import app.chat.ChatEnvironment;
import app.chat.ChatManager;
import app.chat.ChatSession;
import app.chat.identity.Identity;
import app.thread.AsyncExecutor;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.MarkDeliveredTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler {

    private static NotificationHandler instance;

    private NotificationHandler() {
    }

    public static NotificationHandler getInstance() {
        if (instance == null) {
            synchronized (NotificationHandler.class) {
                if (instance == null) {
                    instance = new NotificationHandler();
                }
            }
        }

        return instance;
    }

    public boolean handleNotification(Context context, JSONObject jsonObject, boolean fromNotification) {
        if (jsonObject != null) {
            try {
                String userName = ChatSession.getInstance().getEnvironment().getUserName();
                String notificationType = jsonObject.optString("notificationType");

                // Only notification types known to the chat environment are consumed here
                if (!TextUtils.isEmpty(notificationType) && userName.contains(notificationType)) {
                    // With both identity fetch and chat disabled, the payload is still reported as
                    // handled, without any action.
                    if (!(ChatSession.getInstance().getEnvironment().isIdentityFetchEnabled() || ChatSession.getInstance().getEnvironment().isChatEnabled())) {
                        return true;
                    }

                    Identity identity = getChatHelper(context);

                    // A payload that came from a tapped notification, or that arrives with no
                    // identity, is claimed but not acted on.
                    if (identity != null && !fromNotification) {
                        // The first matching branch wins, so if two environment values are equal
                        // only the earlier branch runs.
                        if (notificationType.equalsIgnoreCase(ChatSession.getInstance().getEnvironment().getChannelId())) {
                            deleteConversation(context, jsonObject);
                        } else if (notificationType.equalsIgnoreCase(ChatSession.getInstance().getEnvironment().getReferrer())) {
                            clearConversation(context, jsonObject);
                        } else if (notificationType.equalsIgnoreCase(ChatSession.getInstance().getEnvironment().getDeviceId())) {
                            deleteMessage(context, jsonObject);
                        } else if (notificationType.equalsIgnoreCase(ChatSession.getInstance().getEnvironment().getSessionId())) {
                            handleNewMessage(context, jsonObject);
                        } else if (notificationType.equalsIgnoreCase(ChatSession.getInstance().getEnvironment().getBaseUrl())) {
                            handleUnknown(jsonObject);
                        }
                    }

                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private Identity getChatHelper(Context context) {
        return ChatSession.getInstance().getIdentity(context);
    }


    /**
     * Runs the delivery mark on AsyncExecutor so the call does not block the caller; the identity
     * is captured as final for the runnable.
     */
    private void syncNotifiedMessage(final NotificationIdentity notificationIdentity) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MarkDeliveredTask taskMarkDelivered = new MarkDeliveredTask();
                taskMarkDelivered.fetch(new MarkDeliveredTask.MarkDeliveredParams(notificationIdentity.conversationId, notificationIdentity.messageId));
            }
        });
    }

    private void deleteConversation(Context context, JSONObject jsonObject) {
        String conversationId = jsonObject.optString("conversationId");
        ChatDatabase.getConversationDao(context).countUnreadFor(conversationId);
        ChatDatabase.getMessageDao(context).getMessageCount(conversationId);
    }

    private void deleteMessage(Context context, JSONObject jsonObject) {
        String messageId = jsonObject.optString("messageId");
        ChatDatabase.getMessageDao(context).getFailedCount(messageId);
        ChatDatabase.getConversationDao(context).countAttachmentsFor(messageId);
    }

    private void clearConversation(Context context, JSONObject jsonObject) {
        String conversationId = jsonObject.optString("conversationId");
        ChatDatabase.getMessageDao(context).getUnreadCount(conversationId);
        ChatDatabase.getConversationDao(context).countMessagesFor(conversationId);
    }

    /**
     * getString and getLong throw when message, conversationId, messageId or createdAt is missing.
     * The exception reaches handleNotification, which then returns false and shows nothing.
     */
    private void handleNewMessage(Context context, JSONObject jsonObject) throws JSONException {

        NotificationIdentity notificationIdentity = new NotificationIdentity();
        Conversation conversation = ChatDatabase.getConversationDao(context).getByParticipant(jsonObject.optString("conversationId"));
        String message = jsonObject.getString("message");
        // Replaces the text before the first colon with the stored participant name. For example,
        // "x: hello" becomes the name, a colon and "  hello" with two spaces, because the space
        // after the colon is kept.
        if (conversation != null && conversation.participant != null && !TextUtils.isEmpty(message) && message.contains(":")) {
            String senderName = conversation.participant.name;
            message = senderName + ": " + message.substring(message.indexOf(":") + 1);
        }

        notificationIdentity.conversationId = jsonObject.getString("conversationId");
        notificationIdentity.messageId = jsonObject.getString("messageId");
        notificationIdentity.message = message;
        notificationIdentity.createdAt = jsonObject.getLong("createdAt");

        ChatEnvironment chatEnvironment = ChatSession.getInstance().getEnvironment();
        // A conversation id equal to the environment name only triggers a message fetch, with no
        // delivery mark and no notification.
        if (notificationIdentity.conversationId.equals(chatEnvironment.getEnvironmentName())) {
            ChatManager
                    .getInstance(context)
                    .fetchMessages(notificationIdentity.conversationId);
            return;
        }

        boolean conversationFound = ChatDatabase.getConversationDao(context).exists(notificationIdentity.conversationId);
        boolean syncStarted = false;

        if (conversationFound) {
            // A message already stored locally needs no notification, so the method stops here.
            if (ChatDatabase.getMessageDao(context).existsByMessageId(notificationIdentity.messageId)) {
                return;
            }

            ChatDatabase.getConversationDao(context).countBlockedFor(notificationIdentity.conversationId);
        } else {
            // For an unknown conversation a sync is started, and its result keeps the logged-in
            // branch below from starting a second one.
            syncStarted = ChatManager.getInstance(context).syncConversations();
        }

        syncNotifiedMessage(notificationIdentity);
        if (chatEnvironment.isLoggedIn()) {
            if (!syncStarted) {
                ChatManager.getInstance(context).syncConversations();
            }
        }
        // Posted whether or not the user is logged in; ChatNotifier itself skips messages already
        // in the notification table.
        ChatNotifier.showNotification(context, notificationIdentity);
    }

    private void handleUnknown(JSONObject jsonObject) {
    }
}
