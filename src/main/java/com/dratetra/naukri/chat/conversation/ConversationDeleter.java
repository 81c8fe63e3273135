/*
 * Deletes a conversation on the chat service by id with an HTTP DELETE and, only when that
 * succeeds, removes its messages and then its row from the local database; the Boolean result is
 * the response's success flag, and on failure local data is left as it was.
 */
package com.dratetra.naukri.chat.conversation;

import android.content.Context;

import app.chat.ResultMapper;
import app.http.HttpClient;
import app.http.HttpResponse;

import com.dratetra.naukri.chat.database.ChatDatabase;

public class ConversationDeleter implements ResultMapper<String, Boolean> {
    Context context;

    public ConversationDeleter(Context context) {
        this.context = context;
    }

    @Override
    public Boolean fetch(String arg) {
        HttpClient httpClient = HttpClient.getInstance();
        String endpoint = String.format("https://www.chat-service.example/chat-services/v1/conversations/%s", arg);
        HttpResponse response = httpClient.delete(endpoint, "");
        boolean status = response.isSuccessful();

        if (status) {
            ChatDatabase.getMessageDao(context).deleteConversation(arg);
            ChatDatabase.getConversationDao(context).deleteById(arg);
        }
        return status;
    }
}
