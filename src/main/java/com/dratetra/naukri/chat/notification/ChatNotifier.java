/*
 * Keeps a single chat summary notification up to date. showNotification stores each incoming
 * message in the notification table and, unless it was already stored, rebuilds the text from
 * every stored row. One message, several messages from one conversation and several conversations
 * each get their own string, and debug mode picks alternative strings. It assembles a back stack
 * of chat, login and, when exactly one conversation is involved, a conversation intent. It then
 * cancels and reposts under the fixed id 101010101, the same notification that cancelNotification
 * removes.
 */
package com.dratetra.naukri.chat.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.chat.ChatSession;
import app.res.base.NotificationDrawableResources;
import app.res.base.StringResources;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.database.ChatDatabase;

import java.util.ArrayList;
import java.util.List;

public class ChatNotifier {

    /**
     * Uses the same id as the notify call in showNotification; the two must match for this to
     * remove the summary.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101010101);
    }

    public static void showNotification(Context context, NotificationIdentity currentIdentity) {
        // An icon id of 0 or less from the environment falls back to the bundled logo.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, ChatSession.getInstance().getEnvironment().getNotificationChannelId())
                .setSmallIcon(ChatSession.getInstance().getEnvironment().getNotificationIcon() > 0 ?
                        ChatSession.getInstance().getEnvironment().getNotificationIcon() : NotificationDrawableResources.notif_logo);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // Stamped before the insert so the stored row carries the local time it was queued.
        currentIdentity.insertedAt = System.currentTimeMillis();

        // When insert returns -1 (INSERT OR IGNORE skipped a message already stored), this returns
        // early and leaves any shown notification as it is.
        if (ChatDatabase.getNotificationDao(context).insert(currentIdentity) == -1) {
            return;
        }

        String bigMessage;
        List<Intent> baseIntents = new ArrayList<>();

        Intent chatIntent = ChatSession.getInstance().getEnvironment().getChatIntent();
        if (chatIntent != null) {
            baseIntents.add(chatIntent);
        }

        Intent loginIntent = ChatSession.getInstance().getEnvironment().getLoginIntent();
        if (loginIntent != null) {
            loginIntent.putExtra("isFromNotification", true);
            baseIntents.add(loginIntent);
        }

        // Set only when a single conversation is to be opened; else the login intent, added above,
        // is the target
        Intent openIntent = null;

        // Rows come oldest first by createdAt and include the row just inserted, so size is at
        // least 1.
        List<NotificationIdentity> identityList = ChatDatabase.getNotificationDao(context).getAll();
        int size = identityList.size();
        boolean isDebug = ChatSession.getInstance().getEnvironment().isDebugMode();
        Conversation conversation = ChatDatabase.getConversationDao(context).getByParticipant(currentIdentity.conversationId);
        // With one row, that row is the identity just inserted, so its conversation is what opens
        // on tap.
        if (size == 1) {
            String senderName = (conversation != null && conversation.participant != null)
                    ? conversation.participant.name : context.getString(StringResources.recruiter_notifications_job_seeker);
            bigMessage = isDebug ?
                    context.getString(StringResources.recruiter_notifications_new_messages, size, senderName) :
                    context.getString(StringResources.notifications_new_messages, size);
            openIntent = buildConversationIntent(context, identityList.get(0).conversationId);
        } else {
            int conversationCount = ChatDatabase.getNotificationDao(context).countConversations();
            // For several rows in one conversation, the sender name comes from the current
            // identity's conversation, and the tap opens that conversation.
            if (conversationCount == 1) {
                String senderName = (conversation != null && conversation.participant != null)
                        ? conversation.participant.name : context.getString(StringResources.recruiter_notifications_job_seeker);
                bigMessage = isDebug ? context.getString(StringResources.recruiter_notifications_new_messages_3, size, senderName) :
                        context.getString(StringResources.notifications_new_messages_3, size);
                openIntent = buildConversationIntent(context, identityList.get(0).conversationId);
            } else {
                // Example: 4 rows across 2 conversations passes 4 and 2 to the string. openIntent
                // stays null, so the last of the chat and login intents receives the tap.
                bigMessage = isDebug ?
                        context.getString(StringResources.recruiter_notifications_new_messages_2, identityList.size(), conversationCount) :
                        context.getString(StringResources.notifications_new_messages_2, identityList.size(), conversationCount);
            }
        }

        if (openIntent != null) {
            baseIntents.add(openIntent);
        }

        if (!TextUtils.isEmpty(ChatSession.getInstance().getEnvironment().getNotificationTitle())) {
            notificationBuilder.setContentTitle(ChatSession.getInstance().getEnvironment().getNotificationTitle());
        }
        notificationBuilder.setContentText(bigMessage);

        // The expanded text lists up to five messages, oldest first, one per line. With six or
        // more rows only the collapsed content text is shown.
        if (size <= 5) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0, length = identityList.size() <= 5 ? identityList.size() : 5; i < length; i++) {
                builder.append(identityList.get(i).message);
                builder.append("\n");
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(builder);
            notificationBuilder.setStyle(bigTextStyle);
        }

        // The extras go on the last intent in the list, the top of the stack. With no intent the
        // notification is posted without a content intent.
        if (!baseIntents.isEmpty()) {
            Intent currentIntent = baseIntents.get(baseIntents.size() - 1);
            currentIntent.putExtra("isFromNotification", true);
            currentIntent.putExtra("messageId", currentIdentity.messageId);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each repost reuse one pending intent
            // and replace its extras. FLAG_IMMUTABLE is required on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
                    baseIntents.toArray(new Intent[0]), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);
        }
        // Removing the old summary first makes the rebuilt one post anew rather than update in
        // place.
        ChatNotifier.cancelNotification(context);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            mNotificationManager.notify(101010101, notificationBuilder.build());
        }
    }

    /**
     * Copies the environment's notification intent, so the template itself gets no extras, and
     * adds the stored conversation. Returns null when the conversation is not stored, which leaves
     * the tap to the other intents.
     */
    private static Intent buildConversationIntent(Context context, String conversationId) {
        Conversation conversation = ChatDatabase.getConversationDao(context).getByParticipant(conversationId);

        if (conversation != null) {
            Intent openIntent = new Intent(ChatSession.getInstance().getEnvironment().getNotificationIntent());
            openIntent.putExtra("conversation", conversation);
            openIntent.putExtra("hasNewMessage", true);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return openIntent;
        } else {
            return null;
        }
    }
}
