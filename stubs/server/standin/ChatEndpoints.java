// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Chat, as far as the start and sign-in reach it (app/chat/ChatSession.init once logged in):
//   GET /chat-services/v1/identity        the signed-in recruiter's chat identity
//                                         {"NAME","IDENTITY_ID","SYSTEM_USER_ID","AVATAR_URL","META_DATA"}
//   GET /chat-services/v1/conversations   their conversations (?lastmode= changed since, &size, &page),
//                                         in the app's wire form; the recruiter is p2, the peer p1
// The chat wave adds messages, sending, blocking and the rest here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class ChatEndpoints {
    private final State st;

    ChatEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/chat-services/v1/identity", this::identity);
        r.add("GET", "/chat-services/v1/conversations", this::conversations);
    }

    static String identityId(State.Account a) {
        return "rec-" + a.userId;
    }

    private void identity(Call c) throws IOException {
        State.Account a = Auth.acting(st, Auth.session(st, c, false));
        c.json(200, Json.of("NAME", a.name, "IDENTITY_ID", identityId(a), "SYSTEM_USER_ID", a.userId,
                "AVATAR_URL", a.profileImageUrl, "META_DATA",
                Json.of("employerName", st.companyName(a)).toString()));
    }

    private void conversations(Call c) throws IOException {
        State.Account a = Auth.acting(st, Auth.session(st, c, false));
        long since = parse(c.query("lastmode"), 0);
        int size = (int) Math.max(1, parse(c.query("size"), 50));
        int page = (int) Math.max(1, parse(c.query("page"), 1));
        JsonArray mine = new JsonArray();
        for (JsonElement e : st.conversations) {
            JsonObject conv = e.getAsJsonObject();
            if (identityId(a).equals(Json.str(conv, "p2IdentityId")) && Json.num(conv, "updatedAt", 0) > since) {
                mine.add(conv);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) pageItems.add(mine.get(i));
        c.json(200, pageItems);
    }

    private static long parse(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
