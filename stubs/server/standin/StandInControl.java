// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Java side of its /_standin side door (see ControlEndpoints), over plain HTTP to 127.0.0.1, so
// it reaches the one running server from any class loader (tests under Robolectric included):
// read the OTP or reset link "sent" to a user, reset the state, and cause the events a test
// needs (access tokens running out, an in-session OTP due, a Resdex seat taken, new rules).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class StandInControl {
    private StandInControl() {
    }

    /** Forgets sessions, tokens, devices, mails and changes; reads the seed again. */
    public static void reset() {
        post("/_standin/reset", new JsonObject());
    }

    /** The last OTP sent to the user (kind login-otp or in-session-otp), or null. */
    public static String lastOtp(String username) {
        JsonObject m = last(username, null, "otp");
        return m == null ? null : Json.str(m, "otp");
    }

    /** The token of the last password-reset mail sent to the user, or null. */
    public static String lastResetToken(String username) {
        JsonObject m = last(username, "reset-link", "token");
        return m == null ? null : Json.str(m, "token");
    }

    /** The link of the last password-reset mail sent to the user, or null. */
    public static String lastResetLink(String username) {
        JsonObject m = last(username, "reset-link", "link");
        return m == null ? null : Json.str(m, "link");
    }

    /** Every SMS and mail sent to the user, oldest first. */
    public static JsonArray outbox(String username) {
        return get("/_standin/outbox?to=" + enc(username)).getAsJsonArray();
    }

    /** The user's sessions: live, actingAs, inSessionOtpRequired, accessTokens, holdsResdexSeat. */
    public static JsonArray sessions(String username) {
        return get("/_standin/sessions?username=" + enc(username)).getAsJsonArray();
    }

    public static JsonArray devices() {
        return get("/_standin/devices").getAsJsonArray();
    }

    /** What the app reported: kind behaviour, crash or trace. */
    public static JsonArray received(String kind) {
        return get("/_standin/received?kind=" + enc(kind)).getAsJsonArray();
    }

    /** CV reports kept (cvId, userId, resumeFeedback, other), the folders, and the job mails sent. */
    public static JsonArray cvReports() {
        return get("/_standin/cv-reports").getAsJsonArray();
    }

    public static JsonArray folders() {
        return get("/_standin/folders").getAsJsonArray();
    }

    public static JsonArray rmjSent() {
        return get("/_standin/rmj-sent").getAsJsonArray();
    }

    public static void expireAccessTokens(String username) {
        post("/_standin/expire-access-tokens", Json.of("username", username));
    }

    public static void requireInSessionOtp(String username) {
        post("/_standin/require-in-session-otp", Json.of("username", username));
    }

    public static void takeResdexSeat(String username, String ip) {
        post("/_standin/take-resdex-seat", Json.of("username", username, "ip", ip));
    }

    public static void setBlocker(int minVersion, int maxVersion, int type, String message) {
        post("/_standin/settings", Json.of("minVersion", minVersion, "maxVersion", maxVersion, "type", type,
                "message", message));
    }

    /** The job seeker of the conversation writes text; returns the push data the server sends. */
    public static JsonObject chatPeerMessage(String conversationId, String text) {
        return post("/_standin/chat/peer-message", Json.of("conversationId", conversationId, "text", text)).getAsJsonObject();
    }

    /** The chat messages the stand-in holds for a conversation (wire form), oldest first. */
    public static JsonArray chatMessages(String conversationId) {
        return get("/_standin/chat/messages?conversationId=" + enc(conversationId)).getAsJsonArray();
    }

    public static JsonArray chatConversations() {
        return get("/_standin/chat/conversations").getAsJsonArray();
    }

    /** While on, sending a chat message answers 503. */
    public static void chatOutage(boolean on) {
        post("/_standin/chat/outage", Json.of("on", on));
    }

    /** From now on the user may run n more resume searches (then 122). */
    public static void setSearchQuota(String username, int n) {
        post("/_standin/search-quota", Json.of("username", username, "searches", n));
    }

    /** Adds a candidate profile (as in the seed's "profiles") until the next reset. */
    public static void addProfile(JsonObject profile) {
        post("/_standin/profiles", profile);
    }

    /** Every saved search held: agentId, searchName, ownerId, shared, alertPeriod, query. */
    public static JsonArray savedSearches() {
        return get("/_standin/saved-searches").getAsJsonArray();
    }

    /** The queries of the resume searches run [4], newest first. */
    public static JsonArray searches() {
        return get("/_standin/searches").getAsJsonArray();
    }

    private static JsonObject last(String username, String kind, String field) {
        JsonObject found = null;
        for (JsonElement e : outbox(username)) {
            JsonObject m = e.getAsJsonObject();
            if ((kind == null || kind.equals(Json.str(m, "kind"))) && m.has(field)) found = m;
        }
        return found;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** What the stand-in holds of a requirement or application: kind requirements|applications. */
    public static JsonObject csm(String kind, String id) {
        return get("/_standin/csm/" + kind + "/" + enc(id)).getAsJsonObject();
    }

    static JsonElement get(String path) {
        return call("GET", path, null);
    }

    static JsonElement post(String path, JsonObject body) {
        return call("POST", path, body);
    }

    private static JsonElement call(String method, String path, JsonObject body) {
        try {
            URL url = new URL("http://" + System.getProperty("standin.bind", "127.0.0.1") + ":" + StandInServer.httpPort() + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) throw new IllegalStateException("stand-in " + method + " " + path + ": " + status + " " + text);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in not reachable on port " + StandInServer.httpPort(), e);
        }
    }
}
