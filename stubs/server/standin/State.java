// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Everything the stand-in knows, in memory, seeded from stubs/server/data.json at start (and
// again on reset): accounts, sessions and their tokens, OTP and password-reset tokens, devices,
// Resdex seats, the blocker settings, and what the app has sent (events, logs) or been sent
// (the outbox of SMS and mails that a real server would deliver). Used under the Router's lock.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

    static final class Account {
        String userId, username, name, email, mobile, companyId, password, otp, status, profileImageUrl;
        boolean passwordExpired, inSessionOtp, resdex, superUser;
        List<String> previousUsernames = new ArrayList<>();
        List<String> previousPasswords = new ArrayList<>();
        List<String> subUsers = new ArrayList<>(); // usernames
        List<String> trustedOdurIds = new ArrayList<>();
    }

    static final class Session {
        String id, userId, actingUserId, refreshToken, odurId, ip;
        boolean inSessionOtpRequired, ended;
        final Map<String, Long> accessTokens = new HashMap<>(); // token -> expiry (ms)
    }

    /** An OTP sent for a login (purpose LOGIN) or for a running session (purpose IN_SESSION). */
    static final class Challenge {
        String token, userId, purpose, sessionId, odurId, code, channel;
        long codeExpiresAt, tokenExpiresAt;
        int attempts;
    }

    /** A token that lets the user set a password: RESET (mailed link) or EXPIRED (login 2006). */
    static final class TempToken {
        String token, userId, purpose;
        long expiresAt;
    }

    static final class Device {
        String deviceId, senderId, userId;
        long registeredAt;
    }

    /** Who holds the Resdex seat of a user: a session, from an address. */
    static final class Seat {
        String sessionId, ip;
    }

    /** A changeId/resetId handed out by the sub-user state call, good for one switch. */
    static final class ActionToken {
        String token, action, subUserId, sessionId;
    }

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();

    JsonObject seed;
    JsonObject rules;
    JsonObject settings;
    JsonObject behaviour;
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by userId
    final Map<String, String> companies = new HashMap<>();      // companyId -> name
    final Map<String, Session> sessions = new HashMap<>();      // by session id
    final Map<String, Session> byAccessToken = new HashMap<>();
    final Map<String, Session> byRefreshToken = new HashMap<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final Map<String, TempToken> tempTokens = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Seat> seats = new HashMap<>();            // by userId
    final Map<String, ActionToken> actionTokens = new HashMap<>();
    final List<JsonObject> outbox = new ArrayList<>();
    final List<JsonObject> behaviourEvents = new ArrayList<>();
    final List<JsonObject> crashReports = new ArrayList<>();
    final List<JsonObject> traces = new ArrayList<>();
    JsonArray conversations;
    JsonArray chatMessages;                                     // chat messages, wire form
    final Map<String, byte[]> chatFiles = new HashMap<>();      // uploaded chat files by key
    private int deviceCounter;

    State(Path dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    /** Forgets everything and reads the seed again. */
    void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in seed not readable: " + dataFile.toAbsolutePath(), e);
        }
        seed = JsonParser.parseString(text).getAsJsonObject();
        rules = Json.obj(seed, "rules");
        settings = Json.obj(seed, "settings").deepCopy();
        behaviour = Json.obj(seed, "behaviour").deepCopy();
        conversations = Json.arr(seed, "conversations").deepCopy();
        chatMessages = Json.arr(seed, "chatMessages").deepCopy();
        chatFiles.clear();
        accounts.clear();
        companies.clear();
        sessions.clear();
        byAccessToken.clear();
        byRefreshToken.clear();
        challenges.clear();
        tempTokens.clear();
        devices.clear();
        seats.clear();
        actionTokens.clear();
        outbox.clear();
        behaviourEvents.clear();
        crashReports.clear();
        traces.clear();
        deviceCounter = 0;
        for (JsonElement e : Json.arr(seed, "companies")) {
            JsonObject c = e.getAsJsonObject();
            companies.put(Json.str(c, "companyId"), Json.str(c, "name"));
        }
        for (JsonElement e : Json.arr(seed, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.userId = Json.str(o, "userId");
            a.username = Json.str(o, "username");
            a.name = Json.str(o, "name", a.username);
            a.email = Json.str(o, "email");
            a.mobile = Json.str(o, "mobile");
            a.companyId = Json.str(o, "companyId");
            a.password = Json.str(o, "password");
            a.otp = Json.str(o, "otp", "none");
            a.status = Json.str(o, "status", "active");
            a.profileImageUrl = Json.str(o, "profileImageUrl", "");
            a.passwordExpired = Json.bool(o, "passwordExpired");
            a.inSessionOtp = Json.bool(o, "inSessionOtp");
            a.resdex = Json.bool(o, "resdex");
            a.superUser = Json.bool(o, "superUser");
            a.previousUsernames.addAll(Json.strings(o, "previousUsernames"));
            a.previousPasswords.addAll(Json.strings(o, "previousPasswords"));
            a.subUsers.addAll(Json.strings(o, "subUsers"));
            accounts.put(a.userId, a);
        }
    }

    long rule(String name, long fallback) {
        return Json.num(rules, name, fallback);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    String newOtp() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    String newDeviceId() {
        return "dev-" + (++deviceCounter);
    }

    // ---- accounts ----

    Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    /** By username or email, ignoring case. */
    Account findAccount(String usernameOrEmail) {
        if (usernameOrEmail == null) return null;
        String key = usernameOrEmail.trim();
        for (Account a : accounts.values()) {
            if (key.equalsIgnoreCase(a.username) || key.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    Account findByPreviousUsername(String username) {
        if (username == null) return null;
        for (Account a : accounts.values()) {
            for (String old : a.previousUsernames) {
                if (old.equalsIgnoreCase(username.trim())) return a;
            }
        }
        return null;
    }

    String companyName(Account a) {
        return companies.getOrDefault(a.companyId, "");
    }

    /** The app's login.Info: {"userId","userName","companyId","companyName"}. */
    JsonObject userInfo(Account a) {
        return Json.of("userId", a.userId, "userName", a.username, "companyId", a.companyId,
                "companyName", companyName(a));
    }

    // ---- sessions and tokens ----

    Session newSession(Account a, String odurId, String ip) {
        Session s = new Session();
        s.id = newToken();
        s.userId = a.userId;
        s.actingUserId = a.userId;
        s.odurId = odurId;
        s.ip = ip;
        s.refreshToken = newToken();
        s.inSessionOtpRequired = a.inSessionOtp;
        sessions.put(s.id, s);
        byRefreshToken.put(s.refreshToken, s);
        return s;
    }

    String issueAccessToken(Session s) {
        String token = newToken();
        s.accessTokens.put(token, System.currentTimeMillis() + rule("accessTokenSeconds", 3600) * 1000);
        byAccessToken.put(token, s);
        return token;
    }

    boolean isExpired(Session s, String accessToken) {
        Long expiry = s.accessTokens.get(accessToken);
        return expiry == null || expiry <= System.currentTimeMillis();
    }

    void endSession(Session s) {
        s.ended = true;
        for (String t : s.accessTokens.keySet()) byAccessToken.remove(t);
        s.accessTokens.clear();
        byRefreshToken.remove(s.refreshToken);
        seats.values().removeIf(seat -> seat.sessionId.equals(s.id));
        challenges.values().removeIf(c -> s.id.equals(c.sessionId));
        actionTokens.values().removeIf(t -> s.id.equals(t.sessionId));
    }

    void endSessionsOf(String userId) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (!s.ended && s.userId.equals(userId)) endSession(s);
        }
    }

    List<Session> liveSessionsOf(String userId) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (!s.ended && s.userId.equals(userId)) list.add(s);
        }
        return list;
    }

    // ---- OTPs and password tokens ----

    Challenge newChallenge(Account a, String purpose, String sessionId, String odurId) {
        Challenge c = new Challenge();
        c.token = newToken();
        c.userId = a.userId;
        c.purpose = purpose;
        c.sessionId = sessionId;
        c.odurId = odurId;
        c.channel = "email".equals(a.otp) && "LOGIN".equals(purpose) ? "email" : "sms";
        c.tokenExpiresAt = System.currentTimeMillis() + rule("otpTokenMinutes", 30) * 60_000;
        challenges.put(c.token, c);
        sendOtp(a, c);
        return c;
    }

    /** A fresh code for the challenge, "delivered" to the outbox. */
    void sendOtp(Account a, Challenge c) {
        c.code = newOtp();
        c.attempts = 0;
        c.codeExpiresAt = System.currentTimeMillis() + rule("otpSeconds", 300) * 1000;
        String address = "email".equals(c.channel) ? a.email : a.mobile;
        deliver(a, c.channel, address, "IN_SESSION".equals(c.purpose) ? "in-session-otp" : "login-otp",
                c.code + " is your OTP to sign in. It is valid for "
                        + rule("otpSeconds", 300) / 60 + " minutes.",
                Json.of("otp", c.code, "token", c.token));
    }

    /** The challenge for a token, or null when unknown or past its life. */
    Challenge challenge(String token) {
        Challenge c = token == null ? null : challenges.get(token);
        if (c != null && c.tokenExpiresAt <= System.currentTimeMillis()) {
            challenges.remove(token);
            return null;
        }
        return c;
    }

    TempToken newTempToken(Account a, String purpose, long lifeMillis) {
        TempToken t = new TempToken();
        t.token = newToken();
        t.userId = a.userId;
        t.purpose = purpose;
        t.expiresAt = System.currentTimeMillis() + lifeMillis;
        tempTokens.put(t.token, t);
        return t;
    }

    TempToken tempToken(String token) {
        TempToken t = token == null ? null : tempTokens.get(token);
        if (t != null && t.expiresAt <= System.currentTimeMillis()) {
            tempTokens.remove(token);
            return null;
        }
        return t;
    }

    void deliver(Account a, String channel, String address, String kind, String text, JsonObject extra) {
        JsonObject m = Json.of("to", a.username, "channel", channel, "address", address, "kind", kind,
                "text", text, "at", System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) m.add(e.getKey(), e.getValue());
        outbox.add(m);
        System.out.println("[standin] " + channel + " to " + a.username + " <" + address + ">: " + text);
    }

    static String mask(String mobile) {
        if (mobile == null) return "";
        String digits = mobile.replaceAll("\\D", "");
        return digits.length() <= 4 ? digits : "******" + digits.substring(digits.length() - 4);
    }
}
