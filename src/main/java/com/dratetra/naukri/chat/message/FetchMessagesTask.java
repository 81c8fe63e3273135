/*
 * Fetches a conversation's messages from the chat service with an HTTP GET and turns the JSON
 * array body into ChatMessage objects. fetch builds the URL, optionally adds the lastmode query
 * parameter, and hands a successful body to parseMessages. parseMessages reads the current
 * identity id once and lets ChatFileUtils build each message from one array entry. A null result
 * signals a failed request, while an empty list covers an empty array, a 304 response and a body
 * that fails to parse.
 */
package com.dratetra.naukri.chat.message;

import android.content.Context;

import app.chat.ResultMapper;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.chat.util.ChatFileUtils;

import com.dratetra.naukri.chat.database.ChatDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMessagesTask implements ResultMapper<FetchMessagesTask.FetchMessagesParams, List<ChatMessage>> {

    public List<ChatMessage> fetch(FetchMessagesParams params) {
        HttpClient client = HttpClient.getInstance();
        // String.format inserts conversationId as text, so a null id becomes the path segment
        // null.
        String url = String.format("https://chat.example/chat-services/v1/conversations/%s/messages", params.conversationId);

        String finalUrl = url;

        // lastmode is sent only when positive; with 0 or a negative value the request goes without
        // it. Example: lastMode 42 gives the messages URL followed by ?lastmode=42.
        if (params.lastMode > 0) {
            finalUrl = url + "?lastmode=" + params.lastMode;
        }

        HttpResponse response = client.get(finalUrl);

        if (response.isSuccessful()) {
            String body = response.getBody();

            try {
                JSONArray array = new JSONArray(body);
                if (array.length() > 0) {
                    return parseMessages(array);
                } else {
                    return Collections.emptyList();
                }
            } catch (JSONException e) {
                // A body that is not a JSON array is logged here and then treated like an empty
                // result by the return at the end.
                e.printStackTrace();
            }
        } else if (response.getCode() != 304) {
            // anything but 304 Not Modified is a failure
            return null;
        }
        return Collections.emptyList();
    }

    private List<ChatMessage> parseMessages(JSONArray array) throws JSONException {
        // The identity id is looked up once per parse rather than per entry, with a null Context.
        String myIdentityId = ChatDatabase.getIdentityDao((Context) null).getIdentityId();

        List<ChatMessage> messages = new ArrayList<>();
        for (int i = 0, length = array.length(); i < length; i++) {
            // optJSONObject yields null for an entry that is not an object, and that null is
            // passed on to parseChatMessage unchanged.
            JSONObject object = array.optJSONObject(i);

            ChatMessage message = ChatFileUtils.parseChatMessage(object, myIdentityId);
            messages.add(message);
        }
        return messages;
    }


    public static class FetchMessagesParams {
        public String conversationId;
        /**
         * When 0, no lastmode parameter is added to the request.
         */
        public long lastMode;
    }
}
