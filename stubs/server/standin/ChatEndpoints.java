// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Chat (app/chat, com/dratetra/.../chat): the recruiter is a conversation's p2 (USER_TYPE 2), the
// job seeker p1 (USER_TYPE 1, identity "js-" + the profile id of the seed's "profiles").
// Held: st.conversations {conversationId, p1IdentityId, p2IdentityId, createdAt, updatedAt,
// blocked} and st.chatMessages (wire form), both seeded ("conversations", "chatMessages");
// uploaded files in st.chatFiles. A conversation goes out with its computed lastMessage,
// deepUpdatedAt (0 while it has no message: the app syncs from the newest one it holds),
// unreadMessageCount (job seeker's messages the recruiter has not read) and participants.
//   GET  /chat-services/v1/identity                  the signed-in recruiter's chat identity
//   GET  /chat-services/v1/conversations             theirs changed at or after ?lastmode=, &size, &page
//   PUT  /chat-services/v1/conversations             the conversation with a CV (cv_id), made if new
//   DELETE /chat-services/v1/conversations/{id}      deletes it and its messages
//   GET  /chat-services/v1/conversations/{id}/messages         changed after ?lastmode=
//   POST /chat-services/v2/conversations/{id}/messages         sends {content, mimeType, deltaTime};
//                                                              answers the messages after ?lastmode=
//   POST .../conversations/{id}/markRead                       the job seeker's messages read
//   POST .../conversations/{id}/messages/{mid}/markDelivered   a job seeker's message delivered
//   PUT|DELETE /chat-services/v1/user/{identityId}/block       blocks / unblocks that job seeker
//   GET  /chat-services/v1/chatprofiles/{cvId}       {"LAST_ONLINE"} from the profile's lastActiveDaysAgo
//   POST /files/saveFile.php/appId/{app}             multipart upload, kept under its part name
//   PUT  /chat-services/v1/conversations/{id}/content    a file message for an uploaded key
//   GET  /chat-services/v1/conversations/{id}/content/{mid}   the file of a file message
// A blocked conversation takes no new message (403).
// Side doors (StandInControl): POST /_standin/chat/peer-message {conversationId, text} (the job
// seeker writes; answers the push the server sends the recruiter), GET /_standin/chat/messages
// ?conversationId=, GET /_standin/chat/conversations, POST /_standin/chat/outage {on} (sending
// answers 503 while on).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ChatEndpoints {
    private final State st;
    private long lastStamp;
    private boolean outage;

    ChatEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/chat-services/v1/identity", this::identity);
        r.add("GET", "/chat-services/v1/conversations", this::conversations);
        r.add("PUT", "/chat-services/v1/conversations", this::create);
        r.add("DELETE", "/chat-services/v1/conversations/{id}", this::delete);
        r.add("GET", "/chat-services/v1/conversations/{id}/messages", this::messages);
        r.add("POST", "/chat-services/v2/conversations/{id}/messages", this::send);
        r.add("POST", "/chat-services/v1/conversations/{id}/markRead", this::markRead);
        r.add("POST", "/chat-services/v1/conversations/{id}/messages/{mid}/markDelivered", this::markDelivered);
        r.add("PUT", "/chat-services/v1/user/{identityId}/block", c -> block(c, true));
        r.add("DELETE", "/chat-services/v1/user/{identityId}/block", c -> block(c, false));
        r.add("GET", "/chat-services/v1/chatprofiles/{cvId}", this::lastOnline);
        r.add("POST", "/files/saveFile.php/appId/{app}", this::upload);
        r.add("PUT", "/chat-services/v1/conversations/{id}/content", this::fileMessage);
        r.add("GET", "/chat-services/v1/conversations/{id}/content/{mid}", this::download);
        r.add("POST", "/_standin/chat/peer-message", this::peerMessage);
        r.add("GET", "/_standin/chat/messages", c -> c.json(200, since(c.query("conversationId"), -1)));
        r.add("GET", "/_standin/chat/conversations", c -> c.json(200, st.conversations));
        r.add("POST", "/_standin/chat/outage", c -> {
            outage = Json.bool(c.body(), "on");
            c.json(200, Json.of("on", outage));
        });
    }

    private void peerMessage(Call c) throws IOException {
        JsonObject conv = null;
        for (JsonElement e : st.conversations) {
            if (c.required("conversationId").equals(Json.str(e.getAsJsonObject(), "conversationId"))) conv = e.getAsJsonObject();
        }
        if (conv == null) throw ApiError.of(404, 404, "No such conversation");
        JsonObject m = newMessage(conv, Json.str(conv, "p1IdentityId"), "text/plain", c.required("text"), 0);
        c.json(200, Json.of("notificationType", "recchatnewmessage", "conversationId", Json.str(m, "conversationId"),
                "messageId", Json.str(m, "messageId"), "message", Json.str(conv, "p1IdentityId") + ":" + c.required("text"),
                "createdAt", Json.num(m, "createdAt", 0)));
    }

    static String identityId(State.Account a) {
        return "rec-" + a.userId;
    }

    /** A time after every one handed out before, so "changed since" never misses a change. */
    private long now() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private State.Account me(Call c) {
        return Auth.acting(st, Auth.session(st, c, false));
    }

    private void identity(Call c) throws IOException {
        State.Account a = me(c);
        c.json(200, Json.of("NAME", a.name, "IDENTITY_ID", identityId(a), "SYSTEM_USER_ID", a.userId,
                "AVATAR_URL", a.profileImageUrl, "META_DATA",
                Json.of("employerName", st.companyName(a)).toString()));
    }

    // ---- conversations ----

    private JsonObject profile(String profileId) {
        for (JsonElement e : Json.arr(st.seed, "profiles")) {
            if (profileId.equals(Json.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The recruiter's conversation, else 404. */
    private JsonObject conversation(State.Account a, String id) {
        for (JsonElement e : st.conversations) {
            JsonObject conv = e.getAsJsonObject();
            if (conv.get("conversationId").getAsString().equals(id) && identityId(a).equals(Json.str(conv, "p2IdentityId"))) {
                return conv;
            }
        }
        throw ApiError.of(404, 404, "No such conversation");
    }

    private List<JsonObject> messagesOf(String conversationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.chatMessages) {
            JsonObject m = e.getAsJsonObject();
            if (conversationId.equals(Json.str(m, "conversationId"))) list.add(m);
        }
        list.sort((x, y) -> Long.compare(Json.num(x, "createdAt", 0), Json.num(y, "createdAt", 0)));
        return list;
    }

    private static long updatedAt(JsonObject m) {
        return Json.num(m, "updatedAt", Json.num(m, "createdAt", 0));
    }

    private static JsonObject wire(JsonObject m) {
        JsonObject w = m.deepCopy();
        w.addProperty("updatedAt", updatedAt(m));
        w.addProperty("readTime", Json.num(m, "readTime", 0));
        w.addProperty("deliveryTime", Json.num(m, "deliveryTime", 0));
        w.remove("fileKey");
        return w;
    }

    private JsonObject participant(String identityId, int userType) {
        if (identityId.startsWith("rec-")) {
            State.Account a = st.account(identityId.substring(4));
            return Json.of("NAME", a.name, "IDENTITY_ID", identityId, "SYSTEM_USER_ID", a.userId, "AVATAR_URL",
                    a.profileImageUrl, "META_DATA", Json.of("employerName", st.companyName(a)).toString(), "USER_TYPE", userType);
        }
        String profileId = identityId.substring(3);
        JsonObject p = profile(profileId);
        return Json.of("NAME", Json.str(p, "name"), "IDENTITY_ID", identityId, "SYSTEM_USER_ID", profileId, "AVATAR_URL", "",
                "META_DATA", Json.of("cvId", profileId, "designation", Json.str(p, "designation"),
                        "employerName", Json.str(p, "company")).toString(), "USER_TYPE", userType);
    }

    /** The conversation as the app reads it, seen by its recruiter. */
    private JsonObject wireConversation(JsonObject conv) {
        String id = Json.str(conv, "conversationId");
        String recruiter = Json.str(conv, "p2IdentityId");
        List<JsonObject> msgs = messagesOf(id);
        long updated = Json.num(conv, "updatedAt", Json.num(conv, "createdAt", 0));
        int unread = 0;
        for (JsonObject m : msgs) {
            updated = Math.max(updated, updatedAt(m));
            if (!recruiter.equals(Json.str(m, "senderIdentityId")) && Json.num(m, "readTime", 0) == 0) unread++;
        }
        JsonObject w = Json.of("conversationId", id, "createdAt", Json.num(conv, "createdAt", 0), "updatedAt", updated,
                "deepUpdatedAt", msgs.isEmpty() ? 0 : updated, "p1IdentityId", Json.str(conv, "p1IdentityId"), "p2IdentityId", recruiter,
                "unreadMessageCount", unread, "blocked", Json.bool(conv, "blocked"));
        if (!msgs.isEmpty()) w.add("lastMessage", wire(msgs.get(msgs.size() - 1)));
        JsonArray participants = new JsonArray();
        participants.add(participant(Json.str(conv, "p1IdentityId"), 1));
        participants.add(participant(recruiter, 2));
        w.add("participants", participants);
        return w;
    }

    private void conversations(Call c) throws IOException {
        State.Account a = me(c);
        long since = parse(c.query("lastmode"), 0);
        int size = (int) Math.max(1, parse(c.query("size"), 50));
        int page = (int) Math.max(1, parse(c.query("page"), 1));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : st.conversations) {
            JsonObject conv = e.getAsJsonObject();
            if (!identityId(a).equals(Json.str(conv, "p2IdentityId"))) continue;
            JsonObject w = wireConversation(conv);
            if (Json.num(w, "updatedAt", 0) >= since) mine.add(w);
        }
        mine.sort((x, y) -> Long.compare(Json.num(y, "updatedAt", 0), Json.num(x, "updatedAt", 0)));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) pageItems.add(mine.get(i));
        c.json(200, pageItems);
    }

    private void create(Call c) throws IOException {
        State.Account a = me(c);
        String cvId = c.required("cv_id");
        if (profile(cvId) == null) throw ApiError.of(404, 404, "No such CV");
        String peer = "js-" + cvId;
        for (JsonElement e : st.conversations) {
            JsonObject conv = e.getAsJsonObject();
            if (identityId(a).equals(Json.str(conv, "p2IdentityId")) && peer.equals(Json.str(conv, "p1IdentityId"))) {
                c.json(200, wireConversation(conv));
                return;
            }
        }
        long t = now();
        JsonObject conv = Json.of("conversationId", "conv-" + st.newToken().substring(0, 10), "p1IdentityId", peer,
                "p2IdentityId", identityId(a), "createdAt", t, "updatedAt", t);
        st.conversations.add(conv);
        c.json(200, wireConversation(conv));
    }

    private void delete(Call c) throws IOException {
        JsonObject conv = conversation(me(c), c.var("id"));
        st.conversations.remove(conv);
        for (java.util.Iterator<JsonElement> it = st.chatMessages.iterator(); it.hasNext(); ) {
            if (c.var("id").equals(Json.str(it.next().getAsJsonObject(), "conversationId"))) it.remove();
        }
        c.json(200, Json.of("deleted", true));
    }

    private void block(Call c, boolean blocked) throws IOException {
        State.Account a = me(c);
        int changed = 0;
        for (JsonElement e : st.conversations) {
            JsonObject conv = e.getAsJsonObject();
            if (identityId(a).equals(Json.str(conv, "p2IdentityId")) && c.var("identityId").equals(Json.str(conv, "p1IdentityId"))) {
                conv.addProperty("blocked", blocked);
                conv.addProperty("updatedAt", now());
                changed++;
            }
        }
        if (changed == 0) throw ApiError.of(404, 404, "No conversation with this user");
        c.json(200, Json.of("blocked", blocked));
    }

    // ---- messages ----

    private void messages(Call c) throws IOException {
        JsonObject conv = conversation(me(c), c.var("id"));
        c.json(200, since(Json.str(conv, "conversationId"), parse(c.query("lastmode"), 0)));
    }

    private JsonArray since(String conversationId, long since) {
        JsonArray out = new JsonArray();
        for (JsonObject m : messagesOf(conversationId)) {
            if (updatedAt(m) > since) out.add(wire(m));
        }
        return out;
    }

    private JsonObject newMessage(JsonObject conv, String sender, String mimeType, String content, long createdAt) {
        if (Json.bool(conv, "blocked")) throw ApiError.of(403, 403, "This conversation is blocked");
        long t = now();
        JsonObject m = Json.of("messageId", "msg-" + st.newToken().substring(0, 12), "conversationId",
                Json.str(conv, "conversationId"), "senderIdentityId", sender, "mimeType", mimeType, "content", content,
                "createdAt", createdAt > 0 ? createdAt : t, "updatedAt", t);
        st.chatMessages.add(m);
        return m;
    }

    private void send(Call c) throws IOException {
        if (outage) throw ApiError.of(503, 503, "Service unavailable");
        State.Account a = me(c);
        JsonObject conv = conversation(a, c.var("id"));
        long delta = parse(c.field("deltaTime"), 0);
        long since = parse(c.query("lastmode"), 0);
        newMessage(conv, identityId(a), Json.str(c.body(), "mimeType", "text/plain"), c.required("content"),
                delta > 0 ? System.currentTimeMillis() - delta : 0);
        c.json(200, since(Json.str(conv, "conversationId"), since));
    }

    private void markRead(Call c) throws IOException {
        State.Account a = me(c);
        JsonObject conv = conversation(a, c.var("id"));
        int changed = 0;
        for (JsonObject m : messagesOf(Json.str(conv, "conversationId"))) {
            if (!identityId(a).equals(Json.str(m, "senderIdentityId")) && Json.num(m, "readTime", 0) == 0) {
                long t = now();
                m.addProperty("readTime", t);
                if (Json.num(m, "deliveryTime", 0) == 0) m.addProperty("deliveryTime", t);
                m.addProperty("updatedAt", t);
                changed++;
            }
        }
        c.json(200, Json.of("read", changed));
    }

    private void markDelivered(Call c) throws IOException {
        State.Account a = me(c);
        JsonObject conv = conversation(a, c.var("id"));
        for (JsonObject m : messagesOf(Json.str(conv, "conversationId"))) {
            if (c.var("mid").equals(Json.str(m, "messageId")) && !identityId(a).equals(Json.str(m, "senderIdentityId"))) {
                if (Json.num(m, "deliveryTime", 0) == 0) {
                    long t = now();
                    m.addProperty("deliveryTime", t);
                    m.addProperty("updatedAt", t);
                }
                c.json(200, Json.of("delivered", true));
                return;
            }
        }
        throw ApiError.of(404, 404, "No such message");
    }

    private void lastOnline(Call c) throws IOException {
        me(c);
        JsonObject p = profile(c.var("cvId"));
        if (p == null) throw ApiError.of(404, 404, "No such profile");
        long days = Json.num(p, "lastActiveDaysAgo", 0);
        SimpleDateFormat f = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.json(200, Json.of("LAST_ONLINE", days == 0 ? "Active today"
                : "Last active " + f.format(new Date(System.currentTimeMillis() - days * 86_400_000L))));
    }

    // ---- files ----

    /** Keeps the multipart body's file part under its part name; answers {name: size}. */
    private void upload(Call c) throws IOException {
        String type = c.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw ApiError.of(400, 400, "A multipart body is expected");
        byte[] body = c.rawBytes;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headersEnd < 0 ? -1 : indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1), headersEnd);
        if (end < 0) throw ApiError.of(400, 400, "No file part");
        String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
        if (!name.find()) throw ApiError.of(400, 400, "The file part has no name");
        byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
        st.chatFiles.put(name.group(1), data);
        c.json(200, Json.of(name.group(1), data.length));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void fileMessage(Call c) throws IOException {
        State.Account a = me(c);
        JsonObject conv = conversation(a, c.var("id"));
        String key = c.required("fileKey");
        byte[] data = st.chatFiles.get(key);
        if (data == null) throw ApiError.of(400, 400, "No file uploaded under this key");
        JsonObject content = Json.of("fileName", c.required("fileName"), "fileSize", data.length, "fileKey", key);
        JsonObject m = newMessage(conv, identityId(a), c.required("mimeType"), content.toString(), 0);
        m.addProperty("fileKey", key);
        c.json(200, wire(m));
    }

    private void download(Call c) throws IOException {
        State.Account a = me(c);
        JsonObject conv = conversation(a, c.var("id"));
        for (JsonObject m : messagesOf(Json.str(conv, "conversationId"))) {
            if (c.var("mid").equals(Json.str(m, "messageId")) && Json.str(m, "fileKey") != null) {
                byte[] data = st.chatFiles.get(Json.str(m, "fileKey"));
                c.exchange.getResponseHeaders().set("Content-Type", Json.str(m, "mimeType"));
                c.status = 200;
                c.exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                try (OutputStream out = c.exchange.getResponseBody()) {
                    out.write(data);
                }
                return;
            }
        }
        throw ApiError.of(404, 404, "No such file");
    }

    private static long parse(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
