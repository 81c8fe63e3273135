/*
 * Sends one queued chat message to the server and stores what comes back. fetch builds a JSON body
 * with the content, the mime type, a preview text and, when asked, the time since the message was
 * created. It posts the body, and on success passes the returned messages with the sent one to
 * insertWithBatch. A direct call then pushes the conversation's other pending messages through
 * sendMessages, which marks each request as a batch so fetch does not repeat that step. On a
 * failed post, a direct call schedules a resend while retries remain.
 */
package com.dratetra.naukri.chat.message;

import android.content.Context;

import app.chat.ChatSession;
import app.chat.ResultMapper;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.chat.util.ChatFileUtils;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.scheduler.MessageResendScheduler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender implements ResultMapper<MessageSender.SendRequest, Boolean> {

    private Context context;

    public MessageSender(Context context) {
        this.context = context;
    }

    public Boolean fetch(SendRequest sendRequest) {
        HttpClient httpClient = HttpClient.getInstance();

        String sendUrl = String.format("https://api.example/chat-services/v2/conversations/%s/messages", sendRequest.message.conversationId);

        JSONObject jsonObject = new JSONObject();
        try {
            long lastModified = ChatDatabase.getMessageDao(context).getLatestTimeStamp(sendRequest.conversation.conversationId);

            jsonObject.put("content", sendRequest.message.content);
            jsonObject.put("mimeType", sendRequest.message.mimeType);

            // Only a positive stored timestamp is sent: 5000 gives a URL ending in
            // messages?lastmode=5000, while 0 or less leaves the URL bare.
            if (lastModified > 0) {
                sendUrl += ("?lastmode=" + lastModified);
            }

            String participantName = ChatDatabase.getIdentityDao(context).getName();
            jsonObject.put("notificationText", ChatFileUtils.buildSenderPreview(ChatSession.getInstance().getEnvironment().isDebugMode(),
                    sendRequest.message.content, participantName));

            // Example: created at 1000 and sent at 4000 gives deltaTime 3000. Only sendMessages
            // can turn this on, because code outside this class cannot set the private flag.
            if (sendRequest.useDeltaTime) {
                jsonObject.put("deltaTime", System.currentTimeMillis() - sendRequest.message.createdAt);
            }

            HttpResponse httpResponse = httpClient.post(sendUrl, jsonObject.toString());

            if (httpResponse.isSuccessful()) {
                ChatMessageDao chatMessageDao = ChatDatabase.getMessageDao(context);

                // A body that is not a JSON array is logged and skipped, but the post still counts
                // as a success and true is returned.
                try {
                    JSONArray jsonArray = new JSONArray(httpResponse.getBody());
                    if (jsonArray.length() > 0) {
                        List<ChatMessage> chatMessageList = parseMessages(jsonArray);
                        chatMessageDao.insertWithBatch(sendRequest.message, chatMessageList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Skipped for batch requests, so a batch send never starts another flush of
                // pending messages.
                if (!sendRequest.batch) {
                    List<ChatMessage> chatMessageList = ChatDatabase.getMessageDao(context)
                            .getMessagesByConversation(sendRequest.conversation.conversationId,
                                    ChatSession.getInstance().getEnvironment().getMaxRetries());
                    if (chatMessageList != null && chatMessageList.size() > 0)
                        sendMessages(chatMessageList, true);
                }

                return true;
            } else {
                // With a maximum of 3 retries, a retryCount of 3 still schedules a resend and 4
                // does not; batch sends never schedule here.
                if (!sendRequest.batch && sendRequest.message.retryCount <= ChatSession.getInstance().getEnvironment().getMaxRetries()) {
                    MessageResendScheduler.schedule(context);
                }
                ChatDatabase.getMessageDao(context).markAsRead(sendRequest.message.messageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendMessages(List<ChatMessage> messages, boolean useDeltaTime) {
        Conversation currentConversation = null;
        boolean status = true;
        // Every message is attempted even after a failure. The conversation is looked up only when
        // the id changes, so messages grouped by conversation need one lookup per group.
        for (ChatMessage chatMessage : messages) {
            if (currentConversation == null || !currentConversation.conversationId.equals(chatMessage.conversationId))
                currentConversation = ChatDatabase.getConversationDao(context).getByParticipant(chatMessage.conversationId);
            SendRequest currentSendRequest = new SendRequest();
            currentSendRequest.conversation = currentConversation;
            currentSendRequest.message = chatMessage;
            currentSendRequest.batch = true;
            currentSendRequest.useDeltaTime = useDeltaTime;
            // Once any send fails, status stays false; an empty list returns true.
            status &= fetch(currentSendRequest);
        }
        return status;
    }

    /**
     * Parses each array element with the local identity id. optJSONObject yields null for an
     * element that is not an object, and that null is passed on as is.
     */
    private List<ChatMessage> parseMessages(JSONArray jsonArray) throws JSONException {
        String peerId = ChatDatabase.getIdentityDao(null).getIdentityId();
        List<ChatMessage> messages = new ArrayList<>();

        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            messages.add(ChatFileUtils.parseChatMessage(jsonArray.optJSONObject(i), peerId));
        }

        return messages;
    }

    /**
     * The private flags can only be set from MessageSender, so requests built elsewhere run as
     * direct sends without deltaTime.
     */
    public static class SendRequest {
        public Conversation conversation;
        public ChatMessage message;
        private boolean batch;
        private boolean useDeltaTime;
    }
}
