/*
 * Looks up one chat profile's last-active time over HTTP and returns it as a raw string. The
 * profile id is formatted into the URL path, and the value is read from the LAST_ONLINE field of
 * the response body. A failed response or a body that is not JSON gives null.
 */
package app.chat.presence;

import android.content.Context;
import android.net.Uri;

import app.chat.ResultMapper;
import app.http.HttpClient;
import app.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LastOnlineFetcher implements ResultMapper<LastOnlineFetcher.ProfileRequest, String> {
    @SuppressWarnings("WeakerAccess")
    public static class ProfileRequest {
        public String profileId;
    }

    /**
     * The context is accepted but not kept.
     */
    public LastOnlineFetcher(Context source) {}

    @Override
    public String fetch(ProfileRequest source) {
        final HttpClient client = HttpClient.getInstance();
        final String pathFormat = "https://api.chatservice.example/chat-services/v1/chatprofiles/%s?properties=(lastActiveTime)";
        // For example, profileId abc gives .../chatprofiles/abc?properties=(lastActiveTime); the
        // Uri round trip turns the formatted text back into a string.
        final String url = Uri.parse(String.format(pathFormat, source.profileId))
                .buildUpon()
                .build()
                .toString();
        try {
            final HttpResponse response = client.get(url);
            if (response.isSuccessful()) {
                final String resposne = response.getBody();
                final JSONObject respObject = new JSONObject(resposne);
                // optString returns an empty string, not null, when LAST_ONLINE is absent. So null
                // from this method means the request failed or the body was not JSON, while empty
                // means the field was missing.
                final String time = respObject.optString("LAST_ONLINE");
                return time;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
