/*
 * Creates a conversation on the chat service with an HTTP PUT of the request fields as JSON and
 * turns the reply into a one-element list, reusing the inherited parser. When the reply lists
 * several participants, the first with USER_TYPE 2 is stored in the identity table and
 * "isUserChatAuthenticated" is set in preferences before the conversation is parsed.
 */
package com.dratetra.naukri.chat.conversation;

import android.content.Context;
import android.net.Uri;

import app.chat.ResultMapper;
import app.chat.identity.Identity;
import app.chat.user.UserProfile;
import app.chat.util.PrefsStore;
import app.http.HttpClient;
import app.http.HttpResponse;

import com.dratetra.naukri.chat.database.ChatDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationCreator extends ConversationFetcher
        implements ResultMapper<ConversationFetcher.ConversationParameter, List<Conversation>> {

    public ConversationCreator(Context context) {
        super(context);
    }

    @Override
    public List<Conversation> fetch(ConversationParameter arg) {
        // Any other parameter kind, an unsuccessful response or a JSONException gives null; the
        // identity write happens before parsing, so it stays even if parseConversation then
        // throws.
        if (arg instanceof ConversationCreatorRequestPojo) {
            ConversationCreatorRequestPojo requestPojo = (ConversationCreatorRequestPojo) arg;
            HttpClient httpClient = HttpClient.getInstance();
            Uri uri = Uri.parse("https://www.chat-service.example/chat-services/v1/conversations");
            Uri.Builder builder = uri.buildUpon();
            JSONObject jsonObject = null;

            try {
                jsonObject = buildRequestBody(requestPojo);
                HttpResponse response = httpClient.put(builder.build().toString(), jsonObject.toString());
                if (response.isSuccessful()) {
                    String s = response.getBody();
                    JSONObject json = new JSONObject(s);
                    JSONArray array = json.optJSONArray("participants");

                    // Needs at least two participants; the loop stops at the first USER_TYPE 2
                    // entry, so later matches are ignored.
                    if (array != null && array.length() > 1) {
                        for (int x = 0; x < array.length(); x++) {
                            JSONObject candidate = array.getJSONObject(x);
                            if (candidate != null && candidate.optInt("USER_TYPE") == 2) {
                                Identity identity = new Identity();
                                UserProfile.parse(candidate, identity);
                                ChatDatabase.getDatabase(context).identityDao().insert(identity);
                                PrefsStore.getInstance(context).putBoolean(
                                        "isUserChatAuthenticated",
                                        true
                                );
                                break;
                            }
                        }
                    }
                    List<Conversation> conversations = new ArrayList<>();
                    // The reply is a single conversation object rather than an array, hence
                    // parseConversation instead of parseConversations.
                    Conversation c = parseConversation(json);
                    conversations.add(c);
                    return conversations;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps request fields to the service's key names; with Android's org.json, putting a null
     * value removes the key, so unset fields are left out of the body.
     */
    private JSONObject buildRequestBody(ConversationCreatorRequestPojo query) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("avatar_url", query.avatarUrl);
        jsonObject.put("chatSource", query.chatSource);
        jsonObject.put("company", query.company);
        jsonObject.put("cv_id", query.cvId);
        jsonObject.put("designation", query.designation);
        jsonObject.put("display_name", query.displayName);
        jsonObject.put("firstMessage", query.firstMessage);
        jsonObject.put("hashCode", query.hash);

        return jsonObject;
    }
}
