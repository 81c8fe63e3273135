// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The stand-in's own side door, under /_standin (no app calls these): what a real server would
// have delivered outside the app (the SMS and mails: OTPs, reset links), what the app has left
// on the server, and the few events a test or a person at the console needs to cause (time
// passing, another device, a changed rule). StandInControl calls them from Java.
//   GET  /_standin/outbox?to=USERNAME&kind=login-otp|in-session-otp|reset-link  messages, oldest first
//   GET  /_standin/sessions?username=U     the user's sessions (live or ended, acting as, OTP pending)
//   GET  /_standin/devices                 registered push devices
//   GET  /_standin/received?kind=behaviour|crash|trace  what the app reported
//   POST /_standin/reset                   forget everything, read the seed again
//   POST /_standin/expire-access-tokens    {"username"}: their access tokens run out (-> 178)
//   POST /_standin/require-in-session-otp  {"username"}: their live sessions must verify an OTP (-> 11033)
//   POST /_standin/take-resdex-seat        {"username","ip"}: another device of theirs takes the Resdex seat (-> 183)
//   POST /_standin/settings                {"minVersion","maxVersion","type","message"}: new blocker rules
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class ControlEndpoints {
    private final State st;

    ControlEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/_standin/outbox", this::outbox);
        r.add("GET", "/_standin/sessions", this::sessions);
        r.add("GET", "/_standin/devices", this::devices);
        r.add("GET", "/_standin/received", this::received);
        r.add("POST", "/_standin/reset", this::reset);
        r.add("POST", "/_standin/expire-access-tokens", this::expire);
        r.add("POST", "/_standin/require-in-session-otp", this::requireOtp);
        r.add("POST", "/_standin/take-resdex-seat", this::takeSeat);
        r.add("POST", "/_standin/settings", this::settings);
    }

    private State.Account user(String username) {
        State.Account a = st.findAccount(username);
        if (a == null) throw ApiError.of(404, 404, "No such user: " + username);
        return a;
    }

    private void outbox(Call c) throws IOException {
        String to = c.query("to"), kind = c.query("kind");
        JsonArray list = new JsonArray();
        for (JsonObject m : st.outbox) {
            if ((to == null || to.equalsIgnoreCase(Json.str(m, "to"))) && (kind == null || kind.equals(Json.str(m, "kind")))) {
                list.add(m);
            }
        }
        c.json(200, list);
    }

    private void sessions(Call c) throws IOException {
        State.Account a = user(c.query("username"));
        JsonArray list = new JsonArray();
        for (State.Session s : st.sessions.values()) {
            if (!s.userId.equals(a.userId)) continue;
            State.Account acting = st.account(s.actingUserId);
            boolean seat = false;
            for (Map.Entry<String, State.Seat> e : st.seats.entrySet()) seat |= e.getValue().sessionId.equals(s.id);
            list.add(Json.of("live", !s.ended, "actingAs", acting.username, "inSessionOtpRequired", s.inSessionOtpRequired,
                    "accessTokens", s.accessTokens.size(), "holdsResdexSeat", seat));
        }
        c.json(200, list);
    }

    private void devices(Call c) throws IOException {
        JsonArray list = new JsonArray();
        for (State.Device d : st.devices.values()) {
            State.Account a = st.account(d.userId);
            list.add(Json.of("deviceId", d.deviceId, "notificationSenderId", d.senderId,
                    "username", a == null ? null : a.username));
        }
        c.json(200, list);
    }

    private void received(Call c) throws IOException {
        String kind = c.query("kind");
        List<JsonObject> items = "crash".equals(kind) ? st.crashReports : "trace".equals(kind) ? st.traces
                : "behaviour".equals(kind) ? st.behaviourEvents : null;
        if (items == null) throw ApiError.of(400, 400, "kind is behaviour, crash or trace");
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        c.json(200, list);
    }

    private void reset(Call c) throws IOException {
        st.reset();
        c.json(200, Json.of("status", "RESET"));
    }

    private void expire(Call c) throws IOException {
        State.Account a = user(c.required("username"));
        int n = 0;
        for (State.Session s : st.liveSessionsOf(a.userId)) {
            for (Map.Entry<String, Long> e : s.accessTokens.entrySet()) {
                e.setValue(System.currentTimeMillis() - 1);
                n++;
            }
        }
        c.json(200, Json.of("expired", n));
    }

    private void requireOtp(Call c) throws IOException {
        State.Account a = user(c.required("username"));
        List<State.Session> live = st.liveSessionsOf(a.userId);
        live.forEach(s -> s.inSessionOtpRequired = true);
        c.json(200, Json.of("sessions", live.size()));
    }

    private void takeSeat(Call c) throws IOException {
        State.Account a = user(c.required("username"));
        State.Session other = st.newSession(a, null, c.field("ip") == null ? "10.0.0.2" : c.field("ip"));
        other.inSessionOtpRequired = false;
        Auth.take(st, other, a.userId);
        c.json(200, Json.of("status", "TAKEN", "ip", other.ip));
    }

    private void settings(Call c) throws IOException {
        JsonObject body = c.body();
        for (String key : new String[]{"minVersion", "maxVersion", "type", "message"}) {
            if (body.has(key)) st.settings.add(key, body.get(key));
        }
        c.json(200, st.settings);
    }
}
