/*
 * Holds a chat participant's profile and fills it from a server JSON object. parse is generic, so
 * subclasses such as Identity are filled in place and returned with their own type. Missing
 * required keys throw JSONException. The optional META_DATA string is parsed as nested JSON, and
 * if that parse fails the error is only logged and the meta fields keep their previous values.
 */
package app.chat.user;

import android.text.TextUtils;

import app.chat.ChatSession;
import app.chat.util.ChatFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public String avatarUrl;
    public String identityId;
    public String name;
    public String systemUserId;

    public String cvId;

    public String employerName;
    public String designation;

    public String rpId;

    public static <T extends UserProfile> T parse(JSONObject response, T profile) throws JSONException {
        boolean testMode = ChatSession.getInstance().getEnvironment().isDebugMode();
        profile.name = response.getString("NAME");
        // Blank names fall back to a label chosen by debug mode: Candidate in debug mode,
        // otherwise Recruiter. Non-blank names are trimmed.
        profile.name = ChatFileUtils.isBlank(profile.name) ? testMode ? "Candidate" : "Recruiter" : profile.name.trim();
        profile.avatarUrl = response.optString("AVATAR_URL");
        // optString yields an empty string for a missing key, and blank values become empty, so
        // avatarUrl is never null after parsing.
        profile.avatarUrl = ChatFileUtils.isBlank(profile.avatarUrl) ? "" : profile.avatarUrl;
        profile.identityId = response.getString("IDENTITY_ID");
        profile.systemUserId = response.getString("SYSTEM_USER_ID");

        final String metaData = response.optString("META_DATA");

        // An absent META_DATA gives an empty string from optString, so the whole block is skipped
        // and the meta fields are untouched.
        if (!TextUtils.isEmpty(metaData)) {
            try {
                final JSONObject metaDataJson = new JSONObject(metaData);
                profile.cvId = metaDataJson.optString("cvId");
                profile.employerName = metaDataJson.optString("employerName");
                // Blank employer names are kept as they are; only non-blank ones are trimmed.
                profile.employerName = ChatFileUtils.isBlank(profile.employerName) ? profile.employerName : profile.employerName.trim();
                profile.designation = metaDataJson.optString("designation");
                profile.designation = TextUtils.isEmpty(profile.designation) ? profile.designation : profile.designation.trim();
                profile.rpId = metaDataJson.optString("rpId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return profile;
    }
}
