/*
 * Marks a whole conversation as read on the chat service with an empty-body POST to its markRead
 * path, returning whether the response was successful.
 */
package com.dratetra.naukri.chat.message;

import app.chat.ResultMapper;
import app.http.HttpClient;

public class MarkReadTask implements ResultMapper<String, Boolean> {

    @Override
    public Boolean fetch(String conversationId) {
        String url = String.format("https://chat.example/chat-services/v1/conversations/%s/markRead", conversationId);

        HttpClient client = HttpClient.getInstance();
        return client.post(url, "").isSuccessful();
    }
}
