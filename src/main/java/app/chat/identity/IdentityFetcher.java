/*
 * Fetches the signed-in user's chat identity from the server, parses it into an Identity, stores
 * it through the identity DAO, and then sets the chat-authenticated preference flag. A 404 instead
 * records only that a fetch was tried. Any other failed response, or a JSON error during parsing,
 * returns null with nothing stored, because parsing happens before the insert.
 */
package app.chat.identity;

import android.content.Context;
import android.util.Log;

import app.chat.ResultMapper;
import app.chat.user.UserProfile;
import app.chat.util.PrefsStore;
import app.http.HttpClient;
import app.http.HttpResponse;

import com.dratetra.naukri.chat.database.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityFetcher implements ResultMapper<Void, Identity> {
    Context context;

    public IdentityFetcher(Context context) {
        this.context = context;
    }

    /**
     * The argument is unused. The call blocks on the network and then on the database write.
     */
    public Identity fetch(Void param) {
        String url = "https://api.chatservice.example/chat-services/v1/identity";
        HttpClient client = HttpClient.getInstance();
        try {
            final HttpResponse response = client.get(url);
            Log.d("transport", "request: "+response);

            if (response.isSuccessful()) {
                String json = response.getBody();

                final JSONObject jsonObject = new JSONObject(json);
                final Identity identity = UserProfile.parse(jsonObject, new Identity());
                final ChatDatabase database = ChatDatabase.getDatabase(context);
                // Persisted before the authenticated flag is written, so the flag is set only
                // after a successful insert.
                database.identityDao().insert(identity);
                final PrefsStore store = PrefsStore.getInstance(context);
                store.putBoolean("isUserChatAuthenticated", true);
                return identity;
            } else if (response.getCode() == 404) {
                final PrefsStore preference = PrefsStore.getInstance(context);
                preference.putBoolean("isIdentityFetchTried", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
