/*
 * Reports one message as delivered by sending an empty-body POST to the chat service's
 * markDelivered path for the conversation and message ids in MarkDeliveredParams. It returns
 * whether that response was successful.
 */
package com.dratetra.naukri.chat.message;

import app.chat.ResultMapper;
import app.http.HttpClient;

public class MarkDeliveredTask implements ResultMapper<MarkDeliveredTask.MarkDeliveredParams, Boolean> {

    @Override
    public Boolean fetch(MarkDeliveredParams params) {
        String url = String.format("https://chat.example/chat-services/v1/conversations/%s/messages/%s/markDelivered", params.conversationId, params.messageId);

        HttpClient client = HttpClient.getInstance();
        return client.post(url, "").isSuccessful();
    }

    public static class MarkDeliveredParams {
        /**
         * These fields are package-private and set once through the constructor.
         */
        String conversationId, messageId;

        public MarkDeliveredParams(String conversationId, String messageId) {
            this.conversationId = conversationId;
            this.messageId = messageId;
        }
    }
}
